/*
 * Adds a new user-log row for an entry and a text to a user defined log, either through a batch
 * queue or directly. _init takes three argument operations in order: log, entry and text. _invoke
 * evaluates each against the script's variable map and builds the row. If the UDL_DB_QUEUES
 * variable holds a queue for the log, the row goes to that queue. Otherwise the row is numbered
 * from the log's sequence and inserted into the log at once. Both paths check that the log and its
 * target agree and throw AustinException when they do not.
 */
package austin.interpreter.operation.generated;

import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgUleUserLogEntry;
import austin.interpreter.interfaces.IOperation;

import java.util.Date;
import java.util.HashMap;

import alsanor.common.UserDefinedLog;
import alsanor.common.UserDefinedLogEntryToDBQueue;

import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntry;

public class GenUserDefinedLogAddEntryOperation extends
		austin.interpreter.operation.COperation {
	/**
	 * Arguments are taken by position, so the list must hold at least three elements: index 0 is
	 * the log, 1 the entry and 2 the text.
	 */
	protected void _init(java.util.ArrayList listArguments)
			throws AustinException {
		m_iopUdl = (IOperation) listArguments.get(0);
		m_iopEntry = (IOperation) listArguments.get(1);
		m_iopLog = (IOperation) listArguments.get(2);
	}

	protected Object _invoke(java.util.HashMap hmVariables)
			throws AustinException {
		// Batch queues keyed by log id as a string; null, or no queue for the log, selects the direct path.
		HashMap get_ctgUleUserDefinedLogResult = (HashMap) getVariable(
				hmVariables, ScriptContextEnum.UDL_DB_QUEUES_ENUM.db);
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
		String log = null;
		if (m_iopLog != null) {
			Object obj = m_iopLog.invoke(hmVariables);
			log = (String) obj;
		}
		// The entry is dereferenced without a check, so its argument must evaluate to a non-null
		// IEntry whose container is also non-null.
		IContainer ctn = entry.getContainer();
		// The row records the current time, the container type code and id taken from the entry's
		// own container, the entry type code and id, and the text; its id starts at the default
		// value and is replaced only on the direct path.
		GenCtgUleUserLogEntry genCtgUleUserLogEntryEntry = new GenCtgUleUserLogEntry(
				UserDefinedLog.LOG_ENTRY_ID_DEFAULT_VALUE, new Date(), ctn
						.getContainerType().db, ctn.getId(), entry
						.getEntryType().db, entry.getId(), log);
		UserDefinedLogEntryToDBQueue udledbq = null;
		// The queue key is the log id concatenated to an empty string, so a log with id 42 is
		// looked up under "42".
		if (null != get_ctgUleUserDefinedLogResult) {
			udledbq = (UserDefinedLogEntryToDBQueue) get_ctgUleUserDefinedLogResult
					.get("" + udl.getId());
		}
		if (null != udledbq) {
			// The queue found under the key must belong to this same log; comparing its log id
			// guards against a map filled under the wrong key.
			if (udledbq.getUserDefinedLog().getId() != udl.getId()) {
				throw new AustinException(
						"Mismatched between the user defined log and the batch processor for the user defined log");
			}
			udledbq.addEntry(genCtgUleUserLogEntryEntry);
		} else {
			// On the direct path the entry's container must be the log's container, or the row is
			// refused.
			if (genCtgUleUserLogEntryEntry.getContainerId() != udl
					.getContainerId()) {
				throw new AustinException(
						"Mismatched between the container of the user defined log and the entry added to it");
			}
			// The row gets its id from the log's sequence before the insert; queued rows keep the
			// default id.
			genCtgUleUserLogEntryEntry.setLogEntryId(udl
					.getLogEntrySequence());
			udl.insertLogEntry(genCtgUleUserLogEntryEntry);
		}
		return null;
	}

	/**
	 * A null argument operation leaves its value null, and every value is later dereferenced.
	 */
	protected IOperation m_iopUdl;
	protected IOperation m_iopEntry;
	protected IOperation m_iopLog;

	public GenUserDefinedLogAddEntryOperation() {
		m_iopUdl = null;
		m_iopEntry = null;
		m_iopLog = null;
	}
}
