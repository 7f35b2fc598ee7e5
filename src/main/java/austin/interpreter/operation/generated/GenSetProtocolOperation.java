/*
 * Sets the protocol string of a WebService object. Operand 0 yields the service and operand 1 the
 * protocol, which _invoke passes unchanged to setProtocol and then returns null. The protocol
 * passed on is null when its operand is absent or evaluates to null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.common.WebService;

public class GenSetProtocolOperation extends COperation 
{
	protected IOperation m_iopWbs = null;
	protected IOperation m_iopProtocol = null;
	protected void _init( ArrayList arList ) throws AustinException
	{
		m_iopWbs = (IOperation)arList.get(0);
		m_iopProtocol = (IOperation)arList.get(1);
		
	}

	protected Object _invoke( HashMap variableList ) throws AustinException
	{
		WebService toWbs = (m_iopWbs==null)?null:(WebService)m_iopWbs.invoke(variableList);
		String soProtocol = (m_iopProtocol==null)?null:(String)m_iopProtocol.invoke(variableList);

		toWbs.setProtocol(soProtocol);

		return null;
	}
}
