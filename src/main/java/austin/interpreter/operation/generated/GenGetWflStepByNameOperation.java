/*
 * Finds a step of a workflow by name. _init takes two argument operations, the workflow at index 0
 * and the step name at index 1, so the list must hold at least two entries. _invoke evaluates them
 * in that order and returns wfl.getStep(stepName).
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import calrenor.interfaces.IWorkflow;

/**
 * This class will fulfill the expression operation core for getWflStepByName
 */
public class GenGetWflStepByNameOperation extends COperation {

	// The elements
	protected IOperation m_iopWfl = null;
	protected IOperation m_iopStepName = null;

	protected void _init(ArrayList listArgs) throws AustinException {
		m_iopWfl = (IOperation)listArgs.get(0);
		m_iopStepName = (IOperation)listArgs.get(1);
	}


	protected Object _invoke(HashMap ctx) throws AustinException {
		IWorkflow wfl = m_iopWfl != null ? (IWorkflow)m_iopWfl.invoke(ctx) : null; // Get the workflow
		String stepName = m_iopStepName != null ? (String)m_iopStepName.invoke(ctx) : null;
		
		return wfl.getStep(stepName);
	}


}
