/*
 * Evaluates its single argument to a UserDefinedLog and calls toDb on it with the constant 1. The
 * script gets null back.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import alsanor.common.UserDefinedLog;

public class GenUserDefinedLogDeleteOperation extends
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
		// The constant 1 is passed through unchanged; what it selects is decided inside toDb.
		udl.toDb(1);
		return null;
	}

	protected IOperation m_iopUdl;

	public GenUserDefinedLogDeleteOperation() {
		m_iopUdl = null;
	}
}
