/*
 * Script operation that lists the names of the attribute groups on a catalog tab as a script map.
 * It evaluates the tab operand and passes the tab's ordered attribute group list, with the
 * context, to AttrGroup.getNamesByIds. It then extracts the names with IdName.getNames and
 * converts them with ScriptUtils.buildHashMapFromCollection.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;
import austin.util.IdName;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.CtgTab;

import cyvalor.common.AttrGroup;

public class GenGetCtgTabAttrGroupsListOperation extends COperation {
	protected IOperation m_iopCtgTab = null;

	protected void _init(ArrayList operandList) throws AustinException {
		m_iopCtgTab = (IOperation) operandList.get(0);
	}

	protected Object _invoke(HashMap hmLocalVariable) throws AustinException {
		AustinContext ac = (AustinContext) COperation.getVariable(hmLocalVariable, ScriptContextEnum.CTX_ENUM.db);

		// Evaluating operands
		CtgTab ctr = m_iopCtgTab != null ? (CtgTab) m_iopCtgTab.invoke(hmLocalVariable) : null;

		// calculating operands
		ArrayList attrGroupNames = AttrGroup.getNamesByIds(ac, ctr.getOrderedAttrGroupList());
		return ScriptUtils.buildHashMapFromCollection(IdName.getNames(attrGroupNames));
	}

}
