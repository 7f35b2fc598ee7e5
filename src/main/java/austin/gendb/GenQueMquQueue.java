/*
 * Holds one row of tque_mqu_queue: id, company id, name, description, protocol and sync script
 * path. The no-arg constructor fills -1 and empty strings. The value constructors turn nulls into
 * empty strings and apply the column widths of 200, 2000, 50 and 1000. GenQueMquQueueTable builds
 * these objects from result sets and reads them through the getters for insert and update
 * parameters.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenQueMquQueue</b> table definition
 * <pre>
 *     <b>CREATE TABLE tque_mqu_queue (
 *        mqu_id                        number(9, 0) not null,
 *        mqu_company_id                number(9, 0) not null,
 *        mqu_name                      varchar2(200) not null,
 *        mqu_description               varchar2(2000),
 *        mqu_protocol                  varchar2(50),
 *        mqu_sync_script_path          varchar2(1000)
 *     )</b>
 * </pre>
 */
public class GenQueMquQueue implements Cloneable {

    /**
     * A shared zero-length array. The table class also uses it as the type hint for building typed
     * result arrays.
     */
    public static final GenQueMquQueue[] EMPTY_ARRAY = new GenQueMquQueue [0];

    protected int      m_id;
    protected int      m_companyId;
    protected String   m_name;
    protected String   m_description;
    protected String   m_protocol;
    protected String   m_syncScriptPath;

    public GenQueMquQueue()
    {
        m_id = -1;
        m_companyId = -1;
        m_name = "";
        m_description = "";
        m_protocol = "";
        m_syncScriptPath = "";
    }

    /**
     * Sets only the first four columns. Protocol and sync script path start empty.
     */
    public GenQueMquQueue(
        int id,
        int companyId,
        String name,
        String description)
    {
        m_id = id;
        m_companyId = companyId;
        m_name = StringUtils.checkStringLength(StringUtils.checkString(name, ""), 200);
        // Null becomes empty before the 2000-length check for the varchar2(2000) column.
        m_description = StringUtils.checkStringLength(StringUtils.checkString(description, ""), 2000);
        m_protocol = "";
        m_syncScriptPath = "";
    }

    /**
     * Chains to the four-argument constructor first, so id, company id, name and description get
     * their checks there. Only the last two fields are then overwritten.
     */
    public GenQueMquQueue(
        int id,
        int companyId,
        String name,
        String description,
        String protocol,
        String syncScriptPath)
    {
        this(id, companyId, name, description);
        m_protocol = StringUtils.checkStringLength(StringUtils.checkString(protocol, ""), 50);
        m_syncScriptPath = StringUtils.checkStringLength(StringUtils.checkString(syncScriptPath, ""), 1000);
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

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        // The setters apply only the length check, not the null-to-empty step the constructors
        // use.
        m_name = StringUtils.checkStringLength(name, 200);
    }

    public String getDescription()
    {
        return m_description;
    }

    public void setDescription(String description)
    {
        m_description = StringUtils.checkStringLength(description, 2000);
    }

    public String getProtocol()
    {
        return m_protocol;
    }

    public void setProtocol(String protocol)
    {
        m_protocol = StringUtils.checkStringLength(protocol, 50);
    }

    public String getSyncScriptPath()
    {
        return m_syncScriptPath;
    }

    public void setSyncScriptPath(String syncScriptPath)
    {
        m_syncScriptPath = StringUtils.checkStringLength(syncScriptPath, 1000);
    }

    public String toString() {
        return "<== object 'GenQueMquQueue'\n" +
            "    m_id = '" + m_id + "'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_name = '" + m_name + "'\n" +
            "    m_description = '" + m_description + "'\n" +
            "    m_protocol = '" + m_protocol + "'\n" +
            "    m_syncScriptPath = '" + m_syncScriptPath + "'\n" +
            "==>\n";
    }

    /**
     * Makes a shallow copy, which is enough because every field is an int or an immutable String.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
