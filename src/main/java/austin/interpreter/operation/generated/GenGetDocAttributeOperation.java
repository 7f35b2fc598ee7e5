/*
 * Script operation that reads one named attribute from a document. _init stores both argument
 * operations, and _invoke evaluates them and returns what the document holds under that name.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import selnovel.interfaces.IDoc;

public class GenGetDocAttributeOperation extends COperation 
{
	// list of parameters and their operator
	protected IOperation m_iopDoc = null;
	protected IOperation m_iopSAttributeName = null;

	protected void _init (ArrayList parms) throws AustinException
	{
		m_iopDoc = (IOperation) parms.get (0);
		// Both arguments are required, so a call with fewer than two makes parms.get throw
		// IndexOutOfBoundsException.
		m_iopSAttributeName = (IOperation) parms.get (1);
	}

	protected Object _invoke (HashMap ctx) throws AustinException
	{


		// get the parms from operators
		selnovel.interfaces.IDoc doc = (null != m_iopDoc) ? (selnovel.interfaces.IDoc) m_iopDoc.invoke(ctx) : null;
		// The name is passed to getAttribute as evaluated, and the document must be non-null
		// because it is dereferenced.
		java.lang.String sattributename = (null != m_iopSAttributeName) ? (java.lang.String) m_iopSAttributeName.invoke(ctx) : null;


		//Invoke the real method that does the work
		return doc.getAttribute(sattributename );
	}
}
