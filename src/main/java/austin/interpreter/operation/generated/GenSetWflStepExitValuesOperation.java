/*
 * Script operation that sets a workflow step's exit values from a script map. `_invoke` evaluates
 * the step and map operands and flattens the map into a list with
 * `ScriptUtils.buildArrayListFromHashMap`. It then passes that list to the step's `setExitValues`
 * as a set.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import calrenor.interfaces.IWorkflowStep;

public class GenSetWflStepExitValuesOperation extends COperation {
	protected IOperation m_iopWflStep = null;
	protected IOperation m_iopHmExitValues = null;

	protected void _init(ArrayList args) throws AustinException {
		m_iopWflStep = (IOperation) args.get(0);
		m_iopHmExitValues = (IOperation) args.get(1);
	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {
		IWorkflowStep wsWflStep = m_iopWflStep != null ? (IWorkflowStep) m_iopWflStep.invoke(hmVariables): null;
		HashMap hmArgs = m_iopHmExitValues != null ? (HashMap)m_iopHmExitValues.invoke(hmVariables): null;
                ArrayList alValues = ScriptUtils.buildArrayListFromHashMap(hmArgs);
		// Wrapping the list in a `HashSet` drops duplicates and list order, so two map entries
		// holding the same value yield a single exit value.
		wsWflStep.setExitValues(new HashSet(alValues));
		return null;
	}
}
