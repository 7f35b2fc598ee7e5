/*
 * Holds one row of tctg_chi_category_hierarchy as six int fields, one per number(9,0) column, with
 * a getter and a setter for each. The no-arg constructor fills every field with -1, and the full
 * constructor copies its arguments unchanged. toString gives a readable dump and clone gives a
 * field-by-field copy.
 */
package austin.gendb;

/**
 * <b>GenCtgChiCategoryHierarchy</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_chi_category_hierarchy (
 *        chi_company_id                number(9, 0) not null,
 *        chi_cat_tree_id               number(9, 0) not null,
 *        chi_parent_id                 number(9, 0) not null,
 *        chi_child_id                  number(9, 0) not null,
 *        chi_version_id                number(9, 0) not null,
 *        chi_next_version_id           number(9, 0) not null
 *     )</b>
 * </pre>
 */
public class GenCtgChiCategoryHierarchy implements Cloneable {

    /**
     * Shared zero-length array. GenCtgChiCategoryHierarchyTable passes it to ArrayList.toArray so
     * that the result has this class's array type rather than Object[].
     */
    public static final GenCtgChiCategoryHierarchy[] EMPTY_ARRAY = new GenCtgChiCategoryHierarchy [0];

    protected int      m_companyId;
    protected int      m_catTreeId;
    protected int      m_parentId;
    protected int      m_childId;
    protected int      m_versionId;
    protected int      m_nextVersionId;

    /**
     * Every field starts at -1, the same value the table reader substitutes for a SQL NULL, so an
     * unfilled object and a row of NULLs look alike.
     */
    public GenCtgChiCategoryHierarchy()
    {
        m_companyId = -1;
        m_catTreeId = -1;
        m_parentId = -1;
        m_childId = -1;
        m_versionId = -1;
        m_nextVersionId = -1;
    }

    /**
     * Values are stored exactly as passed, with no range check against the nine-digit column
     * width.
     */
    public GenCtgChiCategoryHierarchy(
        int companyId,
        int catTreeId,
        int parentId,
        int childId,
        int versionId,
        int nextVersionId)
    {
        m_companyId = companyId;
        m_catTreeId = catTreeId;
        m_parentId = parentId;
        m_childId = childId;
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

    public int getParentId()
    {
        return m_parentId;
    }

    public void setParentId(int parentId)
    {
        m_parentId = parentId;
    }

    public int getChildId()
    {
        return m_childId;
    }

    public void setChildId(int childId)
    {
        m_childId = childId;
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
     * Multi-line debug dump, with each field on its own quoted line between "<==" and "==>"
     * markers.
     */
    public String toString() {
        return "<== object 'GenCtgChiCategoryHierarchy'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_catTreeId = '" + m_catTreeId + "'\n" +
            "    m_parentId = '" + m_parentId + "'\n" +
            "    m_childId = '" + m_childId + "'\n" +
            "    m_versionId = '" + m_versionId + "'\n" +
            "    m_nextVersionId = '" + m_nextVersionId + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone copies the six ints field by field. Implementing Cloneable is what keeps
     * super.clone from throwing. Since every field is primitive, the copy shares nothing with the
     * original.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
