/*
 * Holds one row of the twfl_ceh_coll_entry_history table as a mutable bean with two int keys, a
 * date and seven text fields. The full constructor passes each string through
 * StringUtils.checkString with an empty-string fallback, then through
 * StringUtils.checkStringLength with that column's varchar2 width. The setters apply only the
 * width check. GenWflCehCollEntryHistoryTable builds these objects from result set rows and reads
 * them back through the getters when inserting.
 */
package austin.gendb;

import austin.util.StringUtils;

import java.util.Date;

/**
 * <b>GenWflCehCollEntryHistory</b> table definition
 * <pre>
 *     <b>CREATE TABLE twfl_ceh_coll_entry_history (
 *        ceh_company_id                number(9, 0) not null,
 *        ceh_id                        number(9, 0) not null,
 *        ceh_date                      date,
 *        ceh_entry_key                 varchar2(300),
 *        ceh_ca_name                   varchar2(200),
 *        ceh_wfl_name                  varchar2(200),
 *        ceh_user_name                 varchar2(200),
 *        ceh_step_path                 varchar2(2000),
 *        ceh_event                     varchar2(50),
 *        ceh_data                      varchar2(4000)
 *     )</b>
 * </pre>
 */
public class GenWflCehCollEntryHistory implements Cloneable {

    /**
     * Zero-length array that the table processor passes to List.toArray as a type template, so
     * query results come back typed as this class and callers can cast them.
     */
    public static final GenWflCehCollEntryHistory[] EMPTY_ARRAY = new GenWflCehCollEntryHistory [0];

    /**
     * Company id and row id start at -1 in the no-argument constructor. The table processor
     * substitutes the same -1 when either column is SQL NULL.
     */
    protected int      m_companyId;
    protected int      m_id;
    /**
     * The date is the only field left null by default; every text field starts as an empty string.
     */
    protected Date     m_date;
    protected String   m_entryKey;
    protected String   m_caName;
    protected String   m_wflName;
    protected String   m_userName;
    protected String   m_stepPath;
    protected String   m_event;
    protected String   m_data;

    /**
     * These defaults equal the DEFAULT_VALUE constants in GenWflCehCollEntryHistoryTable, so a new
     * object and a row read with all columns NULL carry the same values.
     */
    public GenWflCehCollEntryHistory()
    {
        m_companyId = -1;
        m_id = -1;
        m_date = null;
        m_entryKey = "";
        m_caName = "";
        m_wflName = "";
        m_userName = "";
        m_stepPath = "";
        m_event = "";
        m_data = "";
    }

    /**
     * The limits given to checkStringLength are the column widths from the table definition: 300
     * for the entry key, 200 for each of the three names, 2000 for the step path, 50 for the event
     * and 4000 for the data.
     */
    public GenWflCehCollEntryHistory(
        int companyId,
        int id,
        Date date,
        String entryKey,
        String caName,
        String wflName,
        String userName,
        String stepPath,
        String event,
        String data)
    {
        m_companyId = companyId;
        m_id = id;
        m_date = date;
        m_entryKey = StringUtils.checkStringLength(StringUtils.checkString(entryKey, ""), 300);
        m_caName = StringUtils.checkStringLength(StringUtils.checkString(caName, ""), 200);
        m_wflName = StringUtils.checkStringLength(StringUtils.checkString(wflName, ""), 200);
        m_userName = StringUtils.checkStringLength(StringUtils.checkString(userName, ""), 200);
        m_stepPath = StringUtils.checkStringLength(StringUtils.checkString(stepPath, ""), 2000);
        m_event = StringUtils.checkStringLength(StringUtils.checkString(event, ""), 50);
        m_data = StringUtils.checkStringLength(StringUtils.checkString(data, ""), 4000);
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public int getId()
    {
        return m_id;
    }

    public void setId(int id)
    {
        m_id = id;
    }

    public Date getDate()
    {
        return m_date;
    }

    public void setDate(Date date)
    {
        m_date = date;
    }

    public String getEntryKey()
    {
        return m_entryKey;
    }

    /**
     * Only the width check runs here and checkString is not applied, so unlike the full
     * constructor a null argument reaches checkStringLength as is; the other string setters work
     * the same way.
     */
    public void setEntryKey(String entryKey)
    {
        m_entryKey = StringUtils.checkStringLength(entryKey, 300);
    }

    public String getCaName()
    {
        return m_caName;
    }

    public void setCaName(String caName)
    {
        m_caName = StringUtils.checkStringLength(caName, 200);
    }

    public String getWflName()
    {
        return m_wflName;
    }

    public void setWflName(String wflName)
    {
        m_wflName = StringUtils.checkStringLength(wflName, 200);
    }

    public String getUserName()
    {
        return m_userName;
    }

    public void setUserName(String userName)
    {
        m_userName = StringUtils.checkStringLength(userName, 200);
    }

    public String getStepPath()
    {
        return m_stepPath;
    }

    public void setStepPath(String stepPath)
    {
        m_stepPath = StringUtils.checkStringLength(stepPath, 2000);
    }

    public String getEvent()
    {
        return m_event;
    }

    public void setEvent(String event)
    {
        m_event = StringUtils.checkStringLength(event, 50);
    }

    public String getData()
    {
        return m_data;
    }

    public void setData(String data)
    {
        m_data = StringUtils.checkStringLength(data, 4000);
    }

    /**
     * Multi-line dump of every field with each value in single quotes; a null date prints as
     * 'null'.
     */
    public String toString() {
        return "<== object 'GenWflCehCollEntryHistory'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_id = '" + m_id + "'\n" +
            "    m_date = '" + m_date + "'\n" +
            "    m_entryKey = '" + m_entryKey + "'\n" +
            "    m_caName = '" + m_caName + "'\n" +
            "    m_wflName = '" + m_wflName + "'\n" +
            "    m_userName = '" + m_userName + "'\n" +
            "    m_stepPath = '" + m_stepPath + "'\n" +
            "    m_event = '" + m_event + "'\n" +
            "    m_data = '" + m_data + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone makes a shallow copy, so the clone and the original share one Date instance and
     * a change made through that Date shows in both.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
