/*
 * Extracts the text of a UtMessage through getMessage. The message object comes from the single
 * operand, and a missing operand or a null result from it gives null rather than an error.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenGetMessageOperation extends COperation
{
	protected IOperation	m_iopRes	= null;
	protected void _init(ArrayList inputParams) throws AustinException
	{
		m_iopRes = (IOperation)inputParams.get(0);
	}

	protected Object _invoke(HashMap scriptContext) throws AustinException
	{
		org.uccnet.ums.UtMessage utMsg = null;
		if (m_iopRes != null)
			utMsg = (org.uccnet.ums.UtMessage) m_iopRes.invoke(scriptContext);
		if (utMsg != null)
			return utMsg.getMessage();
		return null;
	}

}
