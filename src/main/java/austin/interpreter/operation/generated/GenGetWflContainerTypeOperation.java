package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import calrenor.interfaces.IWorkflow;

/**
 * This class will fulfill the expression operation core for getWflContainerType
 */
public class GenGetWflContainerTypeOperation extends COperation {

	// The elements
	protected IOperation m_iopWfl = null;

	protected void _init(ArrayList listArgs) throws AustinException {
		m_iopWfl = (IOperation)listArgs.get(0);
	}


	/**
	 * Returns the container type of the workflow from the first argument. That argument must
	 * evaluate to a non-null IWorkflow, since its getter is called directly.
	 */
	protected Object _invoke(HashMap ctx) throws AustinException {
		IWorkflow wfl = m_iopWfl != null ? (IWorkflow)m_iopWfl.invoke(ctx) : null; // Get the workflow
		
		return wfl.getContainerType();
	}


}
