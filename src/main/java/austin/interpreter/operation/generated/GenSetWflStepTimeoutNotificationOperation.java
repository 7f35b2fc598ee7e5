/*
 * Script operation that passes a String operand to a workflow step's `setDeadlineNotifications`.
 * `_init` keeps the step and text operand operations by position. Each `_invoke` re-evaluates them
 * against the current variable map and returns null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import calrenor.interfaces.IWorkflowStep;

public class GenSetWflStepTimeoutNotificationOperation extends COperation {
	protected IOperation m_iopWflStep = null;
	/**
	 * Its value is cast to a single String and handed over unchanged, with no splitting or
	 * checking here.
	 */
	protected IOperation m_iopEmailAdresses = null;

	protected void _init(ArrayList hmArgs) throws AustinException {
		m_iopWflStep = (IOperation) hmArgs.get(0);
		m_iopEmailAdresses = (IOperation) hmArgs.get(1);
	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {
		(m_iopWflStep != null ? (IWorkflowStep) m_iopWflStep.invoke(hmVariables): (IWorkflowStep) null)
			.setDeadlineNotifications(	m_iopEmailAdresses != null ? (String)m_iopEmailAdresses.invoke(hmVariables): (String)null);
		return null;
	}
}
