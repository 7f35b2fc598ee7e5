/*
 * Script operation that sets a workflow step's script path, or restores the step's default path
 * when no usable path is given.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import calrenor.interfaces.IWorkflowStep;

public class GenSetWflStepScriptPathOperation extends COperation {
	protected IOperation m_iopWflStep = null;
	protected IOperation m_iopSScriptPath = null;

	protected void _init(ArrayList args) throws AustinException {
		m_iopWflStep = (IOperation) args.get(0);
		// The path argument is optional; with a single argument `m_iopSScriptPath` stays null.
		if(args.size() > 1) {
			m_iopSScriptPath = (IOperation) args.get(1);
		}
	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {
		IWorkflowStep wsWflStep = m_iopWflStep != null ? (IWorkflowStep) m_iopWflStep.invoke(hmVariables): null;
		String sScriptPath = m_iopSScriptPath != null ? (String)m_iopSScriptPath.invoke(hmVariables): null;
		// A missing, null or empty path falls back to `getDefaultScriptPath`, so calling with only
		// the step resets the path to the step's default.
		if(null == sScriptPath || "".equals(sScriptPath)) {
			sScriptPath = wsWflStep.getDefaultScriptPath();
		}
		wsWflStep.setScriptPath(sScriptPath);
		return null;
	}
}
