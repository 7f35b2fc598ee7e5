/*
 * Evaluates its single argument to a UserDefinedLog and returns the log's description to the
 * script.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import alsanor.common.UserDefinedLog;

public class GenUserDefinedLogGetDescriptionOperation extends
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
		// The argument must evaluate to a non-null log; a null description comes back as null.
		return udl.getDescription();
	}

	protected IOperation m_iopUdl;

	public GenUserDefinedLogGetDescriptionOperation() {
		m_iopUdl = null;
	}
}
