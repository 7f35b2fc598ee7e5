/*
 * Script operation that deletes a workflow through the context's workflow manager, using the id
 * read from the workflow object.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import calrenor.interfaces.IWorkflow;

public class GenDeleteWflOperation extends COperation {

	protected IOperation m_iopWfl = null;

	protected void _init(ArrayList list) throws AustinException {
		m_iopWfl = (IOperation)list.get(0);
	}

	protected Object _invoke(HashMap varMap) throws AustinException {

		// Variable definitions
		AustinContext ctx = (AustinContext)getVariable(varMap, ScriptContextEnum.CTX_ENUM.db);
		IWorkflow wfl = null;

		// Value assignments
		wfl = m_iopWfl != null ? (IWorkflow)m_iopWfl.invoke(varMap) : null;
		// Deletion is done by id through the manager, not by a call on the workflow object; the
		// argument must evaluate to a non-null IWorkflow.
		ctx.getWorkflowMgr().delWorkflowById(wfl.getId());

		return null;
	}
}
