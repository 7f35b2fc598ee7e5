/*
 * Sets the message text of a UtMessage. Operand 0 yields the message object and operand 1 the
 * text. _invoke calls setMessage only when both are non-null, so a null on either side leaves the
 * message unchanged; it returns null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import org.uccnet.ums.UtMessage;

public class GenSetMessageOperation extends COperation 
{
	protected IOperation m_iopUtm = null;
	protected IOperation m_iopMesg = null;
	protected void _init( ArrayList arList ) throws AustinException
	{
		m_iopUtm = (IOperation)arList.get(0);
		m_iopMesg = (IOperation)arList.get(1);
		
	}

	protected Object _invoke( HashMap variableList ) throws AustinException
	{
		UtMessage toUtm = (m_iopUtm==null)?null:(UtMessage)m_iopUtm.invoke(variableList);
		String soMesg = (m_iopMesg==null)?null:(String)m_iopMesg.invoke(variableList);
		if ((null!=toUtm) && (null!=soMesg))
			toUtm.setMessage(soMesg);

		return null;
	}
}
