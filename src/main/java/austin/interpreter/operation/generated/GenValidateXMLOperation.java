/*
 * Checks whether a stored document reads as XML and reports the outcome as a string. The path
 * comes from one argument operation, and the document is fetched from the context's document
 * store. Its content is read by XMLUtils with an error buffer. The script gets the collected error
 * text, "Success", a not-found message, or "Error" when any exception is raised.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.util.XMLUtils;

import java.io.StringReader;
import java.util.HashMap;

import selnovel.interfaces.IDoc;

public class GenValidateXMLOperation extends
		austin.interpreter.operation.COperation {
	protected void _init(java.util.ArrayList listArguments)
			throws AustinException {
		m_iopDocPath = (IOperation) listArguments.get(0);
	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {
		AustinContext austinContextResult = (AustinContext) getVariable(
				hmVariables, ScriptContextEnum.CTX_ENUM.db);
		String path = null;
		if (m_iopDocPath != null) {
			Object obj = m_iopDocPath.invoke(hmVariables);
			path = (String) obj;
		}

		IDoc document = null;
		String documentContent = null;
		String result = null;

		try {
			// The second argument of get is false; a null return is answered with a message
			// instead of an exception.
			document = austinContextResult.getDocStoreMgr().get(path, false);
			if (document == null) {
				result = "Document not found ";
			} else {
				documentContent = document.getContent();
				StringReader stringReader = new StringReader(documentContent);
				StringBuffer errMsg = new StringBuffer();
				// Errors found while reading are written into errMsg; a non-empty buffer becomes
				// the result, so the script receives the reader's own text.
				XMLUtils.read(stringReader, true, true, errMsg);
				if (errMsg != null && errMsg.length() > 0) {
					result = errMsg.toString();
				} else {
					result = "Success";
				}
			}
		} catch (Exception e) {
			result = "Error";
		}

		return result;
	}

	protected IOperation m_iopDocPath;

	public GenValidateXMLOperation() {
		m_iopDocPath = null;
	}
}
