/*
 * Script operation that returns an item's organizations as a script map. Its single operand is
 * evaluated to an item, and the result of getOrganizations is converted by
 * ScriptUtils.buildHashMapFromArray.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.IItem;

public class GenGetCtgItemOrganizationsOperation extends COperation {
	protected IOperation m_iopItem = null;

	protected void _init(ArrayList operandList) throws AustinException {
		m_iopItem = (IOperation) operandList.get(0);
	}

	protected Object _invoke(HashMap hmLocalVariable) throws AustinException {

		// Evaluating operands
		IItem item = m_iopItem != null ? (IItem) m_iopItem.invoke(hmLocalVariable) : null;

		// The item operand must evaluate to a non-null item, because getOrganizations is called on
		// it directly.
		return ScriptUtils.buildHashMapFromArray(item.getOrganizations());
	}

}
