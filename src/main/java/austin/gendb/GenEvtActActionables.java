/*
 * Holds one row of tevt_act_actionables as a mutable bean with five ints, seven strings and one
 * Date. The no-argument constructor sets the same sentinels (-1, empty string, null) that
 * GenEvtActActionablesTable substitutes for SQL NULL, so a fresh object and a row read with NULL
 * columns look alike. The full constructor and the string setters pass strings to StringUtils
 * along with the varchar2 width of each column. The table class creates instances through the full
 * constructor when reading, and reads fields back through the getters when inserting.
 */
package austin.gendb;

import austin.util.StringUtils;

import java.util.Date;

/**
 * <b>GenEvtActActionables</b> table definition
 * <pre>
 *     <b>CREATE TABLE tevt_act_actionables (
 *        act_id                        number(9, 0) not null,
 *        act_cmp_id                    number(9, 0) not null,
 *        act_type                      varchar2(50),
 *        act_desc_sub_id               number(9, 0),
 *        act_recipient_type            varchar2(50),
 *        act_recipient_id              number(9, 0),
 *        act_level                     varchar2(50),
 *        act_event_group_name          varchar2(200),
 *        act_event_name                varchar2(200),
 *        act_name_values               varchar2(4000),
 *        act_time_stamp                date,
 *        act_message                   varchar2(4000),
 *        act_status                    varchar2(50)
 *     )</b>
 * </pre>
 */
public class GenEvtActActionables implements Cloneable {

    /**
     * The table processor passes this to toArray so that results come back as a
     * GenEvtActActionables[] that callers can cast; one shared empty instance is enough.
     */
    public static final GenEvtActActionables[] EMPTY_ARRAY = new GenEvtActActionables [0];

    protected int      m_id;
    protected int      m_cmpId;
    protected String   m_type;
    protected int      m_descSubId;
    protected String   m_recipientType;
    protected int      m_recipientId;
    protected String   m_level;
    protected String   m_eventGroupName;
    protected String   m_eventName;
    protected String   m_nameValues;
    /**
     * This is the only mutable reference field, so a clone shares this Date with its source.
     */
    protected Date     m_timeStamp;
    protected String   m_message;
    protected String   m_status;

    /**
     * These values equal the table class's *_DEFAULT_VALUE constants, field for field.
     */
    public GenEvtActActionables()
    {
        m_id = -1;
        m_cmpId = -1;
        m_type = "";
        m_descSubId = -1;
        m_recipientType = "";
        m_recipientId = -1;
        m_level = "";
        m_eventGroupName = "";
        m_eventName = "";
        m_nameValues = "";
        m_timeStamp = null;
        m_message = "";
        m_status = "";
    }

    /**
     * processRecord calls this for every row. The five ints and the Date are stored as given. Each
     * string goes through checkString with an empty fallback, then checkStringLength with its
     * width: 50 for type, recipient type, level and status; 200 for the two event names; 4000 for
     * name values and message.
     */
    public GenEvtActActionables(
        int id,
        int cmpId,
        String type,
        int descSubId,
        String recipientType,
        int recipientId,
        String level,
        String eventGroupName,
        String eventName,
        String nameValues,
        Date timeStamp,
        String message,
        String status)
    {
        m_id = id;
        m_cmpId = cmpId;
        m_type = StringUtils.checkStringLength(StringUtils.checkString(type, ""), 50);
        m_descSubId = descSubId;
        m_recipientType = StringUtils.checkStringLength(StringUtils.checkString(recipientType, ""), 50);
        m_recipientId = recipientId;
        m_level = StringUtils.checkStringLength(StringUtils.checkString(level, ""), 50);
        m_eventGroupName = StringUtils.checkStringLength(StringUtils.checkString(eventGroupName, ""), 200);
        m_eventName = StringUtils.checkStringLength(StringUtils.checkString(eventName, ""), 200);
        m_nameValues = StringUtils.checkStringLength(StringUtils.checkString(nameValues, ""), 4000);
        // The reference is kept without copying, so later changes to the caller's Date are visible
        // here.
        m_timeStamp = timeStamp;
        m_message = StringUtils.checkStringLength(StringUtils.checkString(message, ""), 4000);
        m_status = StringUtils.checkStringLength(StringUtils.checkString(status, ""), 50);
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

    public String getType()
    {
        return m_type;
    }

    public void setType(String type)
    {
        // Setters apply only the width check and skip the checkString step the constructor uses,
        // so a null argument reaches checkStringLength unchanged.
        m_type = StringUtils.checkStringLength(type, 50);
    }

    public int getDescSubId()
    {
        return m_descSubId;
    }

    public void setDescSubId(int descSubId)
    {
        m_descSubId = descSubId;
    }

    public String getRecipientType()
    {
        return m_recipientType;
    }

    public void setRecipientType(String recipientType)
    {
        m_recipientType = StringUtils.checkStringLength(recipientType, 50);
    }

    public int getRecipientId()
    {
        return m_recipientId;
    }

    public void setRecipientId(int recipientId)
    {
        m_recipientId = recipientId;
    }

    public String getLevel()
    {
        return m_level;
    }

    public void setLevel(String level)
    {
        m_level = StringUtils.checkStringLength(level, 50);
    }

    public String getEventGroupName()
    {
        return m_eventGroupName;
    }

    public void setEventGroupName(String eventGroupName)
    {
        // 200 matches the varchar2(200) width of act_event_group_name.
        m_eventGroupName = StringUtils.checkStringLength(eventGroupName, 200);
    }

    public String getEventName()
    {
        return m_eventName;
    }

    public void setEventName(String eventName)
    {
        m_eventName = StringUtils.checkStringLength(eventName, 200);
    }

    public String getNameValues()
    {
        return m_nameValues;
    }

    public void setNameValues(String nameValues)
    {
        // 4000 is the largest width in this table, shared with act_message.
        m_nameValues = StringUtils.checkStringLength(nameValues, 4000);
    }

    public Date getTimeStamp()
    {
        return m_timeStamp;
    }

    public void setTimeStamp(Date timeStamp)
    {
        m_timeStamp = timeStamp;
    }

    public String getMessage()
    {
        return m_message;
    }

    public void setMessage(String message)
    {
        m_message = StringUtils.checkStringLength(message, 4000);
    }

    public String getStatus()
    {
        return m_status;
    }

    public void setStatus(String status)
    {
        m_status = StringUtils.checkStringLength(status, 50);
    }

    /**
     * Debug dump of all thirteen fields, one per line with values in single quotes; a null
     * timestamp prints as null.
     */
    public String toString() {
        return "<== object 'GenEvtActActionables'\n" +
            "    m_id = '" + m_id + "'\n" +
            "    m_cmpId = '" + m_cmpId + "'\n" +
            "    m_type = '" + m_type + "'\n" +
            "    m_descSubId = '" + m_descSubId + "'\n" +
            "    m_recipientType = '" + m_recipientType + "'\n" +
            "    m_recipientId = '" + m_recipientId + "'\n" +
            "    m_level = '" + m_level + "'\n" +
            "    m_eventGroupName = '" + m_eventGroupName + "'\n" +
            "    m_eventName = '" + m_eventName + "'\n" +
            "    m_nameValues = '" + m_nameValues + "'\n" +
            "    m_timeStamp = '" + m_timeStamp + "'\n" +
            "    m_message = '" + m_message + "'\n" +
            "    m_status = '" + m_status + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone copies fields shallowly: the ints and Strings end up independent, while the
     * Date object is shared. The checked exception stays in the signature, so callers must handle
     * it.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
