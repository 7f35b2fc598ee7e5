/*
 * Script operation that deletes a selection and returns whether anything was removed.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ISelection;

public class GenDeleteSelectionOperation extends COperation {

	protected IOperation m_iopSelection = null;

	protected void _init(ArrayList list) throws AustinException {
		m_iopSelection = (IOperation)list.get(0);
	}

	protected Object _invoke(HashMap varMap) throws AustinException {

		// Variable definitions
		ISelection selection = null;

		// Value assignments
		selection = m_iopSelection != null ? (ISelection)m_iopSelection.invoke(varMap) : null;

		// Operations
		int count = selection.delete();
		// The result is true when delete reports a nonzero count: a count of 3 gives true, and 0
		// gives false.
		return new Boolean((count != 0));

	}

}
