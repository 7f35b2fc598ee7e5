/*
 * Evaluates its single argument to a user-log row and returns that row's date to the script.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.gendb.GenCtgUleUserLogEntry;
import austin.interpreter.interfaces.IOperation;

public class GenUserDefinedLogEntryGetDateOperation extends
		austin.interpreter.operation.COperation {
	protected void _init(java.util.ArrayList listArguments)
			throws AustinException {
		m_iopUdle = (IOperation) listArguments.get(0);
	}

	protected Object _invoke(java.util.HashMap hmVariables)
			throws AustinException {
		GenCtgUleUserLogEntry udle = null;
		if (m_iopUdle != null) {
			Object obj = m_iopUdle.invoke(hmVariables);
			udle = (GenCtgUleUserLogEntry) obj;
		}
		// A null argument operation leaves udle null, so the argument must be present and must
		// evaluate to a row.
		return udle.getDate();
	}

	protected IOperation m_iopUdle;

	public GenUserDefinedLogEntryGetDateOperation() {
		m_iopUdle = null;
	}
}
