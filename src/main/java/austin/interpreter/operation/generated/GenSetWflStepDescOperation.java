/*
 * Script operation that stores a String operand as a workflow step's description through
 * `setDesc`. `_init` keeps the step and text operand operations by argument position. `_invoke`
 * evaluates both against the variable map on every call and returns null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import calrenor.interfaces.IWorkflowStep;

public class GenSetWflStepDescOperation extends COperation {
	protected IOperation m_iopWflStep = null;
	protected IOperation m_iopStepDesc = null;

	protected void _init(ArrayList hmArgs) throws AustinException {
		m_iopWflStep = (IOperation) hmArgs.get(0);
		m_iopStepDesc = (IOperation) hmArgs.get(1);
	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {
		(m_iopWflStep != null ? (IWorkflowStep) m_iopWflStep.invoke(hmVariables): (IWorkflowStep) null)
			.setDesc(	m_iopStepDesc != null ? (String)m_iopStepDesc.invoke(hmVariables): (String)null);
		return null;
	}
}
