package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import selnovel.interfaces.IDoc;

public class GenGetDocLengthOperation extends COperation 
{
	// list of parameters and their operator
	protected IOperation m_iopDoc = null;
	protected IOperation m_iopBBytes = null;

	/**
	 * The document is required; the bytes flag is optional.
	 */
	protected void _init (ArrayList parms) throws AustinException
	{
		m_iopDoc = (IOperation) parms.get (0);
		// check optional parameters
		if (parms.size() > 1)
		{
			m_iopBBytes = (IOperation) parms.get (1);
		}
	}

	protected Object _invoke (HashMap ctx) throws AustinException
	{


		// get the parms from operators
		selnovel.interfaces.IDoc doc = (null != m_iopDoc) ? (selnovel.interfaces.IDoc) m_iopDoc.invoke(ctx) : null;
		java.lang.Boolean bBytes = (null != m_iopBBytes) ? (java.lang.Boolean) m_iopBBytes.invoke(ctx) : null;


		//Invoke the real method that does the work
		Integer rt;
		// Unless the flag is true, the size is in kilobytes by integer division, e.g. 1500 bytes
		// gives 1 and 1023 gives 0.
		if(bBytes == null || bBytes.equals(Boolean.FALSE)){
			//bytes = false
			rt = new Integer((int) (doc.getContentSize()/1024));
		}else{
			// With the flag true, the raw byte count is returned.
			rt = new Integer((int) doc.getContentSize());
		}
		return rt;
	}
}
