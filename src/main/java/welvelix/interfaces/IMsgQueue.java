/*
 * Declares a queue contract with two sendMsgOnQueue overloads, one taking the document as a String
 * and one as an IDoc, each returning an IMessage. It also has property accessors and dbInsert and
 * dbUpdate, none of which declare exceptions.
 */
package welvelix.interfaces;

import austin.enum_.gen.MsgQueueProtocolEnum;

import selnovel.interfaces.IDoc;

public interface IMsgQueue
{
	public IMessage sendMsgOnQueue(String docAsStr);
	public IMessage sendMsgOnQueue(IDoc newDoc);

	public int getQueueId() ;
	public String getName() ;
	public String getDesc() ;
	public MsgQueueProtocolEnum getProtocol() ;
	public String getSyncScriptPath() ;
	public IMessageProcessor getMessageProcessor() ;


	public void setName(String newName) ;
	public void setDesc(String newDesc) ;
	public void setProtocol(MsgQueueProtocolEnum newProtocol) ;
	public void setSyncScriptPath(String newSyncScriptPath);
	public void dbInsert();
	public void dbUpdate();
}
