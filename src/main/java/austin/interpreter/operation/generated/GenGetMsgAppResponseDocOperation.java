/*
 * Returns the application response document attached to a message. The message is the result of
 * the single operand set up in _init, and the result of getAppResponseDoc is handed back unchanged
 * as a plain Object.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenGetMsgAppResponseDocOperation extends COperation
{
	protected IOperation	m_iopMsg	= null;
	protected void _init(ArrayList inputParams) throws AustinException
	{
		m_iopMsg = (IOperation)inputParams.get(0);
	}
	
	protected Object _invoke(HashMap scriptContext) throws AustinException
	{		
		AustinContext austinContext = (AustinContext) getVariable(
				scriptContext, ScriptContextEnum.CTX_ENUM.db);
		welvelix.interfaces.IMessage Msg           = null;
		java.lang.Object                                appResponseDoc= null;
		
		if (m_iopMsg != null)
		    Msg = (welvelix.interfaces.IMessage) m_iopMsg.invoke(scriptContext);
		    
		appResponseDoc = Msg.getAppResponseDoc();				
		return appResponseDoc;
	}

}
