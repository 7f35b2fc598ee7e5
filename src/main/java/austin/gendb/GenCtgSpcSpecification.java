/*
 * Holds one row of the tctg_spc_specification table as a mutable value object whose five fields
 * follow the table's columns. The full constructor runs the name through the StringUtils checks
 * with "" as the fallback and the column width 300. The no-argument constructor sets -1 for the
 * ints and "" for the name, the same values the table processor uses for SQL NULL.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenCtgSpcSpecification</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_spc_specification (
 *        spc_company_id                number(9, 0) not null,
 *        spc_id                        number(9, 0) not null,
 *        spc_name                      varchar2(300) not null,
 *        spc_version_id                number(9, 0) not null,
 *        spc_next_version_id           number(9, 0) not null
 *     )</b>
 * </pre>
 */
public class GenCtgSpcSpecification implements Cloneable {

    /**
     * Zero-length array whose runtime type lets List.toArray return GenCtgSpcSpecification[];
     * having no elements, it can be shared freely.
     */
    public static final GenCtgSpcSpecification[] EMPTY_ARRAY = new GenCtgSpcSpecification [0];

    protected int      m_companyId;
    protected int      m_id;
    protected String   m_name;
    protected int      m_versionId;
    protected int      m_nextVersionId;

    public GenCtgSpcSpecification()
    {
        m_companyId = -1;
        m_id = -1;
        m_name = "";
        m_versionId = -1;
        m_nextVersionId = -1;
    }

    public GenCtgSpcSpecification(
        int companyId,
        int id,
        String name,
        int versionId,
        int nextVersionId)
    {
        m_companyId = companyId;
        m_id = id;
        // The name gets checkString with "" as the fallback, then checkStringLength with 300, the
        // declared width of spc_name.
        m_name = StringUtils.checkStringLength(StringUtils.checkString(name, ""), 300);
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
        // No checkString step runs here, unlike in the constructor, so the argument goes to
        // checkStringLength exactly as passed.
        m_name = StringUtils.checkStringLength(name, 300);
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
        return "<== object 'GenCtgSpcSpecification'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_id = '" + m_id + "'\n" +
            "    m_name = '" + m_name + "'\n" +
            "    m_versionId = '" + m_versionId + "'\n" +
            "    m_nextVersionId = '" + m_nextVersionId + "'\n" +
            "==>\n";
    }

    /**
     * The field-by-field copy from super.clone holds only ints and an immutable String, so it
     * shares no mutable state with the original.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
