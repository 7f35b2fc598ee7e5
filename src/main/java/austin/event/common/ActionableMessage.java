/*
 * Wraps one actionable-message database record together with an in-memory map of string attributes
 * keyed by fixed names. An instance is built either from a queue message through the public
 * constructor, which leaves the record id at its default, or from an existing row through getById,
 * which also loads that row's attributes. log assigns a sequence id and inserts the record, and
 * refuses to write again once the id differs from the default.
 */
package austin.event.common;

import austin.context.AustinContext;
import austin.enum_.gen.ActionableStatusEnum;
import austin.enum_.gen.RecipientTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenEvtAcaActionableAttributes;
import austin.gendb.GenEvtAcaActionableAttributesTable;
import austin.gendb.GenEvtAcmActionableMessages;
import austin.gendb.GenEvtAcmActionableMessagesTable;
import austin.logger.Logger;
import austin.util.Checks;
import austin.util.StringUtils;

import java.util.Date;
import java.util.HashMap;

import welvelix.interfaces.IMessage;

public class ActionableMessage {
    private static final String cvsHeader =
            "$Header: //depot/dev/release/4_2_0/main/src/java/austin/event/common/ActionableMessage.java#1 $";
    private static final String cvsTagName =
            "$Name: twice_cooked_tag_before_dev_merge_20030616 $";

    /**
     * The class object is resolved once through classForName and kept in actionableMessageClass;
     * the logger is named after that class.
     */
    private static Logger logger =
        Logger.getLogger((ActionableMessage.actionableMessageClass == null ?
            actionableMessageClass = classForName("austin.event.common.ActionableMessage") :
            ActionableMessage.actionableMessageClass).getName());

    private GenEvtAcmActionableMessages m_genAcm = null;

    /**
     * Every setter stores a String here, which the casts in the getters rely on.
     */
    private HashMap m_hmAttributes = new HashMap();

    private AustinContext m_ctx = null;

    /**
     * Map keys for the attributes; getById fills the same map with names read from the attributes
     * table, so these must match the stored names to be found.
     */
    private final String ACTION        = "ACTION";
    private final String QUEUE_ID      = "QUEUE_ID";
    private final String MESSAGE_ID    = "MESSAGE_ID";
    private final String STATE         = "STATE";
    private final String ENTRY_IDENTIFIER = "ENTRY_IDENTIFIER";

    public ActionableMessage(AustinContext ctx, IMessage message, String description, String message_type,
                                 String user_id, RecipientTypeEnum recipient_type, ActionableStatusEnum status,
                                 Date time_stamp, String key) {
        // The record gets Checks.ACTIONABLE_MESSAGES_ID_DEFAULT_VALUE as its id, the context's
        // company id, and the queue and message ids of the message; the enums supply their db
        // codes.
        this(ctx, new GenEvtAcmActionableMessages(Checks.ACTIONABLE_MESSAGES_ID_DEFAULT_VALUE,
                                                  ctx.getCompanyId(),
                                                  message.getQueueId(),
                                                  message.getMsgId(), description, message_type,
                                                  user_id, recipient_type.db, status.db,
                                                  time_stamp, key));
    }

    private ActionableMessage(AustinContext ctx, GenEvtAcmActionableMessages genAcm) {
        m_ctx = ctx;
        m_genAcm = genAcm;
    }

    private void setAttribute(Object name, Object value) { m_hmAttributes.put(name, value); }

    private Object getAttribute(Object name) { return m_hmAttributes.get(name); }

    /**
     * Replaces the whole map rather than merging, so attributes set earlier are dropped.
     */
    private void setAllAttributes(HashMap hm) { m_hmAttributes = hm; }

    private void setId(int id) { m_genAcm.setId(id); }

    public void setState(String status) {
        setAttribute(STATE, status);
    }

    public void setAction(String action) {
        setAttribute(ACTION, action);
    }

    public void setQueueId(int queueId) {
        // Stored as decimal text, so 42 becomes "42" and getQueueId parses it back.
        setAttribute(QUEUE_ID, queueId+"");
    }

    public void setMessageId(int messageId) {
        setAttribute(MESSAGE_ID, messageId+"");
    }

    public void setEntryIdentifier(String entryIdentifier) {
        setAttribute(ENTRY_IDENTIFIER, entryIdentifier);
    }

    public int getId() {
        return m_genAcm.getId();
    }

    public String getRecipientType() {
        return m_genAcm.getRecipientType();
    }

    public Date getTimeStamp() {
        return m_genAcm.getTimeStamp();
    }

    public String getStatus() {
        return m_genAcm.getStatus();
    }

    public String getAction() {
        return (String) getAttribute(ACTION);
    }

    public int getQueueId() {
        return StringUtils.checkInt((String) getAttribute(QUEUE_ID), -1);
    }

    public int getMessageId() {
        return StringUtils.checkInt((String) getAttribute(MESSAGE_ID), -1);
    }

    public String getEntryIdentifier() {
        return (String) getAttribute(ENTRY_IDENTIFIER);
    }

    public boolean log() throws AustinException {
        // A record whose id already differs from the default was written or loaded before, so
        // nothing is inserted and false is returned.
        if(getId() != Checks.ACTIONABLE_MESSAGES_ID_DEFAULT_VALUE) {
            return false;
        }

        // The id is set before the insert so the row carries it and a repeated call takes the
        // early return. Only the message record is written here, not the attribute map.
        setId(GenEvtAcmActionableMessagesTable.getSequence(m_ctx));
        GenEvtAcmActionableMessagesTable.insertAll(m_ctx, m_genAcm);

        return true;
    }

    public static ActionableMessage getById(AustinContext ctx, int id) throws AustinException {
        GenEvtAcmActionableMessages genAcm = GenEvtAcmActionableMessagesTable.getById(ctx, ctx.getCompanyId(), id);
        if(genAcm == null) {
            return null;
        }

        ActionableMessage msg = new ActionableMessage(ctx, genAcm);
        // now get all the attributes and set them
        GenEvtAcaActionableAttributes[] attrs = GenEvtAcaActionableAttributesTable.getByActionableId(ctx, ctx.getCompanyId(), genAcm.getId());
        // Each attribute row becomes one name/value entry; when two rows share a name, the later
        // one in the array wins.
        HashMap hm = new HashMap(attrs.length);
        for(int i = 0; i< attrs.length; i++) {
            hm.put(attrs[i].getName(), attrs[i].getValue());
        }
        msg.setAllAttributes(hm);
        return msg;
    }

    static Class actionableMessageClass;

  /**
   * Wraps ClassNotFoundException in the unchecked NoClassDefFoundError, so the static logger
   * initializer needs no try block.
   */
  static Class classForName(String className) {
    try { return Class.forName(className); }
    catch ( ClassNotFoundException e ) { throw new NoClassDefFoundError(e.getMessage()); }
  }

}
