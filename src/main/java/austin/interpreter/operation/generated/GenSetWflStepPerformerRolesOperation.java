/*
 * Script operation that replaces the role performers of a workflow step with roles named in a
 * script map, keeping its performers of other types. `_invoke` reads the context from the
 * `CTX_ENUM.db` variable and evaluates the step and map operands. It edits the step's performer
 * list in two passes and hands it back through `setPerformers`.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.enum_.gen.WorkflowPerformerTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenSecRolRole;
import austin.gendb.GenSecRolRoleTable;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import calrenor.common.WorkflowPerformer;
import calrenor.interfaces.IWorkflowStep;

public class GenSetWflStepPerformerRolesOperation extends COperation {
	protected IOperation m_iopWflStep = null;
	protected IOperation m_iopRoles = null;

	protected void _init(ArrayList hmArgs) throws AustinException {
		m_iopWflStep = (IOperation) hmArgs.get(0);
		m_iopRoles = (IOperation) hmArgs.get(1);
	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {
		AustinContext cCurrCtx = ((AustinContext)getVariable(hmVariables, ScriptContextEnum.CTX_ENUM.db));
		IWorkflowStep wsWflStep = m_iopWflStep != null ? (IWorkflowStep) m_iopWflStep.invoke(hmVariables): null;
		HashMap hmPerformers = m_iopRoles != null ? (HashMap)m_iopRoles.invoke(hmVariables): null;
		// This list is edited in place by both loops below and then passed back to the step.
		ArrayList alPerformers = wsWflStep.getPerformers();
// The first pass removes every `ROLE` performer through the iterator, which permits removal while
// iterating; `USER` and other performers stay.
for(Iterator it = alPerformers.iterator(); it.hasNext();	) {	
	WorkflowPerformer wpPerf = (WorkflowPerformer) it.next();
	if (wpPerf.getType()== WorkflowPerformerTypeEnum.ROLE_ENUM)
		it.remove();
	}
// The second pass reads only map values as role names, ignoring the keys, and resolves each within
// the context's company id. An unknown name throws `AustinException` before `setPerformers` is
// reached.
for(Iterator itU = hmPerformers.entrySet().iterator();itU.hasNext();) {
	Map.Entry meEntry = (Map.Entry) itU.next();
	String sUser = (String) meEntry.getValue();
		GenSecRolRole srRole = GenSecRolRoleTable.getByRoleName(cCurrCtx, sUser, cCurrCtx.getCompanyId());
	if (srRole == null)  {
		throw new AustinException("Role :[" + sUser +"] not found");
	}
	else { 
		int iRoleId = srRole.getRoleId();
		alPerformers.add(new WorkflowPerformer(cCurrCtx, iRoleId, WorkflowPerformerTypeEnum.ROLE_ENUM));
}
}
		wsWflStep.setPerformers(alPerformers);
		return null;
	}
}
