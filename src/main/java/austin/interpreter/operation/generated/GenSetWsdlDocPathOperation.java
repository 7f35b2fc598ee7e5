/*
 * Script operation that evaluates a `WebService` operand and a String operand and sets the String
 * as the service's WSDL document path. `_init` stores both operand operations by position, and
 * `_invoke` returns null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.common.WebService;

public class GenSetWsdlDocPathOperation extends COperation {
	protected IOperation m_iopWbs = null;
	protected IOperation m_iopWsdlDocPath = null;

	protected void _init(ArrayList hmArgs) throws AustinException {
		m_iopWbs = (IOperation) hmArgs.get(0);
		m_iopWsdlDocPath = (IOperation) hmArgs.get(1);
	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {
		(m_iopWbs != null ? (WebService) m_iopWbs.invoke(hmVariables): (WebService) null)
			.setWsdlDocPath(	m_iopWsdlDocPath != null ? (String)m_iopWsdlDocPath.invoke(hmVariables): (String)null);
		return null;
	}
}
