/*
 * Holds one row of the tctg_agd_attr_group_dyn_node table as six int fields with getters, setters,
 * a text dump and a shallow clone. The no-argument constructor sets every field to -1, and the
 * full constructor copies its arguments in the order the columns are declared, with no checks.
 */
package austin.gendb;

/**
 * <b>GenCtgAgdAttrGroupDynNode</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_agd_attr_group_dyn_node (
 *        agd_attr_group_id             number(9, 0) not null,
 *        agd_company_id                number(9, 0) not null,
 *        agd_spec_id                   number(9, 0) not null,
 *        agd_node_id                   number(9, 0) not null,
 *        agd_version_id                number(9, 0) not null,
 *        agd_next_version_id           number(9, 0) not null
 *     )</b>
 * </pre>
 */
public class GenCtgAgdAttrGroupDynNode implements Cloneable {

    /**
     * Shared zero-length array that can be given to toArray to get results typed as
     * GenCtgAgdAttrGroupDynNode[].
     */
    public static final GenCtgAgdAttrGroupDynNode[] EMPTY_ARRAY = new GenCtgAgdAttrGroupDynNode [0];

    protected int      m_attrGroupId;
    protected int      m_companyId;
    protected int      m_specId;
    protected int      m_nodeId;
    protected int      m_versionId;
    protected int      m_nextVersionId;

    /**
     * Every field starts at -1 rather than Java's default 0, so an unset id is not mistaken for a
     * stored 0.
     */
    public GenCtgAgdAttrGroupDynNode()
    {
        m_attrGroupId = -1;
        m_companyId = -1;
        m_specId = -1;
        m_nodeId = -1;
        m_versionId = -1;
        m_nextVersionId = -1;
    }

    /**
     * Parameters follow the column order of the table comment above; values are stored as given,
     * with no range or sign checks.
     */
    public GenCtgAgdAttrGroupDynNode(
        int attrGroupId,
        int companyId,
        int specId,
        int nodeId,
        int versionId,
        int nextVersionId)
    {
        m_attrGroupId = attrGroupId;
        m_companyId = companyId;
        m_specId = specId;
        m_nodeId = nodeId;
        m_versionId = versionId;
        m_nextVersionId = nextVersionId;
    }

    public int getAttrGroupId()
    {
        return m_attrGroupId;
    }

    public void setAttrGroupId(int attrGroupId)
    {
        m_attrGroupId = attrGroupId;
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

    public int getNodeId()
    {
        return m_nodeId;
    }

    public void setNodeId(int nodeId)
    {
        m_nodeId = nodeId;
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
     * Dumps each field in single quotes on its own line between marker lines.
     */
    public String toString() {
        return "<== object 'GenCtgAgdAttrGroupDynNode'\n" +
            "    m_attrGroupId = '" + m_attrGroupId + "'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_specId = '" + m_specId + "'\n" +
            "    m_nodeId = '" + m_nodeId + "'\n" +
            "    m_versionId = '" + m_versionId + "'\n" +
            "    m_nextVersionId = '" + m_nextVersionId + "'\n" +
            "==>\n";
    }

    /**
     * Implementing Cloneable lets super.clone succeed; the shallow copy is fully independent
     * because every field is an int.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
