/*
 * Script operation that returns the numeric id of an item, boxed as an Integer. Its single operand
 * is evaluated, cast to IItem, and then used through its IUnique view.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.IItem;

import cyvalor.interfaces.IUnique;

public class GenGetCtgItemIdOperation extends COperation {
	protected IOperation m_iopItem = null;

	protected void _init(ArrayList operandList) throws AustinException {
		m_iopItem = (IOperation) operandList.get(0);
	}

	protected Object _invoke(HashMap hmLocalVariable) throws AustinException {

		// Evaluating operands
		IUnique item = m_iopItem != null ? (IItem) m_iopItem.invoke(hmLocalVariable) : null;

		// getId is reached through IUnique, so the cast to IItem above is what restricts the
		// operand type.
		return new Integer((item.getId()));
	}

}
