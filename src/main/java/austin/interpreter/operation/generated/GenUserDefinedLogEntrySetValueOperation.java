/*
 * Replaces the log text of a user-log row. The row and the new text are evaluated from two
 * argument operations, in that order. The script gets null back.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.gendb.GenCtgUleUserLogEntry;
import austin.interpreter.interfaces.IOperation;

public class GenUserDefinedLogEntrySetValueOperation extends
		austin.interpreter.operation.COperation {
	protected void _init(java.util.ArrayList listArguments)
			throws AustinException {
		m_iopUdle = (IOperation) listArguments.get(0);
		m_iopLog_message = (IOperation) listArguments.get(1);
	}

	protected Object _invoke(java.util.HashMap hmVariables)
			throws AustinException {
		GenCtgUleUserLogEntry udle = null;
		if (m_iopUdle != null) {
			Object obj = m_iopUdle.invoke(hmVariables);
			udle = (GenCtgUleUserLogEntry) obj;
		}
		// When the message argument operation is null, the text stays null and setLog receives
		// null; any non-String result fails the cast.
		String log = null;
		if (m_iopLog_message != null) {
			Object obj = m_iopLog_message.invoke(hmVariables);
			log = (String) obj;
		}
		udle.setLog(log);
		return null;
	}

	protected IOperation m_iopUdle;
	protected IOperation m_iopLog_message;

	public GenUserDefinedLogEntrySetValueOperation() {
		m_iopUdle = null;
		m_iopLog_message = null;
	}
}
