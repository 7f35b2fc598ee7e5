/*
 * Sets the description of a user defined log. The log and the new text are evaluated from two
 * argument operations, in that order. The script gets null back.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import alsanor.common.UserDefinedLog;

public class GenUserDefinedLogSetDescriptionOperation extends
		austin.interpreter.operation.COperation {
	protected void _init(java.util.ArrayList listArguments)
			throws AustinException {
		m_iopUdl = (IOperation) listArguments.get(0);
		m_iopDesc = (IOperation) listArguments.get(1);
	}

	protected Object _invoke(java.util.HashMap hmVariables)
			throws AustinException {
		UserDefinedLog udl = null;
		if (m_iopUdl != null) {
			Object obj = m_iopUdl.invoke(hmVariables);
			udl = (UserDefinedLog) obj;
		}
		// When the second argument operation is null, the description passed to setDescription is
		// null.
		String desc = null;
		if (m_iopDesc != null) {
			Object obj = m_iopDesc.invoke(hmVariables);
			desc = (String) obj;
		}
		udl.setDescription(desc);
		return null;
	}

	protected IOperation m_iopUdl;
	protected IOperation m_iopDesc;

	public GenUserDefinedLogSetDescriptionOperation() {
		m_iopUdl = null;
		m_iopDesc = null;
	}
}
