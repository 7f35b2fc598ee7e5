/*
 * Holds one row of twfl_wfd_workflow_def in five mutable fields: a company id, an id, and a name,
 * description and container type. GenWflWfdWorkflowDefTable builds instances from result sets in
 * processRecord and reads them back through the getters when it inserts. The no-argument
 * constructor starts both ids at -1 and the strings at "". The full constructor runs each string
 * through StringUtils.checkString with "" and then checkStringLength with its column width.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenWflWfdWorkflowDef</b> table definition
 * <pre>
 *     <b>CREATE TABLE twfl_wfd_workflow_def (
 *        wfd_cmp_id                    number(9, 0) not null,
 *        wfd_id                        number(9, 0) not null,
 *        wfd_name                      varchar2(200) not null,
 *        wfd_desc                      varchar2(2000),
 *        wfd_container_type            varchar2(50)
 *     )</b>
 * </pre>
 */
public class GenWflWfdWorkflowDef implements Cloneable {

    /**
     * Shared zero-length array that GenWflWfdWorkflowDefTable passes to toArray, so query results
     * come back typed as GenWflWfdWorkflowDef[].
     */
    public static final GenWflWfdWorkflowDef[] EMPTY_ARRAY = new GenWflWfdWorkflowDef [0];

    protected int      m_cmpId;
    protected int      m_id;
    protected String   m_name;
    protected String   m_desc;
    protected String   m_containerType;

    /**
     * These starting values equal the initial NULL defaults (CMP_ID_DEFAULT_VALUE and the others)
     * in GenWflWfdWorkflowDefTable.
     */
    public GenWflWfdWorkflowDef()
    {
        m_cmpId = -1;
        m_id = -1;
        m_name = "";
        m_desc = "";
        m_containerType = "";
    }

    public GenWflWfdWorkflowDef(
        int cmpId,
        int id,
        String name,
        String desc,
        String containerType)
    {
        m_cmpId = cmpId;
        m_id = id;
        // The limits 200, 2000 and 50 are the varchar2 widths of wfd_name, wfd_desc and
        // wfd_container_type in the table definition above.
        m_name = StringUtils.checkStringLength(StringUtils.checkString(name, ""), 200);
        m_desc = StringUtils.checkStringLength(StringUtils.checkString(desc, ""), 2000);
        m_containerType = StringUtils.checkStringLength(StringUtils.checkString(containerType, ""), 50);
    }

    public int getCmpId()
    {
        return m_cmpId;
    }

    public void setCmpId(int cmpId)
    {
        m_cmpId = cmpId;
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
        // Unlike the constructor, the setter applies only the length step with the 200 limit,
        // without StringUtils.checkString.
        m_name = StringUtils.checkStringLength(name, 200);
    }

    public String getDesc()
    {
        return m_desc;
    }

    public void setDesc(String desc)
    {
        m_desc = StringUtils.checkStringLength(desc, 2000);
    }

    public String getContainerType()
    {
        return m_containerType;
    }

    public void setContainerType(String containerType)
    {
        m_containerType = StringUtils.checkStringLength(containerType, 50);
    }

    /**
     * Each field is printed on its own line, with its value between single quotes.
     */
    public String toString() {
        return "<== object 'GenWflWfdWorkflowDef'\n" +
            "    m_cmpId = '" + m_cmpId + "'\n" +
            "    m_id = '" + m_id + "'\n" +
            "    m_name = '" + m_name + "'\n" +
            "    m_desc = '" + m_desc + "'\n" +
            "    m_containerType = '" + m_containerType + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone copies the fields shallowly. It works only because the class implements
     * Cloneable; without that it would throw CloneNotSupportedException.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
