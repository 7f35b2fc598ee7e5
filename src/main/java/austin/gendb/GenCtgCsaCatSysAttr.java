/*
 * Holds one row of tctg_csa_cat_sys_attr: five int fields for the number(9,0) columns and two
 * strings for name and value. The full constructor passes each string through
 * StringUtils.checkString with an empty fallback, then through StringUtils.checkStringLength with
 * the column width (200 for the name, 2000 for the value). The setters apply only the length
 * check. Unset ints are -1 and unset strings are empty.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenCtgCsaCatSysAttr</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_csa_cat_sys_attr (
 *        csa_company_id                number(9, 0) not null,
 *        csa_cat_tree_id               number(9, 0) not null,
 *        csa_category_id               number(9, 0) not null,
 *        csa_name                      varchar2(200) not null,
 *        csa_value                     varchar2(2000),
 *        csa_version_id                number(9, 0) not null,
 *        csa_next_version_id           number(9, 0) not null
 *     )</b>
 * </pre>
 */
public class GenCtgCsaCatSysAttr implements Cloneable {

    /**
     * Zero-length array that GenCtgCsaCatSysAttrTable passes to toArray as the type token.
     */
    public static final GenCtgCsaCatSysAttr[] EMPTY_ARRAY = new GenCtgCsaCatSysAttr [0];

    protected int      m_companyId;
    protected int      m_catTreeId;
    protected int      m_categoryId;
    /**
     * Width limit 200, taken from varchar2(200).
     */
    protected String   m_name;
    /**
     * Width limit 2000, taken from varchar2(2000). The column allows NULL, but the table reader
     * turns a NULL into "" before constructing.
     */
    protected String   m_value;
    protected int      m_versionId;
    protected int      m_nextVersionId;

    public GenCtgCsaCatSysAttr()
    {
        m_companyId = -1;
        m_catTreeId = -1;
        m_categoryId = -1;
        // Strings start empty rather than null.
        m_name = "";
        m_value = "";
        m_versionId = -1;
        m_nextVersionId = -1;
    }

    public GenCtgCsaCatSysAttr(
        int companyId,
        int catTreeId,
        int categoryId,
        String name,
        String value,
        int versionId,
        int nextVersionId)
    {
        m_companyId = companyId;
        m_catTreeId = catTreeId;
        m_categoryId = categoryId;
        // checkString runs first with "" as the fallback, then checkStringLength with 200.
        m_name = StringUtils.checkStringLength(StringUtils.checkString(name, ""), 200);
        m_value = StringUtils.checkStringLength(StringUtils.checkString(value, ""), 2000);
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

    public int getCatTreeId()
    {
        return m_catTreeId;
    }

    public void setCatTreeId(int catTreeId)
    {
        m_catTreeId = catTreeId;
    }

    public int getCategoryId()
    {
        return m_categoryId;
    }

    public void setCategoryId(int categoryId)
    {
        m_categoryId = categoryId;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        // Unlike the constructor, no checkString step runs here before the length check.
        m_name = StringUtils.checkStringLength(name, 200);
    }

    public String getValue()
    {
        return m_value;
    }

    public void setValue(String value)
    {
        // Only the 2000 length check is applied, with no checkString step.
        m_value = StringUtils.checkStringLength(value, 2000);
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

    /**
     * String fields are printed inside quotes, so an empty name shows as ''.
     */
    public String toString() {
        return "<== object 'GenCtgCsaCatSysAttr'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_catTreeId = '" + m_catTreeId + "'\n" +
            "    m_categoryId = '" + m_categoryId + "'\n" +
            "    m_name = '" + m_name + "'\n" +
            "    m_value = '" + m_value + "'\n" +
            "    m_versionId = '" + m_versionId + "'\n" +
            "    m_nextVersionId = '" + m_nextVersionId + "'\n" +
            "==>\n";
    }

    /**
     * Shallow copy: the String fields are shared with the original, which is harmless because
     * String is immutable.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
