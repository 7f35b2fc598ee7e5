/*
 * Extends IManager with lookups of queues by name, by id or as a list by name, a message lookup by
 * id, and queue creation, update and inactivation. The lookups, inactivateMsgQueue and the
 * message-creating methods declare AustinException; createMsgQueue and updateMsgQueue declare
 * none.
 */
package welvelix.interfaces;

import austin.context.interfaces.IManager;
import austin.enum_.gen.MsgQueueProtocolEnum;
import austin.enum_.gen.MsgStatusEnum;
import austin.error.AustinException;

public interface IQueueMgr extends IManager
{
	public IMsgQueue getMsgQueueByName(String name) throws AustinException;

	public IMsgQueue getMsgQueueById(int id) throws AustinException;

	/**
	 * Takes the message id as a String, although IMessage.getMsgId returns an int.
	 */
	public IMessage getMsgById(String id) throws AustinException;

	public IMsgQueue createMsgQueue(String name, String desc, MsgQueueProtocolEnum protocol, String syncScriptName) ;

	public IMsgQueue updateMsgQueue(int id, String name, String desc,
		MsgQueueProtocolEnum protocol, String syncScriptName) ;

	public IMsgQueue[] getMsgQueueListByName(String name) throws AustinException;


	public int inactivateMsgQueue(String name) throws AustinException ;
	/**
	 * The two overloads address the target queue by name or by its int id.
	 */
	public IMessage queueOutboundMessage(String queueName, String msgAsStr) throws AustinException;
	public IMessage queueOutboundMessage(int queueId, String msgAsStr) throws AustinException;
	public IMessage newMessage(int queueId, boolean processable, MsgStatusEnum status, String msgAsStr) throws AustinException;


}
