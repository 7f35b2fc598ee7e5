package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import selnovel.interfaces.IDoc;

public class GenGetDocLastModifiedTimeStampOperation extends COperation 
{
	// list of parameters and their operator
	protected IOperation m_iopDoc = null;

	protected void _init (ArrayList parms) throws AustinException
	{
		m_iopDoc = (IOperation) parms.get (0);
	}

	/**
	 * Returns the time stamp exactly as the document reports it; no conversion is applied here.
	 */
	protected Object _invoke (HashMap ctx) throws AustinException
	{


		// get the parms from operators
		selnovel.interfaces.IDoc doc = (null != m_iopDoc) ? (selnovel.interfaces.IDoc) m_iopDoc.invoke(ctx) : null;


		//Invoke the real method that does the work
		return doc.getLastModifiedTimeStamp();
	}
}
