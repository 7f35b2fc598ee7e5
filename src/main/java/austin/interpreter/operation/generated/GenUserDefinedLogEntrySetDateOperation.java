/*
 * Sets the date of a user-log row. The row and the new Date are evaluated from two argument
 * operations, in that order. The script gets null back.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.gendb.GenCtgUleUserLogEntry;
import austin.interpreter.interfaces.IOperation;

import java.util.Date;

public class GenUserDefinedLogEntrySetDateOperation extends
		austin.interpreter.operation.COperation {
	protected void _init(java.util.ArrayList listArguments)
			throws AustinException {
		m_iopUdle = (IOperation) listArguments.get(0);
		m_iopLog_date = (IOperation) listArguments.get(1);
	}

	protected Object _invoke(java.util.HashMap hmVariables)
			throws AustinException {
		GenCtgUleUserLogEntry udle = null;
		if (m_iopUdle != null) {
			Object obj = m_iopUdle.invoke(hmVariables);
			udle = (GenCtgUleUserLogEntry) obj;
		}
		// When the second argument operation is null, ppd stays null and that null is passed to
		// setDate; any non-Date result fails the cast.
		Date ppd = null;
		if (m_iopLog_date != null) {
			Object obj = m_iopLog_date.invoke(hmVariables);
			ppd = (Date) obj;
		}
		udle.setDate(ppd);
		return null;
	}

	protected IOperation m_iopUdle;
	protected IOperation m_iopLog_date;

	public GenUserDefinedLogEntrySetDateOperation() {
		m_iopUdle = null;
		m_iopLog_date = null;
	}
}
