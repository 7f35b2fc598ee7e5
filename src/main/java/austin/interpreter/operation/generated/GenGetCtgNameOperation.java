/*
 * Script operation that evaluates its single operand to a catalog and returns that catalog's name
 * string.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;

public class GenGetCtgNameOperation extends COperation {
	protected IOperation m_iopCtg = null;

	protected void _init(ArrayList operandList) throws AustinException {
		m_iopCtg = (IOperation) operandList.get(0);
	}

	protected Object _invoke(HashMap hmLocalVariable) throws AustinException {

		// Evaluating operands
		ICatalog ctg = m_iopCtg != null ? (ICatalog) m_iopCtg.invoke(hmLocalVariable) : null;

		// The catalog operand must evaluate to a non-null catalog, because getName is called on it
		// directly.
		return ctg.getName();
	}

}
