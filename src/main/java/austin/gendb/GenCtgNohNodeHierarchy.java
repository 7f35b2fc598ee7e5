/*
 * Holds one row of tctg_noh_node_hierarchy as a mutable value object, with seven int fields (one
 * per column) and plain getters and setters. The no-argument constructor sets every field to -1,
 * the same value GenCtgNohNodeHierarchyTable substitutes for SQL NULL. As a result, an unset field
 * and a NULL column look the same. Instances are built by that table class when it reads result
 * sets, and its insert method reads them back.
 */
package austin.gendb;

/**
 * <b>GenCtgNohNodeHierarchy</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_noh_node_hierarchy (
 *        noh_company_id                number(9, 0) not null,
 *        noh_spec_id                   number(9, 0) not null,
 *        noh_parent_node_id            number(9, 0) not null,
 *        noh_child_node_id             number(9, 0) not null,
 *        noh_order                     number(9, 0),
 *        noh_version_id                number(9, 0) not null,
 *        noh_next_version_id           number(9, 0) not null
 *     )</b>
 * </pre>
 */
public class GenCtgNohNodeHierarchy implements Cloneable {

    /**
     * Shared zero-length array. GenCtgNohNodeHierarchyTable passes it to toArray so its results
     * come back typed as this class's array. Because it is empty, it holds no state that could
     * leak between callers.
     */
    public static final GenCtgNohNodeHierarchy[] EMPTY_ARRAY = new GenCtgNohNodeHierarchy [0];

    protected int      m_companyId;
    protected int      m_specId;
    protected int      m_parentNodeId;
    protected int      m_childNodeId;
    /**
     * Backs noh_order, the only column of this table that allows NULL. A NULL read from the
     * database arrives here as -1.
     */
    protected int      m_order;
    /**
     * The version pair appears in every index and in both delete keys of
     * GenCtgNohNodeHierarchyTable.
     */
    protected int      m_versionId;
    protected int      m_nextVersionId;

    public GenCtgNohNodeHierarchy()
    {
        m_companyId = -1;
        m_specId = -1;
        m_parentNodeId = -1;
        m_childNodeId = -1;
        m_order = -1;
        m_versionId = -1;
        m_nextVersionId = -1;
    }

    /**
     * Copies each argument as given, with no checks, in the table's column order.
     * GenCtgNohNodeHierarchyTable.insert sends the fields in this same order.
     */
    public GenCtgNohNodeHierarchy(
        int companyId,
        int specId,
        int parentNodeId,
        int childNodeId,
        int order,
        int versionId,
        int nextVersionId)
    {
        m_companyId = companyId;
        m_specId = specId;
        m_parentNodeId = parentNodeId;
        m_childNodeId = childNodeId;
        m_order = order;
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

    public int getParentNodeId()
    {
        return m_parentNodeId;
    }

    public void setParentNodeId(int parentNodeId)
    {
        m_parentNodeId = parentNodeId;
    }

    public int getChildNodeId()
    {
        return m_childNodeId;
    }

    public void setChildNodeId(int childNodeId)
    {
        m_childNodeId = childNodeId;
    }

    public int getOrder()
    {
        return m_order;
    }

    public void setOrder(int order)
    {
        m_order = order;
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
     * Multi-line debug form that lists each field in quotes between '<== object' and '==>' markers
     * and ends with a newline.
     */
    public String toString() {
        return "<== object 'GenCtgNohNodeHierarchy'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_specId = '" + m_specId + "'\n" +
            "    m_parentNodeId = '" + m_parentNodeId + "'\n" +
            "    m_childNodeId = '" + m_childNodeId + "'\n" +
            "    m_order = '" + m_order + "'\n" +
            "    m_versionId = '" + m_versionId + "'\n" +
            "    m_nextVersionId = '" + m_nextVersionId + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone makes a field-by-field copy. Since every field is an int, the copy shares
     * nothing with the original.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
