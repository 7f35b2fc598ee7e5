/*
 * A mutable record for one row of tctg_udl_user_defined_logs, with three int columns and five
 * varchar2 columns held as Strings. The no-argument constructor gives ints -1 and strings "". The
 * full constructor passes each string through StringUtils.checkString with an empty default, then
 * through StringUtils.checkStringLength with its column's varchar2 width. Each string setter
 * applies only the width step.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenCtgUdlUserDefinedLogs</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_udl_user_defined_logs (
 *        udl_company_id                number(9, 0) not null,
 *        udl_id                        number(9, 0) not null,
 *        udl_name                      varchar2(200) not null,
 *        udl_container_id              number(9, 0) not null,
 *        udl_container_type            varchar2(50) not null,
 *        udl_description               varchar2(2000),
 *        udl_running_log               varchar2(1),
 *        udl_table_name                varchar2(100)
 *     )</b>
 * </pre>
 */
public class GenCtgUdlUserDefinedLogs implements Cloneable {

    /**
     * Shared zero-length typed array, usable as a toArray template so a result comes back as
     * GenCtgUdlUserDefinedLogs[].
     */
    public static final GenCtgUdlUserDefinedLogs[] EMPTY_ARRAY = new GenCtgUdlUserDefinedLogs [0];

    protected int      m_companyId;
    protected int      m_id;
    protected String   m_name;
    protected int      m_containerId;
    protected String   m_containerType;
    protected String   m_description;
    protected String   m_runningLog;
    protected String   m_tableName;

    public GenCtgUdlUserDefinedLogs()
    {
        // Ints start at -1 and strings at "", so no field of a default-built object starts null.
        m_companyId = -1;
        m_id = -1;
        m_name = "";
        m_containerId = -1;
        m_containerType = "";
        m_description = "";
        m_runningLog = "";
        m_tableName = "";
    }

    public GenCtgUdlUserDefinedLogs(
        int companyId,
        int id,
        String name,
        int containerId,
        String containerType,
        String description,
        String runningLog,
        String tableName)
    {
        m_companyId = companyId;
        m_id = id;
        // Widths mirror the varchar2 sizes in the class Javadoc: name 200, container type 50,
        // description 2000, running log 1, table name 100. checkString with an empty default runs
        // first on each value, before checkStringLength sees it.
        m_name = StringUtils.checkStringLength(StringUtils.checkString(name, ""), 200);
        m_containerId = containerId;
        m_containerType = StringUtils.checkStringLength(StringUtils.checkString(containerType, ""), 50);
        m_description = StringUtils.checkStringLength(StringUtils.checkString(description, ""), 2000);
        m_runningLog = StringUtils.checkStringLength(StringUtils.checkString(runningLog, ""), 1);
        m_tableName = StringUtils.checkStringLength(StringUtils.checkString(tableName, ""), 100);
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

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        // Unlike the constructor, setters skip the checkString step, so a null argument reaches
        // checkStringLength directly and the result depends on that method.
        m_name = StringUtils.checkStringLength(name, 200);
    }

    public int getContainerId()
    {
        return m_containerId;
    }

    public void setContainerId(int containerId)
    {
        m_containerId = containerId;
    }

    public String getContainerType()
    {
        return m_containerType;
    }

    public void setContainerType(String containerType)
    {
        m_containerType = StringUtils.checkStringLength(containerType, 50);
    }

    public String getDescription()
    {
        return m_description;
    }

    public void setDescription(String description)
    {
        m_description = StringUtils.checkStringLength(description, 2000);
    }

    public String getRunningLog()
    {
        return m_runningLog;
    }

    public void setRunningLog(String runningLog)
    {
        // Width 1 matches the varchar2(1) udl_running_log column.
        m_runningLog = StringUtils.checkStringLength(runningLog, 1);
    }

    public String getTableName()
    {
        return m_tableName;
    }

    public void setTableName(String tableName)
    {
        m_tableName = StringUtils.checkStringLength(tableName, 100);
    }

    public String toString() {
        // Each value is wrapped in single quotes, so an empty string prints as '' and stays
        // visible in the dump.
        return "<== object 'GenCtgUdlUserDefinedLogs'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_id = '" + m_id + "'\n" +
            "    m_name = '" + m_name + "'\n" +
            "    m_containerId = '" + m_containerId + "'\n" +
            "    m_containerType = '" + m_containerType + "'\n" +
            "    m_description = '" + m_description + "'\n" +
            "    m_runningLog = '" + m_runningLog + "'\n" +
            "    m_tableName = '" + m_tableName + "'\n" +
            "==>\n";
    }

    public Object clone() throws CloneNotSupportedException
    {
        // Object.clone copies fields one by one, so the copy shares the same String instances.
        // Strings cannot be changed in place, so edits to one object through its setters do not
        // show in the other.
        return super.clone();
    }

}
