/*
 * Holds one row of taud_alo_audit_log as a mutable, cloneable value object, with -1 and
 * empty-string defaults and length checks on the two text fields matching their varchar2 sizes.
 */
package austin.gendb;

import austin.util.StringUtils;

import java.util.Date;

/**
 * <b>GenAudAloAuditLog</b> table definition
 * <pre>
 *     <b>CREATE TABLE taud_alo_audit_log (
 *        alo_id                        number(9, 0) not null,
 *        alo_cmp_id                    number(9, 0) not null,
 *        alo_event_name                varchar2(200),
 *        alo_time_stamp                date,
 *        alo_user_id                   number(9, 0),
 *        alo_message                   varchar2(4000)
 *     )</b>
 * </pre>
 */
public class GenAudAloAuditLog implements Cloneable {

    /**
     * Shared zero-length array passed to toArray so that the result has this element type.
     */
    public static final GenAudAloAuditLog[] EMPTY_ARRAY = new GenAudAloAuditLog [0];

    protected int      m_id;
    protected int      m_cmpId;
    protected String   m_eventName;
    protected Date     m_timeStamp;
    protected int      m_userId;
    protected String   m_message;

    /**
     * The defaults match the table processor's DEFAULT_VALUE constants: -1 for numbers, empty
     * string for text, null for the date.
     */
    public GenAudAloAuditLog()
    {
        m_id = -1;
        m_cmpId = -1;
        m_eventName = "";
        m_timeStamp = null;
        m_userId = -1;
        m_message = "";
    }

    public GenAudAloAuditLog(
        int id,
        int cmpId,
        String eventName,
        Date timeStamp,
        int userId,
        String message)
    {
        m_id = id;
        m_cmpId = cmpId;
        // Passes the event name through StringUtils.checkString with an empty-string fallback,
        // then through checkStringLength with 200, the column's varchar2 size.
        m_eventName = StringUtils.checkStringLength(StringUtils.checkString(eventName, ""), 200);
        m_timeStamp = timeStamp;
        m_userId = userId;
        m_message = StringUtils.checkStringLength(StringUtils.checkString(message, ""), 4000);
    }

    public int getId()
    {
        return m_id;
    }

    public void setId(int id)
    {
        m_id = id;
    }

    public int getCmpId()
    {
        return m_cmpId;
    }

    public void setCmpId(int cmpId)
    {
        m_cmpId = cmpId;
    }

    public String getEventName()
    {
        return m_eventName;
    }

    public void setEventName(String eventName)
    {
        // Unlike the constructor, the setter applies only the length check, without the
        // checkString step.
        m_eventName = StringUtils.checkStringLength(eventName, 200);
    }

    public Date getTimeStamp()
    {
        return m_timeStamp;
    }

    public void setTimeStamp(Date timeStamp)
    {
        m_timeStamp = timeStamp;
    }

    public int getUserId()
    {
        return m_userId;
    }

    public void setUserId(int userId)
    {
        m_userId = userId;
    }

    public String getMessage()
    {
        return m_message;
    }

    public void setMessage(String message)
    {
        m_message = StringUtils.checkStringLength(message, 4000);
    }

    public String toString() {
        return "<== object 'GenAudAloAuditLog'\n" +
            "    m_id = '" + m_id + "'\n" +
            "    m_cmpId = '" + m_cmpId + "'\n" +
            "    m_eventName = '" + m_eventName + "'\n" +
            "    m_timeStamp = '" + m_timeStamp + "'\n" +
            "    m_userId = '" + m_userId + "'\n" +
            "    m_message = '" + m_message + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone copies fields shallowly, so the clone shares the same Date instance for the
     * time stamp.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
