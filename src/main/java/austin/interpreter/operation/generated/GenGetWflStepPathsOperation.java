/*
 * Returns the step paths of a workflow as a script map. _init keeps the first argument operation,
 * and _invoke evaluates it to a workflow and passes that workflow's step paths to
 * ScriptUtils.buildHashMapFromArray.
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

import calrenor.interfaces.IWorkflow;

/**
 * This class will fulfill the expression operation core for getWflStepPaths
 */
public class GenGetWflStepPathsOperation extends COperation {

	// The elements
	protected IOperation m_iopWfl = null;

	protected void _init(ArrayList listArgs) throws AustinException {
		m_iopWfl = (IOperation)listArgs.get(0);
	}


	protected Object _invoke(HashMap ctx) throws AustinException {
		AustinContext cntx = (AustinContext)COperation.getVariable(ctx, ScriptContextEnum.CTX_ENUM.db);
		
		IWorkflow wfl = m_iopWfl != null ? (IWorkflow)m_iopWfl.invoke(ctx) : null; // Get the workflow
		
		// Whatever getStepPaths returns goes straight into buildHashMapFromArray, so the map that
		// call builds is the value the script sees.
		return ScriptUtils.buildHashMapFromArray(wfl.getStepPaths());
		
	}


}
