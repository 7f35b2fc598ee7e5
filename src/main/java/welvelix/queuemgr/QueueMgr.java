package welvelix.queuemgr;

import austin.context.AustinContext;
import austin.util.EmailBean;
import austin.util.Queue;

import selnovel.interfaces.IDoc;

/**
 * This class is the Queue Manager wrapper
 * The only communication to the queue manager should be done by this class
 *
 * There's Collectors from two daemons : EmailDeamon and QueMgrDaemon.
 *
 */
public class QueueMgr {

    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/welvelix/queuemgr/QueueMgr.java#1 $";
    private static final String cvsTagName = "$Name:  $";

    private static Queue documentQue;
    private static QueMgrDaemon queDaemon;
    private static Queue emailQue;
    private static EmailDaemon emailDaemon;

    /**
     * make sure that the daemons & Queues are correctly started
     * started on usage only
     */
    private synchronized static void checkSetup(){
        // Synchronized so that concurrent first callers create only one queue and one daemon of
        // each kind. Each queue is created before the daemon that is handed it.
        if (QueueMgr.documentQue==null)
            QueueMgr.documentQue = new Queue();

        if (QueueMgr.queDaemon==null){
            QueueMgr.queDaemon = new QueMgrDaemon(documentQue);
            QueueMgr.queDaemon.start();
            System.out.println("Queue Manager Daemon started");
        }
        if (QueueMgr.emailQue==null)
            QueueMgr.emailQue = new Queue();

        if (QueueMgr.emailDaemon==null){
            QueueMgr.emailDaemon = new EmailDaemon(emailQue);
            QueueMgr.emailDaemon.start();
            System.out.println("Email Sending Daemon started");
        }
    }

    /**
     * Send an email - asynchronically
     * @param ctx the context
     * @param mail the email parameters
     * @return success only means that the mail was succesfully enqueued
     */
    public static boolean sendEmail(AustinContext ctx, EmailBean mail){
        checkSetup();

        // Returns true once the mail is enqueued. Sending happens later on the email daemon
        // thread, so send failures are not reported to this caller.
        emailQue.put(mail);

        return true;
    }

    /**
     * handle an output
     * transport the documents + distribution.
     * 
     * @param ctx user context
     * @param docs list of documents
     * @param dist distribution
     * @param distGrp distribution group
     * @param distMess distribution message
     * @return status
     */
    public static boolean handleOutBound(AustinContext ctx, IDoc[] docs, String dist, String distGrp, String distMess){
        // Null docs give a null path array in the entry. A null element inside docs would throw
        // here.
        String[] aPaths = null;

        if (null!=docs) {
            aPaths = new String[docs.length];
            for (int i=0;i<docs.length;i++)
                aPaths[i] = docs[i].getPath();
        }

        QueueEntry qEntry = new QueueEntry( ctx.getSecurityContext().getUserId(), ctx.getCompanyId(),
            dist, distGrp, distMess, aPaths);

        // The entry is read from ctx before setup, so a context without a security context fails
        // before this call queues anything.
        checkSetup();

        QueueMgr.documentQue.put(qEntry);

        return true;
    }

}
