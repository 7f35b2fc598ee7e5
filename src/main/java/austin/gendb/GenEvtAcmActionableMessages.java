/*
 * Holds one row of tevt_acm_actionable_messages as a mutable bean with four int ids, six strings
 * and one Date. The no-argument constructor fills every field with the same sentinels (-1, empty
 * string, null) that GenEvtAcmActionableMessagesTable substitutes for SQL NULL. The full
 * constructor and the string setters pass each string to StringUtils along with the varchar2 width
 * of its column. The table class builds instances through the full constructor when reading rows,
 * and reads them back through the getters when inserting.
 */
package austin.gendb;

import austin.util.StringUtils;

import java.util.Date;

/**
 * <b>GenEvtAcmActionableMessages</b> table definition
 * <pre>
 *     <b>CREATE TABLE tevt_acm_actionable_messages (
 *        acm_id                        number(9, 0) not null,
 *        acm_company_id                number(9, 0) not null,
 *        acm_queue_id                  number(9, 0),
 *        acm_msg_id                    number(9, 0),
 *        acm_description               varchar2(4000),
 *        acm_message_type              varchar2(50),
 *        acm_user_ids                  varchar2(4000),
 *        acm_recipient_type            varchar2(50),
 *        acm_status                    varchar2(50),
 *        acm_time_stamp                date,
 *        acm_key                       varchar2(200)
 *     )</b>
 * </pre>
 */
public class GenEvtAcmActionableMessages implements Cloneable {

    /**
     * Zero-length array that the table processor hands to toArray, so that process returns a real
     * GenEvtAcmActionableMessages[] that callers can cast to; because it is empty and final, one
     * instance can be shared.
     */
    public static final GenEvtAcmActionableMessages[] EMPTY_ARRAY = new GenEvtAcmActionableMessages [0];

    protected int      m_id;
    protected int      m_companyId;
    protected int      m_queueId;
    protected int      m_msgId;
    protected String   m_description;
    protected String   m_messageType;
    protected String   m_userIds;
    protected String   m_recipientType;
    protected String   m_status;
    /**
     * This is the only mutable reference field, so it is the one value that a clone and its source
     * share.
     */
    protected Date     m_timeStamp;
    protected String   m_key;

    /**
     * Field for field, these match what processRecord produces for NULL columns, so a fresh object
     * and a row with NULLs look alike.
     */
    public GenEvtAcmActionableMessages()
    {
        m_id = -1;
        m_companyId = -1;
        m_queueId = -1;
        m_msgId = -1;
        m_description = "";
        m_messageType = "";
        m_userIds = "";
        m_recipientType = "";
        m_status = "";
        m_timeStamp = null;
        m_key = "";
    }

    /**
     * processRecord calls this for every row. The ints and the Date are stored as given. Each
     * string goes through checkString with an empty fallback, then through checkStringLength with
     * its column width: 4000, 50 or 200.
     */
    public GenEvtAcmActionableMessages(
        int id,
        int companyId,
        int queueId,
        int msgId,
        String description,
        String messageType,
        String userIds,
        String recipientType,
        String status,
        Date timeStamp,
        String key)
    {
        m_id = id;
        m_companyId = companyId;
        m_queueId = queueId;
        m_msgId = msgId;
        m_description = StringUtils.checkStringLength(StringUtils.checkString(description, ""), 4000);
        m_messageType = StringUtils.checkStringLength(StringUtils.checkString(messageType, ""), 50);
        m_userIds = StringUtils.checkStringLength(StringUtils.checkString(userIds, ""), 4000);
        m_recipientType = StringUtils.checkStringLength(StringUtils.checkString(recipientType, ""), 50);
        m_status = StringUtils.checkStringLength(StringUtils.checkString(status, ""), 50);
        // The caller's Date reference is stored, not copied, so later changes to that Date show
        // through getTimeStamp.
        m_timeStamp = timeStamp;
        m_key = StringUtils.checkStringLength(StringUtils.checkString(key, ""), 200);
    }

    public int getId()
    {
        return m_id;
    }

    public void setId(int id)
    {
        m_id = id;
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public int getQueueId()
    {
        return m_queueId;
    }

    public void setQueueId(int queueId)
    {
        m_queueId = queueId;
    }

    public int getMsgId()
    {
        return m_msgId;
    }

    public void setMsgId(int msgId)
    {
        m_msgId = msgId;
    }

    public String getDescription()
    {
        return m_description;
    }

    public void setDescription(String description)
    {
        // Unlike the constructor, the string setters call only checkStringLength and skip
        // checkString, so a null argument reaches checkStringLength unchanged.
        m_description = StringUtils.checkStringLength(description, 4000);
    }

    public String getMessageType()
    {
        return m_messageType;
    }

    public void setMessageType(String messageType)
    {
        m_messageType = StringUtils.checkStringLength(messageType, 50);
    }

    public String getUserIds()
    {
        return m_userIds;
    }

    public void setUserIds(String userIds)
    {
        m_userIds = StringUtils.checkStringLength(userIds, 4000);
    }

    public String getRecipientType()
    {
        return m_recipientType;
    }

    public void setRecipientType(String recipientType)
    {
        m_recipientType = StringUtils.checkStringLength(recipientType, 50);
    }

    public String getStatus()
    {
        return m_status;
    }

    public void setStatus(String status)
    {
        m_status = StringUtils.checkStringLength(status, 50);
    }

    public Date getTimeStamp()
    {
        return m_timeStamp;
    }

    public void setTimeStamp(Date timeStamp)
    {
        m_timeStamp = timeStamp;
    }

    public String getKey()
    {
        return m_key;
    }

    public void setKey(String key)
    {
        m_key = StringUtils.checkStringLength(key, 200);
    }

    /**
     * Debug dump with one field per line and each value in single quotes; a null Date prints as
     * null.
     */
    public String toString() {
        return "<== object 'GenEvtAcmActionableMessages'\n" +
            "    m_id = '" + m_id + "'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_queueId = '" + m_queueId + "'\n" +
            "    m_msgId = '" + m_msgId + "'\n" +
            "    m_description = '" + m_description + "'\n" +
            "    m_messageType = '" + m_messageType + "'\n" +
            "    m_userIds = '" + m_userIds + "'\n" +
            "    m_recipientType = '" + m_recipientType + "'\n" +
            "    m_status = '" + m_status + "'\n" +
            "    m_timeStamp = '" + m_timeStamp + "'\n" +
            "    m_key = '" + m_key + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone makes a shallow field copy: the ints and immutable Strings become independent,
     * but m_timeStamp still points at the same Date. CloneNotSupportedException is still declared,
     * so callers must handle it.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
