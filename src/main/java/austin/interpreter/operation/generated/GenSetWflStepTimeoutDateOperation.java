/*
 * Script operation that gives a workflow step a deadline at a fixed date. It evaluates the step
 * and a Date operand, wraps the date in a new `WorkflowDeadline` and passes it to `setDeadline`.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import calrenor.common.WorkflowDeadline;
import calrenor.interfaces.IWorkflowStep;

public class GenSetWflStepTimeoutDateOperation extends COperation {
	protected IOperation m_iopWflStep = null;
	protected IOperation m_iopDate = null;

	protected void _init(ArrayList hmArgs) throws AustinException {
		m_iopWflStep = (IOperation) hmArgs.get(0);
		m_iopDate = (IOperation) hmArgs.get(1);
	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {
		IWorkflowStep wsWflStep = m_iopWflStep != null ? (IWorkflowStep) m_iopWflStep.invoke(hmVariables): null;
		Date dDate = m_iopDate != null ? (Date)m_iopDate.invoke(hmVariables): null;
		// A new `WorkflowDeadline` is built on each call from the evaluated date, which is null
		// when the date operand is absent.
		wsWflStep.setDeadline(new WorkflowDeadline(dDate));
		return null;
	}
}
