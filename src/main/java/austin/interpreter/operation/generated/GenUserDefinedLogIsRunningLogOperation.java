/*
 * Evaluates its single argument to a UserDefinedLog and reports to the script whether the log's
 * running-log flag is set.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import alsanor.common.UserDefinedLog;

public class GenUserDefinedLogIsRunningLogOperation extends
		austin.interpreter.operation.COperation {
	protected void _init(java.util.ArrayList listArguments)
			throws AustinException {
		m_iopUdl = (IOperation) listArguments.get(0);
	}

	protected Object _invoke(java.util.HashMap hmVariables)
			throws AustinException {
		UserDefinedLog udl = null;
		if (m_iopUdl != null) {
			Object obj = m_iopUdl.invoke(hmVariables);
			udl = (UserDefinedLog) obj;
		}
		// The primitive flag is boxed into a Boolean because operations return Object.
		return new Boolean(udl.getRunningLog());
	}

	protected IOperation m_iopUdl;

	public GenUserDefinedLogIsRunningLogOperation() {
		m_iopUdl = null;
	}
}
