/*
 * Sends a SOAP request and returns the client's result. Children give the URL, the method name, a
 * map of parameter values and, optionally, a map of parameter names. ScriptUtils turns both maps
 * into arrays before the call.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import cyveza.test.SOAPClient;

/**
 * Operation to send a SOAP request to a given URL
 */
public class GenInvokeSoapServerOperation extends COperation {
	protected IOperation m_iopSURL = null;
	protected IOperation m_iopSMethodName = null;
	protected IOperation m_iopAParamValues = null;
	protected IOperation m_iopAParamNames = null;

	protected void _init(ArrayList alChildren) throws AustinException {

		m_iopSURL = (IOperation) alChildren.get(0);
		m_iopSMethodName = (IOperation) alChildren.get(1);
		m_iopAParamValues = (IOperation) alChildren.get(2);
		// The fourth child is optional. Without it, the names array is built from a null map.
		if (alChildren.size() > 3)
			m_iopAParamNames = (IOperation) alChildren.get(3);
	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {
		String sURL = m_iopSURL != null ? (String) m_iopSURL.invoke(hmVariables) : null;
		String sMethodName = m_iopSMethodName != null ? (String) m_iopSMethodName.invoke(hmVariables) : null;
		HashMap paramValues = m_iopAParamValues != null ? (HashMap) m_iopAParamValues.invoke(hmVariables) : null;
		HashMap paramNames = m_iopAParamNames != null ? (HashMap) m_iopAParamNames.invoke(hmVariables) : null;

		try {
			// The namespace argument is a fixed string and is not taken from the script.
			return SOAPClient.invokeSoap(sURL, "namespace", sMethodName, ScriptUtils.buildArrayFromHashMap(paramValues),
					ScriptUtils.buildArrayFromHashMap(paramNames));
		} catch (Exception ex) {
			throw new AustinException(ex);
		}

	}
}
