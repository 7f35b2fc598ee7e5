/*
 * Holds one row of the tevt_ald_alert_description table as a mutable value object. It has three
 * int ids (description, user, company) and four text columns. The no-argument constructor sets the
 * ints to -1 and the strings to "", the defaults GenEvtAldAlertDescriptionTable.processRecord also
 * uses for NULL columns. String values pass through StringUtils length checks sized to each
 * varchar2 column: 10, 200 or 4000.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenEvtAldAlertDescription</b> table definition
 * <pre>
 *     <b>CREATE TABLE tevt_ald_alert_description (
 *        ald_arl_desc_id               number(9, 0) not null,
 *        ald_enabled                   varchar2(10),
 *        ald_user_id                   number(9, 0),
 *        ald_cmp_id                    number(9, 0) not null,
 *        ald_event_name                varchar2(200),
 *        ald_condition                 varchar2(4000),
 *        ald_alert_description         varchar2(4000)
 *     )</b>
 * </pre>
 */
public class GenEvtAldAlertDescription implements Cloneable {

    /**
     * Used by the table class as the toArray type template, so an empty query result yields this
     * shared instance.
     */
    public static final GenEvtAldAlertDescription[] EMPTY_ARRAY = new GenEvtAldAlertDescription [0];

    protected int      m_arlDescId;
    protected String   m_enabled;
    /**
     * ald_user_id is the only nullable number column. processRecord maps a NULL there to -1, so -1
     * is indistinguishable from a missing user.
     */
    protected int      m_userId;
    protected int      m_cmpId;
    protected String   m_eventName;
    protected String   m_condition;
    protected String   m_alertDescription;

    public GenEvtAldAlertDescription()
    {
        m_arlDescId = -1;
        m_enabled = "";
        m_userId = -1;
        m_cmpId = -1;
        m_eventName = "";
        m_condition = "";
        m_alertDescription = "";
    }

    public GenEvtAldAlertDescription(
        int arlDescId,
        String enabled,
        int userId,
        int cmpId,
        String eventName,
        String condition,
        String alertDescription)
    {
        m_arlDescId = arlDescId;
        // Each string is checked with an "" fallback first and then against its column size.
        // Enabled is limited to 10, eventName to 200, and condition and alertDescription to 4000.
        m_enabled = StringUtils.checkStringLength(StringUtils.checkString(enabled, ""), 10);
        m_userId = userId;
        m_cmpId = cmpId;
        m_eventName = StringUtils.checkStringLength(StringUtils.checkString(eventName, ""), 200);
        m_condition = StringUtils.checkStringLength(StringUtils.checkString(condition, ""), 4000);
        m_alertDescription = StringUtils.checkStringLength(StringUtils.checkString(alertDescription, ""), 4000);
    }

    public int getArlDescId()
    {
        return m_arlDescId;
    }

    public void setArlDescId(int arlDescId)
    {
        m_arlDescId = arlDescId;
    }

    public String getEnabled()
    {
        return m_enabled;
    }

    public void setEnabled(String enabled)
    {
        // The setters apply only the length check, not the checkString step the constructor adds.
        m_enabled = StringUtils.checkStringLength(enabled, 10);
    }

    public int getUserId()
    {
        return m_userId;
    }

    public void setUserId(int userId)
    {
        m_userId = userId;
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
        m_eventName = StringUtils.checkStringLength(eventName, 200);
    }

    public String getCondition()
    {
        return m_condition;
    }

    public void setCondition(String condition)
    {
        m_condition = StringUtils.checkStringLength(condition, 4000);
    }

    public String getAlertDescription()
    {
        return m_alertDescription;
    }

    public void setAlertDescription(String alertDescription)
    {
        m_alertDescription = StringUtils.checkStringLength(alertDescription, 4000);
    }

    public String toString() {
        return "<== object 'GenEvtAldAlertDescription'\n" +
            "    m_arlDescId = '" + m_arlDescId + "'\n" +
            "    m_enabled = '" + m_enabled + "'\n" +
            "    m_userId = '" + m_userId + "'\n" +
            "    m_cmpId = '" + m_cmpId + "'\n" +
            "    m_eventName = '" + m_eventName + "'\n" +
            "    m_condition = '" + m_condition + "'\n" +
            "    m_alertDescription = '" + m_alertDescription + "'\n" +
            "==>\n";
    }

    /**
     * The clone is shallow, but every field is an int or an immutable String, so the copy and the
     * original cannot affect each other.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
