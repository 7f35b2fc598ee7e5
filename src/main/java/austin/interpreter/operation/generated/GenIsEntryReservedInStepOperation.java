/*
 * Tells whether an entry is reserved at one workflow step of a collaboration area. The step path
 * text is first resolved within the area's workflow using the script context. The reservation
 * check is then made against that resolved step.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IEntry;

import calrenor.common.steps.StepAtPath;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;

/**
 * Operation to see if an entry is reserved for a given step
 */
public class GenIsEntryReservedInStepOperation extends COperation {
	protected IOperation m_iopColArea = null;
	protected IOperation m_iopEntry = null;
	protected IOperation m_iopStepPath = null;

	protected void _init(ArrayList alChildren) throws AustinException {
		m_iopColArea = (IOperation) alChildren.get(0);
		m_iopEntry = (IOperation) alChildren.get(1);
		m_iopStepPath = (IOperation) alChildren.get(2);
	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {
		AustinContext ctx = (AustinContext) getVariable(hmVariables, ScriptContextEnum.CTX_ENUM.db);
		ICollaborationArea ca = m_iopColArea != null ? (ICollaborationArea) m_iopColArea.invoke(hmVariables) : null;
		IEntry entry = m_iopEntry != null ? (IEntry) m_iopEntry.invoke(hmVariables) : null;
		String sStepPath = m_iopStepPath != null ? (String) m_iopStepPath.invoke(hmVariables) : null;
		// The path is resolved by the area's workflow id, so the area must be non-null and have a
		// workflow.
		IStepAtPath step = StepAtPath.getByTextPath(ctx, ca.getWorkflow().getId(), sStepPath);
		// A path that resolves to no step yields FALSE without asking the area.
		if (step == null)
			return Boolean.FALSE;
		return new Boolean(ca.isEntryReserved(entry, step));
	}
}
