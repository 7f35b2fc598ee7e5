package welvelix.common;

import austin.context.AustinContext;
import austin.enum_.gen.MsgQueueProtocolEnum;
import austin.enum_.gen.MsgStatusEnum;
import austin.error.AustinException;
import austin.gendb.GenQueMquQueue;
import austin.gendb.GenQueMquQueueTable;

import java.util.concurrent.atomic.AtomicLong;

import selnovel.interfaces.IDoc;

import welvelix.interfaces.IMessage;
import welvelix.interfaces.IMessageProcessor;
import welvelix.interfaces.IMsgQueue;

/**
 * A message queue of the company (a row of tque_mqu_queue): its protocol and the script run on
 * each message it gets. A message sent on it is stored as a document in the doc store and
 * queued as arrived, for the queue service to process.
 */
public class MsgQueue implements IMsgQueue {

    /** where the documents of messages sent as text are kept **/
    public static final String MESSAGES_DIR = "/archives/queues/";

    /** the last time stamp given to the document of a message sent as text **/
    private static final AtomicLong s_lastStamp = new AtomicLong();

    /** the current time in milliseconds, or one past the last stamp given if that is not later **/
    private static long nextStamp() {
        long now = System.currentTimeMillis();
        while (true) {
            long last = s_lastStamp.get();
            long next = Math.max(now, last + 1);
            if (s_lastStamp.compareAndSet(last, next)) {
                return next;
            }
        }
    }

    private AustinContext m_ctx;
    private GenQueMquQueue m_db;

    public MsgQueue(AustinContext ctx, int id, String name, String description, MsgQueueProtocolEnum protocol,
                    String syncScriptPath) {
        this(ctx, new GenQueMquQueue(id, ctx.getCompanyId(), name, description,
                                     protocol == null ? null : protocol.db, syncScriptPath));
    }

    MsgQueue(AustinContext ctx, GenQueMquQueue db) {
        m_ctx = ctx;
        m_db = db;
    }

    public static MsgQueue getMsgQueueByName(AustinContext ctx, String name) throws AustinException {
        GenQueMquQueue q = GenQueMquQueueTable.getByName(ctx, ctx.getCompanyId(), name);
        return q == null ? null : new MsgQueue(ctx, q);
    }

    public static MsgQueue getMsgQueueById(AustinContext ctx, int id) throws AustinException {
        GenQueMquQueue q = GenQueMquQueueTable.getById(ctx, ctx.getCompanyId(), id);
        return q == null ? null : new MsgQueue(ctx, q);
    }

    /** stores the text as a document of the queue, then sends that document **/
    public IMessage sendMsgOnQueue(String docAsStr) {
        String path = MESSAGES_DIR + getName() + "/" + nextStamp() + ".xml";
        IDoc doc = m_ctx.getDocStoreMgr().create(path);
        doc.setContent(docAsStr);
        return sendMsgOnQueue(doc);
    }

    /** a message of the document, arrived and to be processed **/
    public IMessage sendMsgOnQueue(IDoc newDoc) {
        IMessage msg = m_ctx.getQueueMgr().newMessage(getQueueId(), true, MsgStatusEnum.MSG_ARRIVED_ENUM, newDoc.getPath());
        msg.setArrivalInfo(m_db.getProtocol());
        return msg;
    }

    public int getQueueId() { return m_db.getId(); }

    public String getName() { return m_db.getName(); }

    public String getDesc() { return m_db.getDescription(); }

    public MsgQueueProtocolEnum getProtocol() { return MsgQueueProtocolEnum.getEnumFromDbName(m_db.getProtocol()); }

    public String getSyncScriptPath() { return m_db.getSyncScriptPath(); }

    /** the handler of the messages that arrive on a queue: UCCnet's, the one the program has **/
    public static final String MESSAGE_PROCESSOR = "welvelix.common.UCCnetMessageHandler";

    public IMessageProcessor getMessageProcessor() {
        try {
            return (IMessageProcessor) Class.forName(MESSAGE_PROCESSOR).newInstance();
        } catch (Exception e) {
            throw new AustinException("Could not create " + MESSAGE_PROCESSOR, e);
        }
    }

    public void setName(String newName) { m_db.setName(newName); }

    public void setDesc(String newDesc) { m_db.setDescription(newDesc); }

    public void setProtocol(MsgQueueProtocolEnum newProtocol) { m_db.setProtocol(newProtocol == null ? null : newProtocol.db); }

    public void setSyncScriptPath(String newSyncScriptPath) { m_db.setSyncScriptPath(newSyncScriptPath); }

    /** inserts the queue with a new id **/
    public void dbInsert() {
        m_db.setId(GenQueMquQueueTable.getSequence(m_ctx));
        m_db.setCompanyId(m_ctx.getCompanyId());
        GenQueMquQueueTable.insertAll(m_ctx, m_db);
    }

    public void dbUpdate() {
        GenQueMquQueueTable.update(m_ctx, m_db);
    }
}
