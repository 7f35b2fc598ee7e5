/*
 * Holds one row of the tusg_usg_usage_event table as a plain mutable object, with -1, "" and null
 * marking unset values. The table class in this package creates it from query rows and reads it
 * through the getters when inserting. The constructor and the two string setters pass text through
 * checkStringLength with the column widths 200 and 4000.
 */
package austin.gendb;

import austin.util.StringUtils;

import java.util.Date;

/**
 * <b>GenUsgUsgUsageEvent</b> table definition
 * <pre>
 *     <b>CREATE TABLE tusg_usg_usage_event (
 *        usg_cmp_id                    number(9, 0) not null,
 *        usg_event_name                varchar2(200),
 *        usg_date                      date,
 *        usg_user_id                   number(9, 0),
 *        usg_message                   varchar2(4000)
 *     )</b>
 * </pre>
 */
public class GenUsgUsgUsageEvent implements Cloneable {

    /**
     * Passed to toArray by the table processor so that query results are typed as
     * GenUsgUsgUsageEvent[].
     */
    public static final GenUsgUsgUsageEvent[] EMPTY_ARRAY = new GenUsgUsgUsageEvent [0];

    protected int      m_cmpId;
    protected String   m_eventName;
    protected Date     m_date;
    protected int      m_userId;
    protected String   m_message;

    public GenUsgUsgUsageEvent()
    {
        m_cmpId = -1;
        m_eventName = "";
        m_date = null;
        m_userId = -1;
        m_message = "";
    }

    public GenUsgUsgUsageEvent(
        int cmpId,
        String eventName,
        Date date,
        int userId,
        String message)
    {
        m_cmpId = cmpId;
        // Null becomes "" before checkStringLength is applied with 200, the width of
        // usg_event_name.
        m_eventName = StringUtils.checkStringLength(StringUtils.checkString(eventName, ""), 200);
        m_date = date;
        m_userId = userId;
        // Same pattern for the message, with 4000 matching the varchar2(4000) column.
        m_message = StringUtils.checkStringLength(StringUtils.checkString(message, ""), 4000);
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
        // No null-to-"" step is done here, unlike the constructor, so null reaches
        // checkStringLength unchanged.
        m_eventName = StringUtils.checkStringLength(eventName, 200);
    }

    public Date getDate()
    {
        return m_date;
    }

    public void setDate(Date date)
    {
        m_date = date;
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
        // As with setEventName, a null message is not replaced by "" before checkStringLength with
        // 4000.
        m_message = StringUtils.checkStringLength(message, 4000);
    }

    public String toString() {
        return "<== object 'GenUsgUsgUsageEvent'\n" +
            "    m_cmpId = '" + m_cmpId + "'\n" +
            "    m_eventName = '" + m_eventName + "'\n" +
            "    m_date = '" + m_date + "'\n" +
            "    m_userId = '" + m_userId + "'\n" +
            "    m_message = '" + m_message + "'\n" +
            "==>\n";
    }

    /**
     * A shallow copy: the clone refers to the same Date object as the original.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
