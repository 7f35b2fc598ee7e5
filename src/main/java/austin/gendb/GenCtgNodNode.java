/*
 * Holds one row of the tctg_nod_node table as a mutable value object, with one int or String field
 * per column. The empty constructor fills -1 and "" placeholders; the full constructor routes the
 * type and name text through StringUtils with their widths of 50 and 3000. GenCtgNodNodeTable
 * builds these from result-set rows and reads them through the getters for its insert calls.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenCtgNodNode</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_nod_node (
 *        nod_company_id                number(9, 0) not null,
 *        nod_spec_id                   number(9, 0) not null,
 *        nod_id                        number(9, 0) not null,
 *        nod_type                      varchar2(50),
 *        nod_name                      varchar2(3000),
 *        nod_version_id                number(9, 0) not null,
 *        nod_next_version_id           number(9, 0) not null
 *     )</b>
 * </pre>
 */
public class GenCtgNodNode implements Cloneable {

    /**
     * Zero-length typed array that GenCtgNodNodeTable hands to toArray so query results come back
     * as GenCtgNodNode[] and can be cast.
     */
    public static final GenCtgNodNode[] EMPTY_ARRAY = new GenCtgNodNode [0];

    protected int      m_companyId;
    protected int      m_specId;
    protected int      m_id;
    protected String   m_type;
    protected String   m_name;
    protected int      m_versionId;
    protected int      m_nextVersionId;

    /**
     * Defaults match the values GenCtgNodNodeTable substitutes for SQL NULL columns, so a fresh
     * object and a row read back with NULLs look alike.
     */
    public GenCtgNodNode()
    {
        m_companyId = -1;
        m_specId = -1;
        m_id = -1;
        m_type = "";
        m_name = "";
        m_versionId = -1;
        m_nextVersionId = -1;
    }

    public GenCtgNodNode(
        int companyId,
        int specId,
        int id,
        String type,
        String name,
        int versionId,
        int nextVersionId)
    {
        m_companyId = companyId;
        m_specId = specId;
        m_id = id;
        // Type is checked against 50 characters, the varchar2(50) width, after checkString with an
        // empty-string fallback; name uses the 3000 width the same way.
        m_type = StringUtils.checkStringLength(StringUtils.checkString(type, ""), 50);
        m_name = StringUtils.checkStringLength(StringUtils.checkString(name, ""), 3000);
        m_versionId = versionId;
        m_nextVersionId = nextVersionId;
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public int getSpecId()
    {
        return m_specId;
    }

    public void setSpecId(int specId)
    {
        m_specId = specId;
    }

    public int getId()
    {
        return m_id;
    }

    public void setId(int id)
    {
        m_id = id;
    }

    public String getType()
    {
        return m_type;
    }

    public void setType(String type)
    {
        // Setters apply only the length check, not the checkString step of the constructor.
        m_type = StringUtils.checkStringLength(type, 50);
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = StringUtils.checkStringLength(name, 3000);
    }

    public int getVersionId()
    {
        return m_versionId;
    }

    public void setVersionId(int versionId)
    {
        m_versionId = versionId;
    }

    public int getNextVersionId()
    {
        return m_nextVersionId;
    }

    public void setNextVersionId(int nextVersionId)
    {
        m_nextVersionId = nextVersionId;
    }

    public String toString() {
        return "<== object 'GenCtgNodNode'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_specId = '" + m_specId + "'\n" +
            "    m_id = '" + m_id + "'\n" +
            "    m_type = '" + m_type + "'\n" +
            "    m_name = '" + m_name + "'\n" +
            "    m_versionId = '" + m_versionId + "'\n" +
            "    m_nextVersionId = '" + m_nextVersionId + "'\n" +
            "==>\n";
    }

    /**
     * Field-by-field copy from Object.clone; ints and immutable Strings mean the clone and the
     * original share no mutable state.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
