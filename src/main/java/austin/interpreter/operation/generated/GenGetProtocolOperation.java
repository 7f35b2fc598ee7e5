package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import welvelix.common.WebService;

//Warning: DO NOT MODIFY THIS FILE (this file was automatically generated)

/**
 * The GetProtocolOperation returns a web service protocol.
 */
public class GenGetProtocolOperation extends COperation 
{
	protected IOperation m_iopWbs = null;

	/**
	 * This method is called when we need to initialize the function.
	 */
	protected void _init(java.util.ArrayList aExps) throws AustinException 
	{
		m_iopWbs = (IOperation)aExps.get(0);
	}

    /**
     * This function returns the protocol of a web service.
     * @throws AustinException
     */
    protected Object _invoke(java.util.HashMap aVariables) throws AustinException 
    {
    	WebService wbs = (m_iopWbs!=null?(WebService)m_iopWbs.invoke(aVariables):null);
		// The argument must evaluate to a WebService. With no argument operation, this call throws
		// NullPointerException.
		return wbs.getProtocol();
    }
}
