/*
 * Holds one row of tctg_ule_user_log_entry as a mutable bean whose fields mirror the table's eight
 * columns, using -1, "" and null for absent values. The full constructor runs each String through
 * StringUtils.checkString with "" and then through checkStringLength with the column width. The
 * setters apply only the width call. The seven-argument constructor delegates to the full one with
 * multiRowOrder -1.
 */
package austin.gendb;

import austin.util.StringUtils;

import java.util.Date;

/**
 * <b>GenCtgUleUserLogEntry</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_ule_user_log_entry (
 *        ule_log_entry_id              number(9, 0) not null,
 *        ule_date                      date,
 *        ule_container_type            varchar2(50),
 *        ule_container_id              number(9, 0),
 *        ule_entry_type                varchar2(50),
 *        ule_entry_id                  number(9, 0),
 *        ule_log                       varchar2(3000),
 *        ule_multi_row_order           number(9, 0)
 *     )</b>
 * </pre>
 */
public class GenCtgUleUserLogEntry implements Cloneable {

    /**
     * Zero-length typed array that GenCtgUleUserLogEntryTable passes to toArray, so processed
     * results come back as GenCtgUleUserLogEntry[] and, when there are no rows, as this same
     * shared instance.
     */
    public static final GenCtgUleUserLogEntry[] EMPTY_ARRAY = new GenCtgUleUserLogEntry [0];

    protected int      m_logEntryId;
    protected Date     m_date;
    protected String   m_containerType;
    protected int      m_containerId;
    protected String   m_entryType;
    protected int      m_entryId;
    protected String   m_log;
    protected int      m_multiRowOrder;

    /**
     * Uses the same values as the DEFAULT_VALUE fields of GenCtgUleUserLogEntryTable: -1 for ints,
     * "" for strings and null for the date.
     */
    public GenCtgUleUserLogEntry()
    {
        m_logEntryId = -1;
        m_date = null;
        m_containerType = "";
        m_containerId = -1;
        m_entryType = "";
        m_entryId = -1;
        m_log = "";
        m_multiRowOrder = -1;
    }

    public GenCtgUleUserLogEntry(
        int logEntryId,
        Date date,
        String containerType,
        int containerId,
        String entryType,
        int entryId,
        String log,
        int multiRowOrder)
    {
        m_logEntryId = logEntryId;
        m_date = date;
        // The limits 50 and 3000 match the varchar2 widths declared for these columns in the table
        // metadata.
        m_containerType = StringUtils.checkStringLength(StringUtils.checkString(containerType, ""), 50);
        m_containerId = containerId;
        m_entryType = StringUtils.checkStringLength(StringUtils.checkString(entryType, ""), 50);
        m_entryId = entryId;
        m_log = StringUtils.checkStringLength(StringUtils.checkString(log, ""), 3000);
        m_multiRowOrder = multiRowOrder;
    }

    public int getLogEntryId()
    {
        return m_logEntryId;
    }

    public void setLogEntryId(int logEntryId)
    {
        m_logEntryId = logEntryId;
    }

    public Date getDate()
    {
        return m_date;
    }

    public void setDate(Date date)
    {
        m_date = date;
    }

    public String getContainerType()
    {
        return m_containerType;
    }

    public void setContainerType(String containerType)
    {
        // Unlike the constructor, this passes the argument to checkStringLength without the
        // checkString wrapper, so a null goes to it as given.
        m_containerType = StringUtils.checkStringLength(containerType, 50);
    }

    public int getContainerId()
    {
        return m_containerId;
    }

    public void setContainerId(int containerId)
    {
        m_containerId = containerId;
    }

    public String getEntryType()
    {
        return m_entryType;
    }

    public void setEntryType(String entryType)
    {
        m_entryType = StringUtils.checkStringLength(entryType, 50);
    }

    public int getEntryId()
    {
        return m_entryId;
    }

    public void setEntryId(int entryId)
    {
        m_entryId = entryId;
    }

    public String getLog()
    {
        return m_log;
    }

    public void setLog(String log)
    {
        m_log = StringUtils.checkStringLength(log, 3000);
    }

    public int getMultiRowOrder()
    {
        return m_multiRowOrder;
    }

    public void setMultiRowOrder(int multiRowOrder)
    {
        m_multiRowOrder = multiRowOrder;
    }

    /**
     * Delegates with multiRowOrder -1, the same value the no-argument constructor uses.
     */
    public GenCtgUleUserLogEntry(
        int logEntryId,
        Date date,
        String containerType,
        int containerId,
        String entryType,
        int entryId,
        String log)
    {
        this(logEntryId, date, containerType, containerId, entryType, entryId, log, -1);
    }

    public String toString() {
        return "<== object 'GenCtgUleUserLogEntry'\n" +
            "    m_logEntryId = '" + m_logEntryId + "'\n" +
            "    m_date = '" + m_date + "'\n" +
            "    m_containerType = '" + m_containerType + "'\n" +
            "    m_containerId = '" + m_containerId + "'\n" +
            "    m_entryType = '" + m_entryType + "'\n" +
            "    m_entryId = '" + m_entryId + "'\n" +
            "    m_log = '" + m_log + "'\n" +
            "    m_multiRowOrder = '" + m_multiRowOrder + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone makes a shallow copy, so the original and the clone share the same Date object
     * and mutating it through one shows in the other; implementing Cloneable is what lets
     * super.clone succeed.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
