package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import calrenor.interfaces.IWorkflow;

/**
 * This class will fulfill the expression operation core for getWflInitialStep
 */
public class GenGetWflInitialStepOperation extends COperation {

	// The elements
	protected IOperation m_iopWfl = null;

	protected void _init(ArrayList listArgs) throws AustinException {
		m_iopWfl = (IOperation)listArgs.get(0);
	}


	/**
	 * Returns the workflow's initial step. The first argument must evaluate to a non-null
	 * IWorkflow, since the getter is called on it without a check.
	 */
	protected Object _invoke(HashMap ctx) throws AustinException {
		IWorkflow wfl = m_iopWfl != null ? (IWorkflow)m_iopWfl.invoke(ctx) : null; // Get the workflow
		
		return wfl.getInitialStep();
	}


}
