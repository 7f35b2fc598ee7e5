/*
 * Reports whether a collaboration area is locked by negating its unlocked flag, and returns a
 * Boolean.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import calrenor.interfaces.ICollaborationArea;

/**
 * Operation to see if a coordination area's unlocked flag is not set
 */
public class GenIsColAreaLockedOperation extends COperation {

	protected IOperation m_iopColArea = null;

	protected void _init(ArrayList alChildren) throws AustinException {
		m_iopColArea = (IOperation) alChildren.get(0);
	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {
		ICollaborationArea ca = m_iopColArea != null ? (ICollaborationArea) m_iopColArea.invoke(hmVariables) : null;
		// The area must be non-null. For example, an area whose isUnlocked() is true gives FALSE.
		return new Boolean(!ca.isUnlocked());
	}
}
