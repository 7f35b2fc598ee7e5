/*
 * Script operation that replaces the user performers of a workflow step with users named in a
 * script map, keeping its performers of other types. `_invoke` reads the context from the
 * `CTX_ENUM.db` variable and evaluates the step and map operands. It edits the step's performer
 * list in two passes and hands it back through `setPerformers`.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.enum_.gen.WorkflowPerformerTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import calrenor.common.WorkflowPerformer;
import calrenor.interfaces.IWorkflowStep;

public class GenSetWflStepPerformerUsersOperation extends COperation {
	protected IOperation m_iopWflStep = null;
	protected IOperation m_iopUsers = null;

	protected void _init(ArrayList hmArgs) throws AustinException {
		m_iopWflStep = (IOperation) hmArgs.get(0);
		m_iopUsers = (IOperation) hmArgs.get(1);
	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {
		AustinContext cCurrCtx = ((AustinContext)getVariable(hmVariables, ScriptContextEnum.CTX_ENUM.db));
		IWorkflowStep wsWflStep = m_iopWflStep != null ? (IWorkflowStep) m_iopWflStep.invoke(hmVariables): null;
		HashMap hmPerformers = m_iopUsers != null ? (HashMap)m_iopUsers.invoke(hmVariables): null;
		// This list is edited in place by both loops below and then passed back to the step.
		ArrayList alPerformers = wsWflStep.getPerformers();
// The first pass removes every `USER` performer through the iterator, which permits removal while
// iterating; `ROLE` and other performers stay.
for(Iterator it = alPerformers.iterator(); it.hasNext();	) {	
	WorkflowPerformer wpPerf = (WorkflowPerformer) it.next();
	if (wpPerf.getType()== WorkflowPerformerTypeEnum.USER_ENUM)
		it.remove();
	}
// The second pass reads only map values as user names, ignoring the keys, and resolves each within
// the context's company id. An unknown name throws `AustinException` before `setPerformers` is
// reached.
for(Iterator itU = hmPerformers.entrySet().iterator();itU.hasNext();) {
	Map.Entry meEntry = (Map.Entry) itU.next();
	String sUser = (String) meEntry.getValue();
		GenSecScuUser suUser = GenSecScuUserTable.getByUserCompany(cCurrCtx, sUser, cCurrCtx.getCompanyId());
	if (suUser == null)  {
		throw new AustinException("User :[" + sUser +"] not found");
	}
	else { 
		int iUserId = suUser.getUserId();
		alPerformers.add(new WorkflowPerformer(cCurrCtx, iUserId, WorkflowPerformerTypeEnum.USER_ENUM));
}
}
		wsWflStep.setPerformers(alPerformers);
		return null;
	}
}
