/*
 * Holds one row of the tctg_spa_spec_attributes table as a mutable value object whose six fields
 * follow the table's columns in order. The full constructor is the one the table processor uses
 * when it reads rows back. It runs both string columns through the StringUtils helpers with the
 * column widths 300 and 3000. The no-argument constructor fills every field with -1 or "", the
 * same values the processor substitutes for SQL NULL. The string setters apply only the length
 * helper.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenCtgSpaSpecAttributes</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_spa_spec_attributes (
 *        spa_company_id                number(9, 0) not null,
 *        spa_spec_id                   number(9, 0) not null,
 *        spa_name                      varchar2(300) not null,
 *        spa_value                     varchar2(3000),
 *        spa_version_id                number(9, 0) not null,
 *        spa_next_version_id           number(9, 0) not null
 *     )</b>
 * </pre>
 */
public class GenCtgSpaSpecAttributes implements Cloneable {

    /**
     * Zero-length array whose runtime type lets List.toArray produce a typed
     * GenCtgSpaSpecAttributes[]; it has no elements, so one shared instance serves every caller.
     */
    public static final GenCtgSpaSpecAttributes[] EMPTY_ARRAY = new GenCtgSpaSpecAttributes [0];

    protected int      m_companyId;
    protected int      m_specId;
    protected String   m_name;
    protected String   m_value;
    protected int      m_versionId;
    protected int      m_nextVersionId;

    public GenCtgSpaSpecAttributes()
    {
        m_companyId = -1;
        m_specId = -1;
        m_name = "";
        m_value = "";
        m_versionId = -1;
        m_nextVersionId = -1;
    }

    public GenCtgSpaSpecAttributes(
        int companyId,
        int specId,
        String name,
        String value,
        int versionId,
        int nextVersionId)
    {
        m_companyId = companyId;
        m_specId = specId;
        // The name goes through checkString with "" as the fallback, then checkStringLength with
        // 300, the declared width of spa_name; the value on the next line gets the same treatment
        // with 3000.
        m_name = StringUtils.checkStringLength(StringUtils.checkString(name, ""), 300);
        m_value = StringUtils.checkStringLength(StringUtils.checkString(value, ""), 3000);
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

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        // Unlike the constructor, no checkString step runs here, so the argument reaches
        // checkStringLength exactly as passed.
        m_name = StringUtils.checkStringLength(name, 300);
    }

    public String getValue()
    {
        return m_value;
    }

    public void setValue(String value)
    {
        m_value = StringUtils.checkStringLength(value, 3000);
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
        return "<== object 'GenCtgSpaSpecAttributes'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_specId = '" + m_specId + "'\n" +
            "    m_name = '" + m_name + "'\n" +
            "    m_value = '" + m_value + "'\n" +
            "    m_versionId = '" + m_versionId + "'\n" +
            "    m_nextVersionId = '" + m_nextVersionId + "'\n" +
            "==>\n";
    }

    /**
     * super.clone makes a field-by-field copy, and every field is an int or an immutable String,
     * so the copy shares no mutable state with the original.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
