/*
 * Script operation that replaces a workflow step's attribute groups with groups resolved from a
 * script map. `_invoke` reads the context stored under the `CTX_ENUM.db` variable and evaluates
 * the step and map operands. It flattens the map into a list with `ScriptUtils`, resolves each
 * element to an attribute group and hands the resolved list to `setAttributeGroups`.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.AttrGroup;
import cyvalor.interfaces.IAttrGroup;

import calrenor.interfaces.IWorkflowStep;

public class GenSetWflStepAttributeGroupsOperation extends COperation {
	protected IOperation m_iopWflStep = null;
	protected IOperation m_iopHmAttrGroups = null;

	protected void _init(ArrayList args) throws AustinException {
		m_iopWflStep = (IOperation) args.get(0);
		m_iopHmAttrGroups = (IOperation) args.get(1);
	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {
		AustinContext cCurrCtx = ((AustinContext)getVariable(hmVariables, ScriptContextEnum.CTX_ENUM.db));
		IWorkflowStep wsWflStep = m_iopWflStep != null ? (IWorkflowStep) m_iopWflStep.invoke(hmVariables): null;
		HashMap hmArgs = m_iopHmAttrGroups != null ? (HashMap)m_iopHmAttrGroups.invoke(hmVariables): null;
                ArrayList alGroups = ScriptUtils.buildArrayListFromHashMap(hmArgs);
		// The result list is sized to the input, though unresolved elements leave it shorter.
		ArrayList alRet = new ArrayList(alGroups.size());
		for (int i=0; i<alGroups.size(); i++) {
			Object oCol = alGroups.get(i);
			IAttrGroup agCol = null;
			// A String element is looked up by name in the current context, and an `AttrGroup`
			// element is used as it is; any other type leaves `agCol` null.
			if (oCol instanceof String) {
				agCol = AttrGroup.getByName(cCurrCtx, (String) oCol);
			}
			if (oCol instanceof AttrGroup) {
				agCol = (AttrGroup) oCol;
			}
			// An unresolved element is printed to standard output and skipped instead of failing,
			// so the step receives only the groups that were found.
			if (agCol == null) {
				System.out.println("Attribute Collection: [" + oCol + "] not found");
			}
			else {
				alRet.add(agCol);
			}
		}
		wsWflStep.setAttributeGroups(alRet);
		return null;
	}
}
