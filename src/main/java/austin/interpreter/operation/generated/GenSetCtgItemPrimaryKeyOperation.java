/*
 * Sets the primary key of an item to a string produced by the second operand, and returns null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.IItem;

public class GenSetCtgItemPrimaryKeyOperation extends COperation {

	protected IOperation m_iopItem = null, m_iopPk = null;

	protected void _init(ArrayList operations) throws AustinException {
		m_iopItem = (IOperation) operations.get(0);
		m_iopPk = (IOperation) operations.get(1); 
	}

	protected Object _invoke(HashMap variables) throws AustinException {
		IItem lCi = (m_iopItem != null) ? (IItem) m_iopItem.invoke(variables)
				: null;

		String lPk = (m_iopPk != null) ? (String) m_iopPk.invoke(variables)
				: null; 
		// There is no try block, so a null item or any exception from setPrimaryKey reaches the
		// caller of _invoke.
		lCi.setPrimaryKey(lPk);
		return null;
	}

}
