/*
 * Script operation that deletes a document from the context's document store by its path and
 * returns null.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import selnovel.interfaces.IDoc;

public class GenDeleteDocOperation extends COperation {

	protected IOperation m_iopDoc = null;

	protected void _init(ArrayList list) throws AustinException {
		m_iopDoc = (IOperation)list.get(0);
	}

	/**
	 * The doc argument must evaluate to a non-null IDoc, since its path is read directly; the
	 * store manager is reached through the AustinContext taken from the variable map.
	 */
	protected Object _invoke(HashMap varMap) throws AustinException {

		// Variable definitions
		AustinContext ctx = (AustinContext)getVariable(varMap, ScriptContextEnum.CTX_ENUM.db);
		IDoc doc = null;

		// Value assignments
		doc = m_iopDoc != null ? (IDoc)m_iopDoc.invoke(varMap) : null;

		// Operations
		ctx.getDocStoreMgr().delete(doc.getPath(),true);
		return null;
	}

}
