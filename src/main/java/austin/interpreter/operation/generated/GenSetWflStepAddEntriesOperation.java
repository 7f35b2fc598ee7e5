/*
 * Script operation that sets a workflow step's add-entries flag. `_init` keeps the step and
 * Boolean operand operations by argument position. Each `_invoke` evaluates both against the
 * variable map, passes the Boolean to `setAddEntriesFlag` and returns null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import calrenor.interfaces.IWorkflowStep;

public class GenSetWflStepAddEntriesOperation extends COperation {
	protected IOperation m_iopWflStep = null;
	protected IOperation m_iopBFlag = null;

	protected void _init(ArrayList hmArgs) throws AustinException {
		m_iopWflStep = (IOperation) hmArgs.get(0);
		m_iopBFlag = (IOperation) hmArgs.get(1);
	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {
		(m_iopWflStep != null ? (IWorkflowStep) m_iopWflStep.invoke(hmVariables): (IWorkflowStep) null)
			.setAddEntriesFlag(	m_iopBFlag != null ? (Boolean)m_iopBFlag.invoke(hmVariables): (Boolean)null);
		return null;
	}
}
