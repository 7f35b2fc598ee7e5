package welvelix.common;

import austin.context.AustinContext;
import austin.enum_.gen.MsgQueueProtocolEnum;
import austin.enum_.gen.MsgStatusEnum;
import austin.error.AustinException;
import austin.gendb.GenQueMsgMessage;
import austin.gendb.GenQueMsgMessageTable;
import austin.logger.Logger;
import austin.util.EmailBean;
import austin.util.Queue;
import austin.web.webobjects.controls.DateInputCtrl;

import welvelix.interfaces.IMessage;
import welvelix.interfaces.IMsgQueue;
import welvelix.interfaces.IQueueMgr;
import welvelix.queuemgr.EmailDaemon;
import welvelix.queuemgr.QueMgrDaemon;
import welvelix.queuemgr.QueueEntry;

import selnovel.interfaces.IDoc;

/**
 * Implementation of the queue manager business logic
 */
public class QueueManager implements IQueueMgr
{
   /**
    * Set only by initContext, so initContext must be called before any instance method that reads
    * the context.
    */
   private AustinContext m_ctx = null;
   private static boolean s_queueMgrRunning = true;
   private static final String s_cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/welvelix/common/QueueManager.java#1 $";
   private static final String s_cvsTagName = "$Name:  $";

   private static Logger s_logger = Logger.getLogger(QueueManager.class.getName());
   /**
    * The two queues and their daemon threads are shared by every caller in the process and are
    * created lazily by checkSetup.
    */
   private static Queue documentQue = null;
   private static QueMgrDaemon queDaemon = null;
   private static Queue emailQue = null;
   private static EmailDaemon emailDaemon = null;
   

   /**
    * @see welvelix.interfaces.IQueueMgr#initContext(AustinContext)
    */
   public void initContext(AustinContext ctx)
   {
      m_ctx = ctx;
   }

   /**
    * @see welvelix.interfaces.IQueueMgr#getMsgQueueByName(String)
    */
   public IMsgQueue getMsgQueueByName(String sName)
      throws AustinException
   {
      return MsgQueue.getMsgQueueByName(m_ctx, sName);
   }

   /**
    * @see welvelix.interfaces.IQueueMgr#getMsgQueueById(int)
    */
   public IMsgQueue getMsgQueueById(int iId)
      throws AustinException
   {
      return MsgQueue.getMsgQueueById(m_ctx, iId);
   }

   /**
    * @see welvelix.interfaces.IQueueMgr#createMsgQueue(String, String, MsgQueueProtocolEnum, String)
    */
   public IMsgQueue createMsgQueue(String sName, String sDescription, MsgQueueProtocolEnum qProtocol, String sScriptPath)
   {
      // A queue with no row yet is built with id -1; dbInsert is what writes the row.
      int iId = -1;
      // The transaction is opened before the insert so that a failed insert can be rolled back as
      // a whole.
      m_ctx.getDBContext().useTransaction();
      MsgQueue qMgr = new MsgQueue(m_ctx, iId, sName, sDescription, qProtocol, sScriptPath);

      try
      {
         qMgr.dbInsert();
         m_ctx.getDBContext().commit();

         return qMgr;
      }
      catch (AustinException ae)
      {
         // Any AustinException from the insert is rolled back. A duplicate name is logged and
         // null is returned instead of an exception, so callers must check for null; any other
         // failure is rethrown to the caller.
         m_ctx.getDBContext().rollback();
         if (null == getMsgQueueByName(sName))
         {
            s_logger.warn("Could not create queue " + sName);
            throw ae;
         }
         s_logger.warn("Tried to create duplicate queue " + sName);
      }

      return null;
   }

   /**
    * @see welvelix.interfaces.IQueueMgr#updateMsgQueue(int, String, String, MsgQueueProtocolEnum, String)
    */
   public IMsgQueue updateMsgQueue(int iQueueId, String sName, String sDescription,
                                   MsgQueueProtocolEnum qProtocol, String sScriptPath)
   {
      m_ctx.getDBContext().useTransaction();
      // The lookup runs inside the transaction just opened, so the not-found branch must roll it
      // back before returning.
      IMsgQueue qMgr = this.getMsgQueueById(iQueueId);

      if (qMgr == null)
      {
         m_ctx.getDBContext().rollback();
         s_logger.warn("No queue with ID '" + iQueueId + "' was found.");
         return null;
      }

      // These setters change only the in-memory queue; nothing is persisted until dbUpdate.
      qMgr.setName(sName);
      qMgr.setDesc(sDescription);
      qMgr.setProtocol(qProtocol);
      qMgr.setSyncScriptPath(sScriptPath);

      try
      {
         qMgr.dbUpdate();
         m_ctx.getDBContext().commit();

         return qMgr;
      }
      catch (AustinException ae)
      {
         // Unlike createMsgQueue, a failed update is rethrown, and the message assumes the failure
         // was a name clash.
         m_ctx.getDBContext().rollback();
         throw new AustinException( "A queue with the name '" + sName + "' already exists.", ae);
      }
   }

   /**
    * @see welvelix.interfaces.IQueueMgr#getMsgQueueListByName(String)
    */
   public IMsgQueue[] getMsgQueueListByName(String sQueuePtrn)
      throws AustinException
   {
      // not implemented
      return null;
   }

   /**
    * @see welvelix.interfaces.IQueueMgr#inactivateMsgQueue(String)
    */
   public int inactivateMsgQueue(String sQueueName)
      throws AustinException
   {
      // not implemented
      return 1;
   }

   /**
    * @see welvelix.interfaces.IQueueMgr#queueOutboundMessage(String, String)
    */
   public IMessage queueOutboundMessage(String sQueueName, String sText)
      throws AustinException
   {
      IMsgQueue qMgr = this.getMsgQueueByName(sQueueName);

      // An unknown queue name yields null rather than an exception.
      if (qMgr != null)
      {
         return this.queueOutboundMessage(qMgr.getQueueId(), sText);
      }

      return null;
   }

   /**
    * Creates a new message in the given queue and stores it in the database.
    */
   public IMessage newMessage(int iQueueId, boolean isProcessable, MsgStatusEnum status,String sText)
      throws AustinException
   {
       // The processable flag is stored as the text "TRUE" or "FALSE", which is what QueueService
       // polls for. The arrival time is the current time.
       GenQueMsgMessage msg = new GenQueMsgMessage(
         GenQueMsgMessageTable.getSequence(m_ctx),
         m_ctx.getCompanyId(),
         m_ctx.getSecurityContext().getUserId(),
         iQueueId,
         isProcessable ? "TRUE" : "FALSE",
         status.db,
         sText,
         null,
         null,
         new java.util.Date(),
         null,
         null,
         null,
         null,
         null);

       // This method neither opens nor commits a transaction, so the insert is governed by the
       // caller's DB context.
       GenQueMsgMessageTable.insertAll(m_ctx, msg);

       return new Message(m_ctx, msg);
   }
   
   
   
   
   /**
    * @see welvelix.interfaces.IQueueMgr#queueOutboundMessage(int, String)
    */
   public IMessage queueOutboundMessage(int iQueueId, String sText)
      throws AustinException
   {
       // Outbound messages start processable with status arrived. That is the only status the
       // poller moves to picked-up and hands to a worker.
       return this.newMessage(iQueueId, true,MsgStatusEnum.MSG_ARRIVED_ENUM,sText);
   }


   /**
    * @see welvelix.interfaces.IQueueMgr#getMsgById(String)
    */
   public IMessage getMsgById(String sMsgId)
      throws AustinException
   {
      return Message.getByMsgId(m_ctx, sMsgId);
   }

	/**
	 * Synchronized so that concurrent first callers create exactly one queue and one daemon of
	 * each kind; each daemon is started once.
	 */
	private static synchronized void checkSetup() {
		if (documentQue == null)
			documentQue = new Queue();

		if (queDaemon == null) {
			queDaemon = new QueMgrDaemon(documentQue);
			queDaemon.start();
			System.out.println("Queue Manager Daemon started");
		}
		
		
		if (emailQue == null)
			emailQue = new Queue();

		if (emailDaemon == null) {
			emailDaemon = new EmailDaemon(emailQue);
			emailDaemon.start();
			System.out.println("Email Sending Daemon started");
		}

	}
	
	/**
	 * The email is only queued and sending happens on the daemon thread, so true does not mean it
	 * was sent.
	 */
	public static boolean sendEmail(AustinContext ctx,EmailBean email) {
		checkSetup();
		emailQue.put(email);
		return true;
	}
   
	public static boolean handleOutBound(AustinContext ctx, IDoc[] docs,String a_senders,String a_bcc,String a_subject) {
		String doc_ids[] = null;
		// A null docs array leaves doc_ids null, not empty.
		if(null != docs)
		{
			doc_ids = new String[docs.length];
			for(int i = 0; i<docs.length; i++)
				doc_ids[i] = docs[i].getPath();
		}
		
		// User and company are copied out of ctx into the entry, since ctx itself is not queued.
		QueueEntry qe = new QueueEntry(ctx.getSecurityContext().getUserId(),ctx.getCompanyId(),a_senders,a_bcc,a_subject,doc_ids);
		checkSetup();
		documentQue.put(qe);
		return true;
	}
	
	/**
	 * This method requires queueID, startDate and endDate
	 * to query the GenQueMsgMessage table.
	 * Its a SELECT operation, so returned rows will be complete objects
	 * with all columns filled in
	 * 
	 * @param ctx
	 * @param queueId -  the queueId to be searched. If queueId is null,
	 * search is extended to all queues
	 * @param startDate - the start date of search (inclusive)
	 * @param endDate - the end date of search. To make endDate inclusive,
	 * 1 day must be added to this
	 */
	public static GenQueMsgMessage[] getMessagesFromQueue(AustinContext ctx,String queueId,
		String startDate,String endDate)
	{
		StringBuffer query = new StringBuffer();
			query.append( "SELECT * FROM msg \n" );
			// Results are always limited to the caller's company.
			query.append( "WHERE msg_cmp_id = " + ctx.getCompanyId() + "\n" );

			// if queue id is not specified we will query all queues
			if (queueId!=null && queueId.trim().length()>0){
				// A non-numeric queueId throws NumberFormatException; a blank one searches all
				// queues.
				query.append( " AND msg_queue_id = " + Integer.parseInt(queueId.trim()) +" \n" );
			}
			// if startDate and endDate (either or both of them) are passed
			// then messages are filtered for this period.

			if (startDate !=null && !"".equals(startDate) && !startDate.startsWith("-----")) {
				java.util.Date start= null;
				try{
					start = DateInputCtrl.dateOnlyFormat.parse(startDate);
				}catch(java.text.ParseException pe){
					throw new austin.error.AustinException(pe);
				}
				query.append(" AND msg_arrival_time >= to_date('");
				query.append(DateInputCtrl.dateOnlyFormat.format(
				ctx.getDateContext().addDateForJava(start)));
				query.append("','DD-MON-RRRR HH24:MI:SS') \n");
			}

			if (endDate !=null && !"".equals(endDate) && !endDate.startsWith("-----")) {
			  java.util.Date end = null;
			  try{
			    end = DateInputCtrl.dateOnlyFormat.parse(endDate);
			  }catch(java.text.ParseException pe){
			    throw new austin.error.AustinException(pe);
			  }
			  
			  java.util.Calendar cal = java.util.Calendar.getInstance();
			  cal.setTime(end);
			  // The end bound is exclusive and moved one day forward: an end date of the 10th
			  // becomes "< the 11th", so all of the 10th is included.
			  cal.add(java.util.Calendar.DAY_OF_MONTH,1);
			  
			  query.append(" AND msg_arrival_time < to_date('");
				query.append(DateInputCtrl.dateOnlyFormat.format(
				ctx.getDateContext().addDateForJava(cal.getTime())));
				query.append("','DD-MON-RRRR HH24:MI:SS')\n");
			}
      
			// Newest messages first.
			query.append( " ORDER BY msg_arrival_time DESC" );
      
			return GenQueMsgMessageTable.execDynQuery(ctx, query.toString());
	}
}
