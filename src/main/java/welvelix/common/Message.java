/*
 * Message wraps a tque_msg_message row together with the context used to reach the doc store. The
 * getters and setters read and write fields of that row object only; nothing here saves the
 * changes to the database. The document accessors turn the stored paths into doc store documents
 * through doc, and getAttachments collects whichever of those documents exist. Several accessors
 * map to columns with other names: the arrival info is the protocol column, the sync status type
 * is the partner column, the sync status is the comments column, and the sync completion time is
 * the processed time.
 */
package welvelix.common;

import austin.context.AustinContext;
import austin.enum_.gen.MsgStatusEnum;
import austin.error.AustinException;
import austin.gendb.GenQueMsgMessage;
import austin.gendb.GenQueMsgMessageTable;

import java.util.Date;

import selnovel.interfaces.IDoc;

import welvelix.interfaces.IMessage;
import welvelix.interfaces.IMsgQueue;

/**
 * A message of a message queue (a row of tque_msg_message): its document, the protocol's and the
 * application's responses (documents in the doc store), its status and times.
 */
public class Message implements IMessage {

    private AustinContext m_ctx;
    private GenQueMsgMessage m_db;

    public Message(AustinContext ctx, GenQueMsgMessage db) {
        m_ctx = ctx;
        m_db = db;
    }

    /** the message of that id in the context's company, or null **/
    public static Message getByMsgId(AustinContext ctx, String sMsgId) throws AustinException {
        // The id is trimmed and parsed first, so " 42 " gives 42, while text that is not an
        // integer throws NumberFormatException before any query runs.
        int id = Integer.parseInt(sMsgId.trim());
        GenQueMsgMessage[] rows = GenQueMsgMessageTable.execDynQuery(ctx,
            "SELECT * FROM tque_msg_message WHERE msg_msg_id = " + id + " AND msg_cmp_id = " + ctx.getCompanyId());
        // Only the first row returned is wrapped, and no row gives null rather than an exception.
        return rows.length == 0 ? null : new Message(ctx, rows[0]);
    }

    private IDoc doc(String path) throws AustinException {
        // A null or empty path gives null without asking the doc store, so a message without, for
        // example, an application response returns null from getAppResponseDoc.
        return path == null || path.length() == 0 ? null : m_ctx.getDocStoreMgr().get(path);
    }

    public AustinContext getContext() { return m_ctx; }

    public GenQueMsgMessage getDBObject() { return m_db; }

    public int getMsgId() { return m_db.getMsgId(); }

    public int getCmpId() { return m_db.getCmpId(); }

    public int getUserId() { return m_db.getUserId(); }

    public int getQueueId() { return m_db.getQueueId(); }

    public IMsgQueue getQueue() { return MsgQueue.getMsgQueueById(m_ctx, getQueueId()); }

    /**
     * Only the text TRUE, in any case, counts as processable; null or any other value gives false.
     * This matches the TRUE and FALSE that setProcessable writes.
     */
    public boolean getProcessable() { return "TRUE".equalsIgnoreCase(m_db.getProcessable()); }

    public MsgStatusEnum getStatus() { return MsgStatusEnum.getEnumFromDbName(m_db.getStatus()); }

    public String getDocPath() { return m_db.getDocPath(); }

    public IDoc getDoc() throws AustinException { return doc(getDocPath()); }

    public String getProtocolRspPath() { return m_db.getProtocolRspPath(); }

    public IDoc getProtocolResponseDoc() throws AustinException { return doc(getProtocolRspPath()); }

    public String getAppRspPath() { return m_db.getAppRspPath(); }

    public IDoc getAppResponseDoc() throws AustinException { return doc(getAppRspPath()); }

    public Date getArrivalTime() { return m_db.getArrivalTime(); }

    /** the protocol and the partner it came from **/
    public String getArrivalInfo() { return m_db.getProtocol(); }

    public Date getSendPickupTime() { return m_db.getSendPickupTime(); }

    public Date getSyncCompletionTime() { return m_db.getProcessedTime(); }

    public String getSyncStatusType() { return m_db.getPartner(); }

    public String getSyncStatus() { return m_db.getComments(); }

    public void setMsgId(int msgId) { m_db.setMsgId(msgId); }

    public void setCmpId(int compId) { m_db.setCmpId(compId); }

    public void setUserId(int userId) { m_db.setUserId(userId); }

    public void setQueueId(int queueId) { m_db.setQueueId(queueId); }

    public void setProcessable(boolean b) { m_db.setProcessable(b ? "TRUE" : "FALSE"); }

    /**
     * The status is stored as its enum's db name, which getStatus maps back to the enum; a null
     * status fails here.
     */
    public void setStatus(MsgStatusEnum status) { m_db.setStatus(status.db); }

    public void setDocPath(String path) { m_db.setDocPath(path); }

    /**
     * A null document clears the stored path, and getDoc then returns null.
     */
    public void setDoc(IDoc doc) throws AustinException { setDocPath(doc == null ? null : doc.getPath()); }

    public void setProtocolRspPath(String path) { m_db.setProtocolRspPath(path); }

    public void setProtocolResponseDoc(IDoc doc) throws AustinException { setProtocolRspPath(doc == null ? null : doc.getPath()); }

    public void setAppRspPath(String path) { m_db.setAppRspPath(path); }

    public void setAppResponseDoc(IDoc doc) throws AustinException { setAppRspPath(doc == null ? null : doc.getPath()); }

    public void setArrivalTime(Date dt) { m_db.setArrivalTime(dt); }

    public void setArrivalInfo(String info) { m_db.setProtocol(info); }

    public void setSendPickupTime(Date dt) { m_db.setSendPickupTime(dt); }

    public void setSyncCompletionTime(Date dt) { m_db.setProcessedTime(dt); }

    public void setSyncStatusType(String type) { m_db.setPartner(type); }

    public void setSyncStatus(String status) { m_db.setComments(status); }

    /** the message's documents that exist: its own, then the protocol's and the application's responses **/
    public java.util.HashMap getAttachments() throws AustinException {
        java.util.ArrayList docs = new java.util.ArrayList();
        // The order is fixed as own document, protocol response, then application response.
        // Missing documents are skipped, so positions shift: with no protocol response, the
        // application response comes second.
        IDoc[] all = { getDoc(), getProtocolResponseDoc(), getAppResponseDoc() };
        for (int i = 0; i < all.length; i++) {
            if (all[i] != null) docs.add(all[i]);
        }
        return austin.interpreter.util.ScriptUtils.buildHashMapFromArray(docs.toArray());
    }

    public String toString() {
        // The status appears as its raw column text, not as the enum, so an unknown value still
        // prints.
        return "[message " + getMsgId() + " queue " + getQueueId() + " " + m_db.getStatus() + " " + getDocPath() + "]";
    }
}
