/*
 * Resolves a workflow by name for a script. _init keeps the first argument operation, and _invoke
 * evaluates it to a string and asks the workflow manager of the db context for the matching
 * workflow.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class will fulfill the expression operation core for getWflByName
 */
public class GenGetWflByNameOperation extends COperation {

	// The elements
	protected IOperation m_iopWflName = null;

	protected void _init(ArrayList listArgs) throws AustinException {
		m_iopWflName = (IOperation)listArgs.get(0);
	}


	protected Object _invoke(HashMap ctx) throws AustinException {
		AustinContext cntx = (AustinContext)COperation.getVariable(ctx, ScriptContextEnum.CTX_ENUM.db);
		
		String name = m_iopWflName != null ? (String)m_iopWflName.invoke(ctx) : null; // Get the workflow name
		
		// The manager's result is returned as is, and a null name is passed to it as well.
		return cntx.getWorkflowMgr().getWorkflowByName(name);
	}


}
