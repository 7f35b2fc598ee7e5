/*
 * Holds one row of the tque_msg_message table in memory, with one field per column in the table's
 * column order. The no-argument constructor sets every field to -1, an empty string or null, the
 * same values GenQueMsgMessageTable uses for SQL NULLs. The full constructor and the string
 * setters pass text through StringUtils.checkStringLength with the column's declared width.
 * GenQueMsgMessageTable builds instances from result sets and reads them back through the getters
 * when it writes rows.
 */
package austin.gendb;

import austin.util.StringUtils;

import java.util.Date;

/**
 * <b>GenQueMsgMessage</b> table definition
 * <pre>
 *     <b>CREATE TABLE tque_msg_message (
 *        msg_msg_id                    number(9, 0) not null,
 *        msg_cmp_id                    number(9, 0) not null,
 *        msg_user_id                   number(9, 0),
 *        msg_queue_id                  number(9, 0) not null,
 *        msg_processable               varchar2(10),
 *        msg_status                    varchar2(50),
 *        msg_doc_path                  varchar2(1000),
 *        msg_protocol_rsp_path         varchar2(1000),
 *        msg_app_rsp_path              varchar2(1000),
 *        msg_arrival_time              date,
 *        msg_send_pickup_time          date,
 *        msg_processed_time            date,
 *        msg_protocol                  varchar2(200),
 *        msg_partner                   varchar2(200),
 *        msg_comments                  varchar2(2000)
 *     )</b>
 * </pre>
 */
public class GenQueMsgMessage implements Cloneable {

    /**
     * Shared zero-length array that GenQueMsgMessageTable hands to ArrayList.toArray, so query
     * results come back typed as GenQueMsgMessage[] rather than Object[].
     */
    public static final GenQueMsgMessage[] EMPTY_ARRAY = new GenQueMsgMessage [0];

    /**
     * The four ids use -1, not 0, as the unset marker, because a stored 0 can be a real value;
     * processRecord keeps a stored 0 and maps only SQL NULL to -1.
     */
    protected int      m_msgId;
    protected int      m_cmpId;
    protected int      m_userId;
    protected int      m_queueId;
    protected String   m_processable;
    protected String   m_status;
    protected String   m_docPath;
    protected String   m_protocolRspPath;
    protected String   m_appRspPath;
    /**
     * The three timestamps are the only fields left null when unset, because strings default to
     * empty instead, so only these need null checks before use.
     */
    protected Date     m_arrivalTime;
    protected Date     m_sendPickupTime;
    protected Date     m_processedTime;
    protected String   m_protocol;
    protected String   m_partner;
    protected String   m_comments;

    public GenQueMsgMessage()
    {
        m_msgId = -1;
        m_cmpId = -1;
        m_userId = -1;
        m_queueId = -1;
        m_processable = "";
        m_status = "";
        m_docPath = "";
        m_protocolRspPath = "";
        m_appRspPath = "";
        m_arrivalTime = null;
        m_sendPickupTime = null;
        m_processedTime = null;
        m_protocol = "";
        m_partner = "";
        m_comments = "";
    }

    /**
     * Parameters follow the column order of tque_msg_message, which is also the order
     * processRecord reads them by position. Each string goes through checkString with an empty
     * default and then checkStringLength with its column width, for example 10 for processable and
     * 2000 for comments. Ids and dates are stored as given.
     */
    public GenQueMsgMessage(
        int msgId,
        int cmpId,
        int userId,
        int queueId,
        String processable,
        String status,
        String docPath,
        String protocolRspPath,
        String appRspPath,
        Date arrivalTime,
        Date sendPickupTime,
        Date processedTime,
        String protocol,
        String partner,
        String comments)
    {
        m_msgId = msgId;
        m_cmpId = cmpId;
        m_userId = userId;
        m_queueId = queueId;
        m_processable = StringUtils.checkStringLength(StringUtils.checkString(processable, ""), 10);
        m_status = StringUtils.checkStringLength(StringUtils.checkString(status, ""), 50);
        m_docPath = StringUtils.checkStringLength(StringUtils.checkString(docPath, ""), 1000);
        m_protocolRspPath = StringUtils.checkStringLength(StringUtils.checkString(protocolRspPath, ""), 1000);
        m_appRspPath = StringUtils.checkStringLength(StringUtils.checkString(appRspPath, ""), 1000);
        m_arrivalTime = arrivalTime;
        m_sendPickupTime = sendPickupTime;
        m_processedTime = processedTime;
        m_protocol = StringUtils.checkStringLength(StringUtils.checkString(protocol, ""), 200);
        m_partner = StringUtils.checkStringLength(StringUtils.checkString(partner, ""), 200);
        m_comments = StringUtils.checkStringLength(StringUtils.checkString(comments, ""), 2000);
    }

    public int getMsgId()
    {
        return m_msgId;
    }

    public void setMsgId(int msgId)
    {
        m_msgId = msgId;
    }

    public int getCmpId()
    {
        return m_cmpId;
    }

    public void setCmpId(int cmpId)
    {
        m_cmpId = cmpId;
    }

    public int getUserId()
    {
        return m_userId;
    }

    public void setUserId(int userId)
    {
        m_userId = userId;
    }

    public int getQueueId()
    {
        return m_queueId;
    }

    public void setQueueId(int queueId)
    {
        m_queueId = queueId;
    }

    public String getProcessable()
    {
        return m_processable;
    }

    /**
     * Unlike the constructor, the string setters skip the checkString step and pass the value
     * straight to checkStringLength, here with the same width of 10.
     */
    public void setProcessable(String processable)
    {
        m_processable = StringUtils.checkStringLength(processable, 10);
    }

    public String getStatus()
    {
        return m_status;
    }

    public void setStatus(String status)
    {
        m_status = StringUtils.checkStringLength(status, 50);
    }

    public String getDocPath()
    {
        return m_docPath;
    }

    public void setDocPath(String docPath)
    {
        m_docPath = StringUtils.checkStringLength(docPath, 1000);
    }

    public String getProtocolRspPath()
    {
        return m_protocolRspPath;
    }

    public void setProtocolRspPath(String protocolRspPath)
    {
        m_protocolRspPath = StringUtils.checkStringLength(protocolRspPath, 1000);
    }

    public String getAppRspPath()
    {
        return m_appRspPath;
    }

    public void setAppRspPath(String appRspPath)
    {
        m_appRspPath = StringUtils.checkStringLength(appRspPath, 1000);
    }

    public Date getArrivalTime()
    {
        return m_arrivalTime;
    }

    public void setArrivalTime(Date arrivalTime)
    {
        // The Date is stored by reference, so later changes to the passed object also show up in
        // this row, and getters hand out that same object.
        m_arrivalTime = arrivalTime;
    }

    public Date getSendPickupTime()
    {
        return m_sendPickupTime;
    }

    public void setSendPickupTime(Date sendPickupTime)
    {
        m_sendPickupTime = sendPickupTime;
    }

    public Date getProcessedTime()
    {
        return m_processedTime;
    }

    public void setProcessedTime(Date processedTime)
    {
        m_processedTime = processedTime;
    }

    public String getProtocol()
    {
        return m_protocol;
    }

    public void setProtocol(String protocol)
    {
        m_protocol = StringUtils.checkStringLength(protocol, 200);
    }

    public String getPartner()
    {
        return m_partner;
    }

    public void setPartner(String partner)
    {
        m_partner = StringUtils.checkStringLength(partner, 200);
    }

    public String getComments()
    {
        return m_comments;
    }

    public void setComments(String comments)
    {
        m_comments = StringUtils.checkStringLength(comments, 2000);
    }

    /**
     * Multi-line dump of every field for logging; string concatenation prints a null date as
     * 'null'.
     */
    public String toString() {
        return "<== object 'GenQueMsgMessage'\n" +
            "    m_msgId = '" + m_msgId + "'\n" +
            "    m_cmpId = '" + m_cmpId + "'\n" +
            "    m_userId = '" + m_userId + "'\n" +
            "    m_queueId = '" + m_queueId + "'\n" +
            "    m_processable = '" + m_processable + "'\n" +
            "    m_status = '" + m_status + "'\n" +
            "    m_docPath = '" + m_docPath + "'\n" +
            "    m_protocolRspPath = '" + m_protocolRspPath + "'\n" +
            "    m_appRspPath = '" + m_appRspPath + "'\n" +
            "    m_arrivalTime = '" + m_arrivalTime + "'\n" +
            "    m_sendPickupTime = '" + m_sendPickupTime + "'\n" +
            "    m_processedTime = '" + m_processedTime + "'\n" +
            "    m_protocol = '" + m_protocol + "'\n" +
            "    m_partner = '" + m_partner + "'\n" +
            "    m_comments = '" + m_comments + "'\n" +
            "==>\n";
    }

    /**
     * The class implements Cloneable, so Object.clone does not throw here and makes a
     * field-by-field copy. The clone therefore shares its Date objects with the original, while
     * ints are copied and strings cannot be changed.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
