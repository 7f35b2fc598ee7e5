/*
 * Declares a message record. Each integer id, the status, the processable flag, the arrival info,
 * the sync status strings and each date field has a getter and a matching setter. The three
 * IDoc-valued properties (document, protocol response and app response) each sit beside a String
 * path property. Only the IDoc accessors declare AustinException, so callers must handle failure
 * there and not on the id, path or date accessors.
 */
package welvelix.interfaces;

import austin.context.AustinContext;
import austin.enum_.gen.MsgStatusEnum;
import austin.error.AustinException;
import austin.gendb.GenQueMsgMessage;

import java.util.Date;

import selnovel.interfaces.IDoc;

public interface IMessage 
{
	public AustinContext getContext() ;
	public GenQueMsgMessage getDBObject() ;
	public int getMsgId() ;
	public int getCmpId() ;
	public int getUserId() ;
	public int getQueueId() ;
	/**
	 * The queue object and the integer from getQueueId are separate accessors; only the id has a
	 * setter here.
	 */
	public IMsgQueue getQueue() ;
	public boolean getProcessable() ;
	public MsgStatusEnum getStatus() ;
	public String getDocPath() ;
	public IDoc getDoc() throws AustinException;
	public String getProtocolRspPath() ;
	public IDoc getProtocolResponseDoc() throws AustinException ;
	
	public String getAppRspPath() ;
	public IDoc getAppResponseDoc() throws AustinException ;
	public Date getArrivalTime() ;


	public String getArrivalInfo() ;
	public Date getSendPickupTime() ;
	public Date getSyncCompletionTime() ;
	public String getSyncStatusType() ;
	public String getSyncStatus() ;

	public void setMsgId(int msgId) ;
	public void setCmpId(int comp_id) ;
	public void setUserId(int user_id) ;
	public void setQueueId(int queueId) ;
	public void setProcessable(boolean boolVal) ;
	public void setStatus(MsgStatusEnum newStatus) ;
	public void setDocPath(String newBspath) ;
	/**
	 * Declared to throw AustinException, while setDocPath declares nothing.
	 */
	public void setDoc(IDoc newDoc) throws AustinException ;

	public void setProtocolRspPath(String newRspPath) ;
	public void setProtocolResponseDoc(IDoc newRspDoc) throws AustinException ;


	public void setAppRspPath(String newRspPath) ;
	public void setAppResponseDoc(IDoc newRspDoc) throws AustinException ;

	public void setArrivalTime(Date dt) ;


	public void setArrivalInfo(String newArrivalInfo) ;

	public void setSendPickupTime(Date dt) ;
	public void setSyncCompletionTime(Date dt) ;

	public void setSyncStatusType(String newSyncStatusType) ;
	public void setSyncStatus(String newSyncStatus) ;
}
