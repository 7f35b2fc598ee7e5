/*
 * Script operation that returns the diff status string recorded for an item. It reads a map from
 * the local variables under the diff status key and looks the item up by its id, boxed as an
 * Integer.
 */
package austin.interpreter.operation.generated;

import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.IItem;

public class GenGetCtgItemDiffStatusOperation extends COperation {
	protected IOperation m_iopItem = null;

	protected void _init(ArrayList operandList) throws AustinException {
		m_iopItem = (IOperation) operandList.get(0);
	}

	protected Object _invoke(HashMap hmLocalVariable) throws AustinException {

		// Evaluating operands
		HashMap diffStatus = (HashMap) COperation.getVariable(hmLocalVariable, ScriptContextEnum.DIFF_STATUS_ENUM.db);
		IItem item = m_iopItem != null ? (IItem) m_iopItem.invoke(hmLocalVariable) : null;

		// The lookup key is an Integer, so the map needs Integer keys to match; an id with no
		// entry yields null.
		return (String) diffStatus.get(new Integer(item.getId()));
	}

}
