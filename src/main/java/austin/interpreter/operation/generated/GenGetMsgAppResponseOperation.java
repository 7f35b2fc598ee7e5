/*
 * Marks a message as processable and writes its processed state to the message table. The message
 * comes from the single operand. The operation always returns null, so scripts call it only for
 * its effect.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenQueMsgMessageTable;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenGetMsgAppResponseOperation extends COperation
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
		if (m_iopMsg != null)
		    Msg = (welvelix.interfaces.IMessage) m_iopMsg.invoke(scriptContext);
		// The flag is set on the message before its DB object is handed to
		// GenQueMsgMessageTable.updateProcessed together with the context.
		Msg.setProcessable(true);
		GenQueMsgMessageTable.updateProcessed(austinContext, Msg.getDBObject());
		return null;
	}	
}
