/*
 * Script operation that evaluates its one operand to an item and returns that item's primary key
 * string unchanged.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.IItem;

public class GenGetCtgItemPrimaryKeyOperation extends COperation {
	protected IOperation m_iopItem = null;

	/**
	 * Only operand 0 is read, so any further operands are ignored.
	 */
	protected void _init(ArrayList operandList) throws AustinException {
		m_iopItem = (IOperation) operandList.get(0);
	}

	protected Object _invoke(HashMap hmLocalVariable) throws AustinException {

		// Evaluating operands
		IItem item = m_iopItem != null ? (IItem) m_iopItem.invoke(hmLocalVariable) : null;

		// The item operand must evaluate to a non-null item, as getPrimaryKey is called on it
		// without a check.
		return item.getPrimaryKey();
	}

}
