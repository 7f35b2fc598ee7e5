package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import calrenor.interfaces.IWorkflowStep;

/**
 * This class will fulfill the expression operation core for getWflStepCategorizeEntries
 */
public class GenGetWflStepCategorizeEntriesOperation extends COperation {

	// The elements
	protected IOperation m_iopWflStep = null;

	protected void _init(ArrayList listArgs) throws AustinException {
		m_iopWflStep = (IOperation)listArgs.get(0);
	}


	protected Object _invoke(HashMap ctx) throws AustinException {
		IWorkflowStep wflStep = m_iopWflStep != null ? (IWorkflowStep)m_iopWflStep.invoke(ctx) : null; // Get the workflow step
		
		// Reads the recategorize flag, which this operation exposes under the categorize-entries
		// name, and boxes it as a Boolean result.
		return new Boolean( wflStep.getRecategorizeFlag() );
	}


}
