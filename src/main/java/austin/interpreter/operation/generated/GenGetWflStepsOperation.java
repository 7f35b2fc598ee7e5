/*
 * Script operation that evaluates one child operation to a workflow and returns that workflow's
 * steps. It takes the values of the workflow's step map and repacks them into a HashMap through
 * ScriptUtils.buildHashMapFromCollection.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import calrenor.interfaces.IWorkflow;

/**
 * This transaction is used to get the steps of a workflow.
 */
public class GenGetWflStepsOperation extends COperation {

	/**
	 * The workflow.
	 * <pre>Mandatory.</pre>
	 */
	protected IOperation m_iopWfl = null;

	/**
	 * {@inheritDoc}
	 */
	protected void _init(ArrayList inputs) throws AustinException {
		// The first input is the operation that yields the workflow; _invoke reads this field on
		// every call.
		m_iopWfl = (IOperation) inputs.get(0);
	}

	/**
	 * {@inheritDoc}
	 */
	protected Object _invoke(HashMap inputScopeVars) throws AustinException {
		IWorkflow obj1 = null;

		obj1 = (m_iopWfl != null) ? ((IWorkflow) m_iopWfl.invoke(inputScopeVars)) : null;
		// Only the map's values are passed on, so the original step keys are dropped before the
		// new map is built.
		return ScriptUtils.buildHashMapFromCollection(obj1.getSteps().values());
	}
}
