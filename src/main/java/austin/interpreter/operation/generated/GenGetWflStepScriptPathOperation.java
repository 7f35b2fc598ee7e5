package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import calrenor.interfaces.IWorkflowStep;

/**
 * This class will fulfill the expression operation core for getWflStepScriptPath
 */
public class GenGetWflStepScriptPathOperation extends COperation {

	// The elements
	protected IOperation m_iopWflStep = null;

	protected void _init(ArrayList listArgs) throws AustinException {
		m_iopWflStep = (IOperation)listArgs.get(0);
	}


	/**
	 * Returns the step's script path as the step reports it. The first argument must evaluate to a
	 * non-null IWorkflowStep.
	 */
	protected Object _invoke(HashMap ctx) throws AustinException {
		IWorkflowStep wflstep = m_iopWflStep != null ? (IWorkflowStep)m_iopWflStep.invoke(ctx) : null; // Get the workflow step
		
		return wflstep.getScriptPath();
	}


}
