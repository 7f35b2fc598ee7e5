/*
 * Reads one message from a named queue, counting back from the end of the queue's message list.
 * The queue is found by name through the context's queue manager, and its id is turned into a
 * string. All messages for that id are then loaded through QueueManager, and the chosen one is
 * wrapped in a Message.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.common.Message;
import welvelix.common.QueueManager;
import welvelix.interfaces.IMsgQueue;

public class GenGetMessageFromQueueOperation extends COperation
{
	protected IOperation	m_iopQueueName	= null;
	protected IOperation	m_iopIndex	= null;
	
	protected void _init(ArrayList inputParams) throws AustinException
	{
		m_iopQueueName = (IOperation)inputParams.get(0);
		m_iopIndex = (IOperation)inputParams.get(1);
	}

	protected Object _invoke(HashMap scriptContext) throws AustinException
	{
		AustinContext austinContext = (AustinContext) getVariable(scriptContext, ScriptContextEnum.CTX_ENUM.db);
		java.lang.String  queueid =null;
		java.lang.String  queueName      = null;
		java.lang.Integer indexModel 	= null;		
		if (m_iopQueueName != null)
			queueName = (java.lang.String) m_iopQueueName.invoke(scriptContext);
		
		if (m_iopIndex != null) 		
			indexModel = (java.lang.Integer) m_iopIndex.invoke(scriptContext);
		// Any failure here, including an unknown queue name, has its stack trace printed and is
		// rethrown as an AustinException carrying only the message text.
		try{			
			IMsgQueue MsgQueue = austinContext.getQueueMgr().getMsgQueueByName(queueName);
			if (MsgQueue == null)
				throw new AustinException("Queue " + queueName + " not  found.");				
			queueid = ""+MsgQueue.getQueueId();
		}catch(Exception exp)
		{
			exp.printStackTrace();
			throw new AustinException(exp.getMessage());
		}
		austin.gendb.GenQueMsgMessage[] messageList = QueueManager.getMessagesFromQueue(austinContext, queueid,null,null);
		// With five messages, index 1 selects the last one and index 3 selects the third. Index 0,
		// or any index larger than the list, falls outside the array and yields null instead of an
		// error.
		Message retMsg = null;
		try
		{
			// the index counts from the end of the list
			retMsg = new Message(austinContext,
						messageList[messageList.length - indexModel.intValue()]);
		}
		catch(ArrayIndexOutOfBoundsException ex)
		{
			return null;
		}		
		return retMsg;		
	}	
}
