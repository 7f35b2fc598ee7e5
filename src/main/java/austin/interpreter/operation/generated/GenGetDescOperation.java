package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.common.WebService;

public class GenGetDescOperation extends COperation 
{
	// list of parameters and their operator
	protected IOperation m_iopWbs = null;

	protected void _init (ArrayList parms) throws AustinException
	{
		// The only parameter is the web service, and its description is returned unchanged.
		m_iopWbs = (IOperation) parms.get (0);
	}

	protected Object _invoke (HashMap ctx) throws AustinException
	{


		// get the parms from operators
		welvelix.common.WebService webservice = (null != m_iopWbs) ? (welvelix.common.WebService) m_iopWbs.invoke(ctx) : null;

		//Invoke the real method that does the work
		return webservice.getDesc();
	}
}
