/*
 * Script operation that sets a workflow step's reserve-entries flag, but only for `MODIFY` or
 * `GENERAL` steps. Its Boolean result reports whether the flag was set. Both operands are
 * evaluated before any check is made.
 */
package austin.interpreter.operation.generated;

import austin.enum_.gen.WorkflowStepTypeEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import calrenor.interfaces.IWorkflowStep;

public class GenSetWflStepReserveToEditOperation extends COperation {
	protected IOperation m_iopWflStep = null;
	protected IOperation m_iopFlag = null;

	protected void _init(ArrayList hmArgs) throws AustinException {
		m_iopWflStep = (IOperation) hmArgs.get(0);
		m_iopFlag = (IOperation) hmArgs.get(1);
	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {
		IWorkflowStep wsWflStep = m_iopWflStep != null ? (IWorkflowStep) m_iopWflStep.invoke(hmVariables): null;
		Boolean bFlag = m_iopFlag != null ? (Boolean)m_iopFlag.invoke(hmVariables): null;
                // A null step yields FALSE and nothing is changed.
                if (null == wsWflStep) return Boolean.FALSE;
		austin.enum_.Enum enStepType = wsWflStep.getStepType();
                // Step types are compared by their `num` codes; a step of any other type returns
                // FALSE with its flag left as it was.
                if (enStepType.num != WorkflowStepTypeEnum.MODIFY_ENUM.num &&
                   enStepType.num != WorkflowStepTypeEnum.GENERAL_ENUM.num)
                        return Boolean.FALSE;
		wsWflStep.setReserveEntriesFlag(bFlag);
                // TRUE means the flag was handed to `setReserveEntriesFlag`, even when it was null
                // because the flag operand was absent or evaluated to null.
                return Boolean.TRUE;
	}
}
