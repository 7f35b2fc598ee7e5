/*
 * Attaches a document to a message. Operand 0 yields the IMessage and operand 1 the IDoc. _invoke
 * records the document's path on the message, then the document itself, and returns null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.interfaces.IMessage;

import selnovel.interfaces.IDoc;

public class GenSetMsgDocOperation extends COperation 
{
	protected IOperation m_iopMsg = null;
	protected IOperation m_iopDoc = null;
	protected void _init( ArrayList arList ) throws AustinException
	{
		m_iopMsg = (IOperation)arList.get(0);
		m_iopDoc = (IOperation)arList.get(1);
		
	}

	protected Object _invoke( HashMap variableList ) throws AustinException
	{
		IMessage toMsg = (m_iopMsg==null)?null:(IMessage)m_iopMsg.invoke(variableList);
		IDoc toDoc = (m_iopDoc==null)?null:(IDoc)m_iopDoc.invoke(variableList);

		///THIS IS getPath AND NOT getDocId
		toMsg.setDocPath(toDoc.getPath());

		// The message receives both the path and the document object, so it carries the reference
		// in both forms.
		toMsg.setDoc(toDoc);

		return null;
	}
}
