/*
 * Script operation that evaluates its single operand to an item set and calls `sortItemIds` on it.
 * No sorted copy is produced, and the operation's result is null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.IItemSet;

public class GenSortItemSetOperation extends COperation {
	protected IOperation m_iopItemSet = null;

	protected void _init(ArrayList hmArgs) throws AustinException {
		// Only the first argument is read; any further arguments are ignored.
		m_iopItemSet = (IOperation) hmArgs.get(0);
	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {
		(m_iopItemSet != null ? (IItemSet) m_iopItemSet.invoke(hmVariables): (IItemSet) null)
			.sortItemIds();
		return null;
	}
}
