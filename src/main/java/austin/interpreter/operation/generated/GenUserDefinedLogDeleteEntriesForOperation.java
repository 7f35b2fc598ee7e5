/*
 * Removes the log entries of a user defined log that match one entry. It evaluates two argument
 * operations, the log and then the entry, and passes the entry's type code (db) and id to the
 * log's delete-by-type-and-id call. It returns null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import alsanor.common.UserDefinedLog;

import cyvalor.interfaces.IEntry;

public class GenUserDefinedLogDeleteEntriesForOperation extends
		austin.interpreter.operation.COperation {
	protected void _init(java.util.ArrayList listArguments)
			throws AustinException {
		m_iopUdl = (IOperation) listArguments.get(0);
		m_iopEntry = (IOperation) listArguments.get(1);
	}

	protected Object _invoke(java.util.HashMap hmVariables)
			throws AustinException {
		UserDefinedLog udl = null;
		if (m_iopUdl != null) {
			Object obj = m_iopUdl.invoke(hmVariables);
			udl = (UserDefinedLog) obj;
		}
		IEntry entry = null;
		if (m_iopEntry != null) {
			Object obj = m_iopEntry.invoke(hmVariables);
			entry = (IEntry) obj;
		}
		// Both values are dereferenced here, so each argument must evaluate to a non-null object;
		// the script gets null back whatever the delete does.
		udl.deleteLogEntryByEntryTypeEntryId(entry.getEntryType().db, entry.getId());
		return null;
	}

	protected IOperation m_iopUdl;
	protected IOperation m_iopEntry;

	public GenUserDefinedLogDeleteEntriesForOperation() {
		m_iopUdl = null;
		m_iopEntry = null;
	}
}
