package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import org.uccnet.ums.UtResult;

public class GenGetDescriptionOperation extends COperation 
{
	// list of parameters and their operator
	protected IOperation m_iopRes = null;

	protected void _init (ArrayList parms) throws AustinException
	{
		m_iopRes = (IOperation) parms.get (0);
	}

	protected Object _invoke (HashMap ctx) throws AustinException
	{


		// get the parms from operators
		org.uccnet.ums.UtResult utresult = (null != m_iopRes) ? (org.uccnet.ums.UtResult) m_iopRes.invoke(ctx) : null;

		//Invoke the real method that does the work
		String descr = "UtResult object null";
		// A missing result yields the fixed text "UtResult object null" instead of null, so the
		// caller still receives a message.
		if (utresult != null)
		{
			descr = utresult.getStatusDescription();
		}
		return descr;
	}
}
