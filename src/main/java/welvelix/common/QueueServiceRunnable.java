/*
 * Processes one claimed queue message on a pool thread. It loads the sender's security data, looks
 * up the message's queue, runs the queue's processor and optional sync script, and writes the
 * message back in one transaction. Each pool thread keeps its own AustinContext in a shared static
 * map keyed by thread name, so a context is reused across jobs run on the same thread.
 */
package welvelix.common;

import austin.context.AustinContext;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.MsgStatusEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenQueMsgMessage;
import austin.gendb.GenQueMsgMessageTable;
import austin.interpreter.engine.Script;
import austin.logger.Logger;
import austin.util.Const;
import austin.util.IFuzaoRunnable;
import austin.util.StringUtils;

import java.util.HashMap;

import welvelix.interfaces.IMessage;
import welvelix.interfaces.IMessageProcessor;
import welvelix.interfaces.IMsgQueue;

import selnovel.interfaces.IDoc;

/**
 * Basic runnable for queue message processing work.
 */
public class QueueServiceRunnable implements IFuzaoRunnable
{
   private static Logger logger = Logger.getLogger(QueueServiceRunnable.class.getName());

   /**
    * Raw HashMap from thread name to context; every access is synchronized on the map because
    * several pool threads read and write it.
    */
   static HashMap contexts = new HashMap();

   AustinContext m_ctx = null;

   IMessage m_msg = null;
   GenQueMsgMessage m_db_msg = null;
   public String getRunnableName()
   {
      return "QueueServiceRunnable";
   }

   /**
    * Wraps the database row lazily, using m_ctx as it is at the first call, so it must only be
    * called after fuzaoRun has set m_ctx. Later calls return the same object, so status changes
    * build up on it.
    */
   public IMessage getMessage()
   {
      if ( null == m_msg )
         m_msg = new Message ( m_ctx, m_db_msg );
      return m_msg;
   }
   public QueueServiceRunnable (GenQueMsgMessage db_msg)
   {
      System.out.println ( "QMR constructor " + db_msg.toString()  );
      m_db_msg = db_msg;
   }
   /**
    * @see austin.util.IFuzaoRunnable#fuzaoRun()
    */
   public void fuzaoRun()
   {
      // A thread name missing from the map, as on a thread's first job, gives null; a new context
      // is then created and stored below.
      synchronized (contexts) { m_ctx = (AustinContext) contexts.get(Thread.currentThread().getName() ); }

      System.err.println ( "Thread.currentThread().getName():[" + Thread.currentThread().getName() + "]" );
      if ( null == m_ctx )
      {
         System.err.println ( "m_ctx is NULL" );
         m_ctx = new AustinContext();
         synchronized (contexts) { contexts.put( Thread.currentThread().getName(), m_ctx ); }
      }

      m_ctx.getDBContext().useTransaction();
      try
      {
         String sScriptPath = null;

         // Company 1 is set first, then the user data for the message's own user and company is
         // loaded into the context.
         m_ctx.getSecurityContext().setCompanyId(1);
         m_ctx.getSecurityContext().getUserData(this.getMessage().getUserId(), this.getMessage().getCmpId());
         IMsgQueue queue = m_ctx.getQueueMgr().getMsgQueueById(this.getMessage().getQueueId());
         IMessageProcessor processor = queue.getMessageProcessor();
         System.out.println("this.getMessage().getStatus() is [" + getMessage().getStatus().toString(m_ctx) + "]");

         // Only messages in the picked-up state run the processor and script; any other status
         // goes straight to the update, which writes the row unchanged.
         if (MsgStatusEnum.MSG_PICKED_UP_FOR_SEND_ENUM == this.getMessage().getStatus())
         {
            System.out.println ( "before processSync call" );
            processor.processSync(m_ctx, this.getMessage());
            System.out.println ( "after processSync call" );
            sScriptPath = queue.getSyncScriptPath();
            System.out.println ( "sScriptPath is [" + sScriptPath + "]" );
            if ( !StringUtils.isEmpty( sScriptPath ) )
            {
               // TBD: We might want to create one Global Script object in the thread local context
               // instead of reading it each time from the database.
               IDoc orig = m_ctx.getDocStoreMgr().get(sScriptPath);
               boolean isJsPlike =
                  "true".equalsIgnoreCase(orig.getAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM.db)) ? true : false;
               Script script = Script.getScript(m_ctx, orig.getContentReader(), isJsPlike);
               HashMap argList = new HashMap();

               System.out.println ( "2 this.getMessage() is [" + this.getMessage() + "]" );
               argList.put("message", this.getMessage());

               // All three script output streams go to the same writer.
               argList.put(ScriptContextEnum.OUT_ENUM.db, Const.SYSTEM_ERR_PW);
               argList.put(ScriptContextEnum.ERR_ENUM.db, Const.SYSTEM_ERR_PW);
               argList.put(ScriptContextEnum.WRN_ENUM.db, Const.SYSTEM_ERR_PW);
               script.run(m_ctx, sScriptPath, argList);
            }

            // The done status and time are set only after processSync and any script return
            // normally; an AustinException from either leads to the rollback instead.
            this.getMessage().setStatus(MsgStatusEnum.MSG_SYNC_PROCESSING_DONE_ENUM);
            this.getMessage().setSyncCompletionTime(new java.util.Date());
         }

         GenQueMsgMessageTable.updateProcessed(m_ctx, getMessage().getDBObject());
         m_ctx.getDBContext().commit();

      }
      catch (AustinException ae)
      {
         m_ctx.getDBContext().rollback();
         System.out.println("AustinException in QueueServiceRunnable: " + ae);
         ae.printStackTrace();
      }
      finally
      {
         // Runs on success and failure alike, including unchecked exceptions, which skip the
         // rollback above.
         m_ctx.getDBContext().cleanUp();
         System.out.println ( "Done processing" );
      }
   }
}
