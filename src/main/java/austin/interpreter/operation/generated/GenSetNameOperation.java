/*
 * Sets the name of a WebService object. Operand 0 yields the service and operand 1 the name
 * string, which _invoke passes to setName. A null name is passed on as null, and the operation
 * returns null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.common.WebService;

public class GenSetNameOperation extends COperation 
{
	protected IOperation m_iopWbs = null;
	protected IOperation m_iopName = null;
	protected void _init( ArrayList arList ) throws AustinException
	{
		m_iopWbs = (IOperation)arList.get(0);
		m_iopName = (IOperation)arList.get(1);
		
	}

	protected Object _invoke( HashMap variableList ) throws AustinException
	{
		WebService toWbs = (m_iopWbs==null)?null:(WebService)m_iopWbs.invoke(variableList);
		String soName = (m_iopName==null)?null:(String)m_iopName.invoke(variableList);

		toWbs.setName(soName);

		return null;
	}
}
