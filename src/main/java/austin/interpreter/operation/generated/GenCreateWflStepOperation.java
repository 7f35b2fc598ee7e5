/*
 * Script operation that appends a step to a workflow. It evaluates the workflow, step type and
 * step name, then converts the type string with WorkflowStepTypeEnum.getEnumFromDbName. It returns
 * the object that IWorkflow.addStep yields.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.enum_.gen.WorkflowStepTypeEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import calrenor.interfaces.IWorkflow;

public class GenCreateWflStepOperation extends COperation {

	protected IOperation m_iopWfl = null;
	protected IOperation m_iopStepType = null;
	protected IOperation m_iopStepName = null;

	/**
	 * Arguments are positional: workflow, step type, step name; all three entries are required.
	 */
	protected void _init(ArrayList list) throws AustinException {
		m_iopWfl = (IOperation)list.get(0);
		m_iopStepType = (IOperation)list.get(1);
		m_iopStepName = (IOperation)list.get(2);
	}

	protected Object _invoke(HashMap varMap) throws AustinException {

		// Variable definitions
		AustinContext ctx = (AustinContext)getVariable(varMap, ScriptContextEnum.CTX_ENUM.db);
		IWorkflow wfl = null;
		String stepType = null;
		String stepName = null;

		// Value assignments
		wfl = m_iopWfl != null ? (IWorkflow)m_iopWfl.invoke(varMap) : null;
		// The workflow argument must evaluate to a non-null IWorkflow, since addStep is called on
		// it directly, and the step type must be a database name known to the enum.
		stepType = m_iopStepType != null ? (String)m_iopStepType.invoke(varMap) : null;
		stepName = m_iopStepName != null ? (String)m_iopStepName.invoke(varMap) : null;
		
		// Operations
		Object step = wfl.addStep(WorkflowStepTypeEnum.getEnumFromDbName(stepType), stepName);
		return step;

	}

}
