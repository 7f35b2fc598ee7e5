/*
 * Script operation that gives a workflow step a `DURATION` deadline. The length comes in seconds
 * from an Integer operand and is stored in milliseconds. A new `WorkflowDeadline` is built on each
 * call and passed to `setDeadline`.
 */
package austin.interpreter.operation.generated;

import austin.enum_.gen.WorkflowDeadlineTypeEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import calrenor.common.WorkflowDeadline;
import calrenor.interfaces.IWorkflowStep;

public class GenSetWflStepTimeoutDurationOperation extends COperation {
	protected IOperation m_iopWflStep = null;
	protected IOperation m_iopSeconds = null;

	protected void _init(ArrayList args) throws AustinException {
		m_iopWflStep = (IOperation) args.get(0);
		m_iopSeconds = (IOperation) args.get(1);
	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {
		IWorkflowStep wsWflStep = m_iopWflStep != null ? (IWorkflowStep) m_iopWflStep.invoke(hmVariables): null;
		Integer iSecs = m_iopSeconds != null ? (Integer)m_iopSeconds.invoke(hmVariables): null;
		WorkflowDeadline wdLine = new WorkflowDeadline(WorkflowDeadlineTypeEnum.DURATION_ENUM);
		// Casting to long before multiplying keeps the product from overflowing int. For example,
		// 3,000,000 seconds is 3,000,000,000 ms, which is above `Integer.MAX_VALUE` but fits in a
		// long.
		wdLine.setDuration((long)iSecs.intValue()*1000);
		wsWflStep.setDeadline(wdLine);
		return null;
	}
}
