/*
 * Renames a user defined log. The log and the new name are evaluated from two argument operations,
 * in that order. The script gets null back.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import alsanor.common.UserDefinedLog;

public class GenUserDefinedLogSetNameOperation extends
		austin.interpreter.operation.COperation {
	protected void _init(java.util.ArrayList listArguments)
			throws AustinException {
		m_iopUdl = (IOperation) listArguments.get(0);
		m_iopName = (IOperation) listArguments.get(1);
	}

	protected Object _invoke(java.util.HashMap hmVariables)
			throws AustinException {
		UserDefinedLog udl = null;
		if (m_iopUdl != null) {
			Object obj = m_iopUdl.invoke(hmVariables);
			udl = (UserDefinedLog) obj;
		}
		// When the name argument operation is null, setName receives null.
		String name = null;
		if (m_iopName != null) {
			Object obj = m_iopName.invoke(hmVariables);
			name = (String) obj;
		}
		udl.setName(name);
		return null;
	}

	protected IOperation m_iopUdl;
	protected IOperation m_iopName;

	public GenUserDefinedLogSetNameOperation() {
		m_iopUdl = null;
		m_iopName = null;
	}
}
