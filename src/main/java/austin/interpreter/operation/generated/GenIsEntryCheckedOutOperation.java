/*
 * Reports whether the entry produced by the single child is checked out, as its isCheckedOut says,
 * and returns a Boolean.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IEntry;

/**
 * Operation to see if entry is checked out
 */
public class GenIsEntryCheckedOutOperation extends COperation {

	protected IOperation m_iopEntry = null;

	protected void _init(ArrayList alChildren) throws AustinException {
		m_iopEntry = (IOperation) alChildren.get(0);
	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {
		IEntry entry = m_iopEntry != null ? (IEntry) m_iopEntry.invoke(hmVariables) : null;
		// The entry must be non-null, as it is dereferenced without a check.
		return new Boolean(entry.isCheckedOut());
	}
}
