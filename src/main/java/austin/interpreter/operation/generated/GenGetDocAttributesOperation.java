package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import selnovel.interfaces.IDoc;

public class GenGetDocAttributesOperation extends COperation 
{
	// list of parameters and their operator
	protected IOperation m_iopDoc = null;

	protected void _init (ArrayList parms) throws AustinException
	{
		// One required parameter, the document; its attributes are returned as the document
		// provides them.
		m_iopDoc = (IOperation) parms.get (0);
	}

	protected Object _invoke (HashMap ctx) throws AustinException
	{


		// get the parms from operators
		selnovel.interfaces.IDoc doc = (null != m_iopDoc) ? (selnovel.interfaces.IDoc) m_iopDoc.invoke(ctx) : null;


		//Invoke the real method that does the work
		return doc.getAttributes( );
	}
}
