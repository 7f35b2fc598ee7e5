/*
 * Starts the queue service on a background thread and checks, through the stored messages, how it
 * handles messages sent on queues. startService gives the service a fresh context of its own,
 * initializes its pool and starts its pollForMessages loop; stopService ends that loop. A test
 * creates a queue with a script document (queue), sends a document on it (send) and polls the
 * stored message with taken until the service has finished with it. The schema and the running
 * service are shared, so queue and document names differ between tests.
 */
package welvelix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.MsgQueueProtocolEnum;
import austin.enum_.gen.MsgStatusEnum;
import austin.gendb.GenQueMsgMessage;
import austin.web.webobjects.controls.DateInputCtrl;

import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import selnovel.interfaces.IDoc;

import sollaro.util.ServiceLoops;

import welvelix.interfaces.IMessage;
import welvelix.interfaces.IMsgQueue;

/**
 * The queue manager service, as QueueService.main runs it after the licence check (its pool and
 * its polling loop): it picks the new messages of the message table, runs the UCCnet processor
 * and the queue's script on each, and marks it done.
 */
public class QueueServiceJobsTest
{
    static AustinContext ctx;
    static QueueService service;
    static Thread loop;

    @BeforeClass
    public static void startService() throws Exception
    {
        TestDB.createSchema();
        ctx = AustinContext.getInitializedContext("acme", "Admin");
        service = new QueueService();
        // The service works with its own new context, separate from the ctx the tests use.
        service.initContext(new AustinContext());
        service.initializePool();
        // The returned thread is kept so that stopService can stop this loop.
        loop = ServiceLoops.start(service, "pollForMessages", "qmgr_root");
    }

    @AfterClass
    public static void stopService() throws Exception
    {
        ServiceLoops.stop(service, loop);
    }

    /**
     * Stores the script at scripts/queues/<name> and creates an HTTP queue that points to it; a
     * name already in use gives null.
     */
    static IMsgQueue queue(String name, String script)
    {
        String path = "scripts/queues/" + name;
        ctx.getDocStoreMgr().create(path, false).setContent(script);
        return ctx.getQueueMgr().createMsgQueue(name, "test queue", MsgQueueProtocolEnum.HTTP_ENUM, path);
    }

    /**
     * The document's content carries its own path, which keeps each message's document distinct.
     */
    static IMessage send(IMsgQueue q, String docPath)
    {
        IDoc doc = ctx.getDocStoreMgr().create(docPath, false);
        doc.setContent("<order id=\"" + docPath + "\"/>");
        return q.sendMsgOnQueue(doc);
    }

    /** the message as stored, once the service no longer has it to process **/
    static IMessage taken(int msgId) throws InterruptedException
    {
        // Polls up to 150 times, 100 ms apart (about 15 s). A message counts as taken once it is
        // no longer processable and has left the arrived status. If it has not reached the done
        // status, it is accepted only from the 32nd poll on (about 3 s), so a message stuck in an
        // earlier status still returns.
        for (int i = 0; i < 150; i++) {
            IMessage m = Message.getByMsgId(ctx, msgId + "");
            if (!m.getProcessable() && m.getStatus() != MsgStatusEnum.MSG_ARRIVED_ENUM
                && (m.getStatus() == MsgStatusEnum.MSG_SYNC_PROCESSING_DONE_ENUM || i > 30)) {
                return m;
            }
            Thread.sleep(100);
        }
        // Reached only after all 150 polls fail.
        throw new AssertionError("message " + msgId + " was not processed");
    }

    @Test
    public void newMessageIsProcessedByItsProcessorAndItsQueueScript() throws Exception
    {
        // The queue's script stamps the message document with "synced" = "by <message id>", which
        // is checked below.
        IMsgQueue q = queue("orders", "setDocAttribute(getMsgDoc(message), \"synced\", \"by \" + getMsgId(message));");
        IMessage sent = send(q, "messages/order1.xml");
        assertEquals(MsgStatusEnum.MSG_ARRIVED_ENUM, sent.getStatus());
        assertTrue(sent.getProcessable());

        IMessage m = taken(sent.getMsgId());
        assertEquals(MsgStatusEnum.MSG_SYNC_PROCESSING_DONE_ENUM, m.getStatus());
        assertNotNull(m.getSendPickupTime());
        assertNotNull(m.getSyncCompletionTime());
        // the UCCnet processor submitted the document and kept the registry's answer
        assertEquals("uccnet/responses/" + m.getMsgId() + "_sync", m.getProtocolRspPath());
        assertTrue(m.getProtocolResponseDoc().getContent(),
                   m.getProtocolResponseDoc().getContent().startsWith("request " + m.getMsgId() + " accepted"));
        // the queue's script ran with the message
        assertEquals("by " + m.getMsgId(), m.getDoc().getAttribute("synced"));

        // and the message is read back by its queue and the day it arrived
        String today = DateInputCtrl.dateOnlyFormat.format(new Date());
        // The range from today to today finds the one message sent on this queue.
        GenQueMsgMessage[] list = QueueManager.getMessagesFromQueue(ctx, q.getQueueId() + "", today, today);
        assertEquals(1, list.length);
        assertEquals(m.getMsgId(), list[0].getMsgId());
        // A day range before any message was sent returns nothing.
        assertEquals(0, QueueManager.getMessagesFromQueue(ctx, q.getQueueId() + "", "01-Jan-2001", "31-Jan-2001").length);
    }

    @Test
    public void messagesArrivingTogetherForANewFolderAreAllProcessed() throws Exception
    {
        // Removing the responses folder tree means the four messages below arrive while their
        // response folder does not exist yet.
        ctx.getDocStoreMgr().delete("uccnet/", true);
        IMsgQueue q = queue("together", "");
        IMessage[] sent = new IMessage[4];
        // All four are committed together, so the service finds them in the same poll.
        ctx.getDBContext().useTransaction();
        for (int i = 0; i < sent.length; i++) {
            sent[i] = send(q, "messages/together" + i + ".xml");
        }
        ctx.getDBContext().commit();
        for (int i = 0; i < sent.length; i++) {
            assertEquals(MsgStatusEnum.MSG_SYNC_PROCESSING_DONE_ENUM, taken(sent[i].getMsgId()).getStatus());
        }
    }

    @Test
    public void failingQueueScriptLeavesTheMessagePickedUp() throws Exception
    {
        // The script dereferences null and throws, so processing stops after pickup: no completion
        // time, and taken returns it only after its grace polls.
        IMsgQueue q = queue("broken", "x = null; x.foo();");
        IMessage m = taken(send(q, "messages/order2.xml").getMsgId());
        assertEquals(MsgStatusEnum.MSG_PICKED_UP_FOR_SEND_ENUM, m.getStatus());
        assertFalse(m.getProcessable());
        assertNull(m.getSyncCompletionTime());
    }

    @Test
    public void unknownOrDuplicateQueue() throws Exception
    {
        // An unknown queue name gives null, both for the lookup and for queueing an outbound
        // message.
        assertNull(ctx.getQueueMgr().getMsgQueueByName("no such queue"));
        assertNull(ctx.getQueueMgr().queueOutboundMessage("no such queue", "messages/x.xml"));
        queue("twice", "");
        // A second queue of the same name is refused with null, even with another protocol.
        assertNull(ctx.getQueueMgr().createMsgQueue("twice", "again", MsgQueueProtocolEnum.JMS_ENUM, ""));
    }
}
