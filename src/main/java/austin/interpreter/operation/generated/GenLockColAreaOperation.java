/*
 * Evaluates a collaboration-area operand, calls its lock method, and returns the boolean outcome
 * boxed as a Boolean.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import calrenor.interfaces.ICollaborationArea;

public class GenLockColAreaOperation extends austin.interpreter.operation.COperation {
	protected IOperation m_iopColArea = null;
	
	protected void _init(ArrayList inList) throws AustinException {
		m_iopColArea = (IOperation)inList.get(0);
		
	}

	protected Object _invoke(HashMap context) throws AustinException {

		
		ICollaborationArea colArea = m_iopColArea != null ? (ICollaborationArea) m_iopColArea.invoke(context) : null;
		// new Boolean allocates a fresh object on each call, so script code should compare the
		// result by value, not by identity.
		return new Boolean(colArea.lock());
	}
}
