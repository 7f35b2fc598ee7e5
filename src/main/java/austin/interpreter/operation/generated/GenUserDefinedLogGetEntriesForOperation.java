/*
 * Returns the log rows that a user defined log holds for one entry. The log and the entry are
 * evaluated from two argument operations. The rows are fetched by the entry type's num and the
 * entry id, and the resulting array is handed to the script as a HashMap.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.util.ScriptUtils;

import alsanor.common.UserDefinedLog;

import cyvalor.interfaces.IEntry;

public class GenUserDefinedLogGetEntriesForOperation extends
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
		// The lookup here passes the entry type's num field rather than its db name.
		// ScriptUtils.buildHashMapFromArray turns the returned array into the map the script
		// receives.
		return ScriptUtils.buildHashMapFromArray(udl
				.getLogEntryByEntryTypeEntryId(entry.getEntryType().num, entry
						.getId()));
	}

	protected IOperation m_iopUdl;
	protected IOperation m_iopEntry;

	public GenUserDefinedLogGetEntriesForOperation() {
		m_iopUdl = null;
		m_iopEntry = null;
	}
}
