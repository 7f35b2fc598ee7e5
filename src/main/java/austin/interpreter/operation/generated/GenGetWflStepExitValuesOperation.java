/*
 * Returns a workflow step's exit values as a script map. _init keeps the first argument operation,
 * and _invoke evaluates it to a step. It then hands the step's exit values to
 * ScriptUtils.buildHashMapFromSet and returns the map that call builds.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import calrenor.interfaces.IWorkflowStep;

/**
 * This class will fulfill the expression operation core for getWflStepExitValues
 */
public class GenGetWflStepExitValuesOperation extends COperation {

	// The elements
	protected IOperation m_iopWflStep = null;

	protected void _init(ArrayList listArgs) throws AustinException {
		m_iopWflStep = (IOperation)listArgs.get(0);
	}


	protected Object _invoke(HashMap ctx) throws AustinException {
		IWorkflowStep wfl = m_iopWflStep != null ? (IWorkflowStep)m_iopWflStep.invoke(ctx) : null; // Get the workflow step
		
		return ScriptUtils.buildHashMapFromSet(wfl.getExitValues());
		
	}


}
