/*
 * Deletes one user-log row from a user defined log. The log and the row are evaluated from two
 * argument operations, and the row's log entry id is passed to the log's delete-by-id call. The
 * script gets null back.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.gendb.GenCtgUleUserLogEntry;
import austin.interpreter.interfaces.IOperation;

import alsanor.common.UserDefinedLog;

public class GenUserDefinedLogDeleteEntryOperation extends
		austin.interpreter.operation.COperation {
	protected void _init(java.util.ArrayList listArguments)
			throws AustinException {
		m_iopUdl = (IOperation) listArguments.get(0);
		m_iopUdle = (IOperation) listArguments.get(1);
	}

	protected Object _invoke(java.util.HashMap hmVariables)
			throws AustinException {
		UserDefinedLog udl = null;
		if (m_iopUdl != null) {
			Object obj = m_iopUdl.invoke(hmVariables);
			udl = (UserDefinedLog) obj;
		}
		GenCtgUleUserLogEntry udle = null;
		if (m_iopUdle != null) {
			Object obj = m_iopUdle.invoke(hmVariables);
			udle = (GenCtgUleUserLogEntry) obj;
		}
		// Only the row's log entry id reaches the log, so any row object carrying that id selects
		// the same deletion; both the log and the row must be non-null.
		udl.deleteLogEntryById(udle.getLogEntryId());
		return null;
	}

	protected IOperation m_iopUdl;
	protected IOperation m_iopUdle;

	public GenUserDefinedLogDeleteEntryOperation() {
		m_iopUdl = null;
		m_iopUdle = null;
	}
}
