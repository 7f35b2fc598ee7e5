/*
 * Checks a user name, a password and a company code through the security context of the script.
 * The three strings come from three argument operations, taken by position. The security context's
 * validate result is returned to the script as a Boolean.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

public class GenValidateUserOperation extends
		austin.interpreter.operation.COperation {
	protected void _init(java.util.ArrayList listArguments)
			throws AustinException {
		m_iopSUserName = (IOperation) listArguments.get(0);
		m_iopSPassword = (IOperation) listArguments.get(1);
		m_iopSCmpCode = (IOperation) listArguments.get(2);
	}

	protected Object _invoke(java.util.HashMap hmVariables)
			throws AustinException {
		// The context is read from the variable map under the CTX variable's db name, and it must
		// be present for the validate call below.
		AustinContext austinContextResult = (AustinContext) getVariable(
				hmVariables, ScriptContextEnum.CTX_ENUM.db);
		String userName = null;
		if (m_iopSUserName != null) {
			Object obj = m_iopSUserName.invoke(hmVariables);
			userName = (String) obj;
		}
		String password = null;
		if (m_iopSPassword != null) {
			Object obj = m_iopSPassword.invoke(hmVariables);
			password = (String) obj;
		}
		// Each argument operation that is absent leaves its string null, and that null is passed
		// on to validate as is.
		String cmpCode = null;
		if (m_iopSCmpCode != null) {
			Object obj = m_iopSCmpCode.invoke(hmVariables);
			cmpCode = (String) obj;
		}
		// The boolean result is boxed into a Boolean because operations return Object.
		return new Boolean(austinContextResult.getSecurityContext().validate(
				userName, password, cmpCode));
	}

	protected IOperation m_iopSUserName;
	protected IOperation m_iopSPassword;
	protected IOperation m_iopSCmpCode;

	public GenValidateUserOperation() {
		m_iopSUserName = null;
		m_iopSPassword = null;
		m_iopSCmpCode = null;
	}
}
