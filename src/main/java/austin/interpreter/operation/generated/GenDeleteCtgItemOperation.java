/*
 * Script operation that deletes an item by calling its toDB method with the DELETE action, then
 * returns null.
 */
package austin.interpreter.operation.generated;

import austin.enum_.gen.DatabaseActionEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.IItem;

public class GenDeleteCtgItemOperation extends COperation {

	protected IOperation m_iopItem = null;

	protected void _init(ArrayList list) throws AustinException {
		m_iopItem = (IOperation)list.get(0);
	}

	/**
	 * The argument must evaluate to a non-null IItem; toDB receives null as its second argument,
	 * and nothing from the call is passed back to the script.
	 */
	protected Object _invoke(HashMap varMap) throws AustinException {

		// Variable definitions
		IItem item = null;

		// Value assignments
		item = m_iopItem != null ? (IItem)m_iopItem.invoke(varMap) : null;

		// Operations
		item.toDB(DatabaseActionEnum.DELETE, null);
		return null;
	}

}
