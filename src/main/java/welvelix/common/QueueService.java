/*
 * Runs as a standalone RMI service that repeatedly claims waiting queue messages from the database
 * and hands each one to a thread pool. main builds a context, exports and binds the service, then
 * blocks in pollForMessages. On each pass it fetches the processable rows and, in one transaction,
 * marks up to the pool's thread count of them as picked up. It then submits one
 * QueueServiceRunnable per claimed row. The loop shares the static running flag with stopSvc,
 * which a remote caller uses to end it, after which the process unbinds itself and exits.
 */
package welvelix.common;

import austin.context.AustinContext;
import austin.enum_.gen.MsgStatusEnum;
import austin.error.AustinException;
import austin.gendb.GenQueMsgMessage;
import austin.gendb.GenQueMsgMessageTable;
import austin.logger.Logger;
import austin.thread.AustinThreadPool;
import austin.util.Configuration;
import austin.util.FuzaoThread;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import sollaro.interfaces.IRemoteQueueManager;
import sollaro.interfaces.IRemoteSvc;
import sollaro.util.RMIUtils;
import sollaro.util.SvcUtils;

/**
 * An RMI admin service which runs and constantly polls for messages
 * to process.
 */
public class QueueService extends UnicastRemoteObject
                          implements IRemoteQueueManager, IRemoteSvc
{
    /**
     * Pause between polling passes, passed to Thread.sleep, so it is in milliseconds; the default
     * 5000 gives five seconds. A non-numeric setting here or in the two values below makes class
     * initialisation fail with NumberFormatException.
     */
    public static final int s_pollTime =
        Integer.parseInt(Configuration.getValue("queuemanager_poll_time", "5000"));
    /**
     * Thread count and job limit for the pool built in initializePool; the thread count also caps
     * how many messages one polling pass claims.
     */
    public static final int s_numThreads =
        Integer.parseInt(Configuration.getValue("queuemanager_num_threads", "10"));
    public static final int s_maxJobs =
        Integer.parseInt(Configuration.getValue("queuemanager_max_jobs", "1000"));
    /**
     * Set in main from the RMI binding and returned by getSvcFullName; it stays null until binding
     * succeeds.
     */
    private static String s_rmiName = null;

    /**
     * Volatile because stopSvc runs on an RMI thread while pollForMessages reads the flag on the
     * main thread.
     */
    private static volatile boolean s_queueServiceRunning = true;
    private static Logger s_logger =
        Logger.getLogger(QueueService.class.getName());

    private AustinContext m_ctx = null;
    private AustinThreadPool m_pool = null;

    /**
     * Creates the service on the current RMI port
     */
    public QueueService() throws Exception
    {
        super(SvcUtils.getCurrentRmiPort());
    }

    /**
     *  Initialize the contex to be used
     *
     *  @param ctx The context to be used
     */
    public void initContext(AustinContext ctx)
    {
        m_ctx = ctx;
    }

    /**
     * Called in order to initialize Thread pool machinery
     */
    public void initializePool()
    {
        // Must run before the service is bound, since getSvcStatus reads m_pool and would fail
        // while it is null.
        m_pool = new AustinThreadPool(s_numThreads, s_maxJobs, "queuemanager pool");
    }

    // interface implementation
    public String getSvcFullName() throws RemoteException
    {
        return s_rmiName;
    }

    public String getSvcStatus() throws RemoteException
    {
        StringBuffer sb = new StringBuffer();

        sb.append("<pre>");
        sb.append("No. Of Jobs that are waiting to be Scheduled: ")
          .append(m_pool.pendingJobs())
          .append("\n");
        sb.append("</pre>");
        sb.append(AustinContext.getStatus());

        return sb.toString();
    }

    public int getSvcType() throws RemoteException
    {
        return 2;
    }

    public void heartBeat() throws RemoteException
    {
        // implementation not required
    }

    public String stopSvc(int threadId) throws RemoteException
    {
        // Only -1 stops the whole service. The loop checks the flag at the top of each pass, so
        // shutdown can take up to one poll interval plus the pass in progress.
        if (-1 == threadId)
        {
            s_queueServiceRunning = false;
            return "queue manager will stop in a few seconds";
        }

        return "Thread kill not supported for queuemanager";
    }

    /**
     * The mainest part of the deal - accesses a message queue and processes
     * messages.
     */
    private void pollForMessages()
    {
        while (s_queueServiceRunning)
        {
            try
            {
                int toQueue = 0;
                GenQueMsgMessage[] mdaMsgs = null;

                m_ctx.getDBContext().useTransaction();

                try
                {
                    GenQueMsgMessage[] processable = GenQueMsgMessageTable.getProcessable(m_ctx, "TRUE");
                    s_logger.debug("In QMgr: got " + processable.length + " messages to be processed");

                    int capacity;
                    capacity = m_pool.getMaxThreadCount();
                    s_logger.debug("In QMgr: capacity = " + capacity);
                    // Claims no more rows than the pool has threads; for example 25 processable
                    // rows and 10 threads give capacity 10, leaving the other 15 for later passes.
                    if (capacity > processable.length)
                        capacity = processable.length;
                    s_logger.debug("In QMgr: capacity = " + capacity);

                    // Mark these so that we leave them alone in future runs of ourselves because
                    // of multithreaded business logic
                    mdaMsgs = new GenQueMsgMessage[capacity];
                    for (int i = 0; i < capacity; i++)
                    {
                        s_logger.debug("In QMgr: Looping = " + i);
                        // Every examined row has its processable flag cleared, whatever its
                        // status, so a row with an unexpected status is logged and not left
                        // flagged for the next pass.
                        processable[i].setProcessable("FALSE");
                        if (MsgStatusEnum.MSG_ARRIVED_ENUM.db.equals(processable[i].getStatus()))
                        {
                            s_logger.debug("+++ setting to MSG_PICKED_UP_FOR_SEND");
                            processable[i].setStatus(MsgStatusEnum.MSG_PICKED_UP_FOR_SEND_ENUM.db);
                            processable[i].setSendPickupTime(new java.util.Date());
                            // Only rows in the arrived state are collected for dispatch; toQueue
                            // counts them and bounds the dispatch loop below.
                            mdaMsgs[toQueue++] = processable[i];
                        }
                        else
                        {
                            s_logger.debug("+++ status was messed up:" + processable[i].toString());
                            alertOnQueue(processable[i].getQueueId(), "Invalid status when message [" +
                                         processable[i].getMsgId() + "] picked up for processing: " +
                                         processable[i].getStatus());
                        }

                        GenQueMsgMessageTable.updateProcessed(m_ctx, processable[i]);
                    }

                    // The claims are committed before any worker starts, so a later failure inside
                    // a worker does not undo the pickup.
                    m_ctx.getDBContext().commit();
                }
                catch (AustinException ae)
                {
                    s_logger.debug("Exception in QueueService: " + ae);
                    m_ctx.getDBContext().rollback();
                    ae.printStackTrace();
                    // Zeroing the count skips dispatch, because the rolled-back rows are back in
                    // their earlier state in the database even though the in-memory copies were
                    // already changed.
                    toQueue = 0;
                }

                for (int i = 0; i < toQueue; i++)
                {
                    s_logger.debug("Queueing " + i);
                    QueueServiceRunnable runnable = new QueueServiceRunnable(mdaMsgs[i]);
                    // A false return leaves the message undispatched and only logs it; its row has
                    // already been committed with processable FALSE.
                    if (!m_pool.run(runnable))
                    {
                        this.alertOnQueue(mdaMsgs[i].getQueueId(), "Unable to queue message [" +
                                          mdaMsgs[i].getMsgId() + "] for processing: " +
                                          mdaMsgs[i].getStatus());
                    }
                }

                // Exceptions from this pass, including an interrupted sleep, reach the catch below
                // and are only logged, so the loop keeps running.
                Thread.sleep(s_pollTime);
            }
            catch (Exception e)
            {
                s_logger.debug("Exception in queuemanager pollForMessages(): " + e);
            }
        }

        s_logger.debug("Unbinding queue manager");
        // Reached only after stopSvc(-1) clears the flag; the binding is removed before the JVM
        // exits with status 0.
        RMIUtils.unbindSvc(this);
        s_logger.debug("Queue manager is now exiting safely");
        System.exit(0);
    }

    /**
     * Reports a message queue error in the queue manager's log.
     */
    private void alertOnQueue(int queueId, String alertTxt)
    {
        s_logger.error("queue " + queueId + ": " + alertTxt);
    }

    /**
     * Entry point for program execution. Permits access to a QueueService as RMI
     * service. Creates a thread pool for message processing and then loops
     * continuously waiting for new messages. On receipt of message creates
     * QueueServiceRunnable - the basic runnable for queue message processing.
     */
    public static void main(String args[])
    {
        RMIUtils.setSvcTypeAndName(IRemoteQueueManager.SVC_ENUM);
        FuzaoThread.registerThreadWithPool("qmgr_root", "system", true);

        try
        {
            AustinContext ctx = new AustinContext();

            // Order matters: the pool exists before binding so remote status calls work, and the
            // name is stored before polling. pollForMessages then blocks this thread until
            // shutdown.
            QueueService debug = new QueueService();
            debug.initContext(ctx);
            debug.initializePool();
            s_rmiName = RMIUtils.bindLocalSvc(null, debug);
            debug.pollForMessages();
        }
        catch (Exception ae)
        {
            s_logger.debug(ae);
            ae.printStackTrace();
            s_logger.debug("QueueService exiting due to exception");
            // Any failure during setup, or one that escapes the poll loop, ends the process with
            // status 1.
            System.exit(1);
        }

    }
}
