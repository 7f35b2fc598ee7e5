package austin.gendb;

/**
 * <b>GenCtgAgnAttrGroupNode</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_agn_attr_group_node (
 *        agn_attr_group_id             number(9, 0) not null,
 *        agn_company_id                number(9, 0) not null,
 *        agn_spec_id                   number(9, 0) not null,
 *        agn_node_id                   number(9, 0) not null,
 *        agn_included                  char(1),
 *        agn_version_id                number(9, 0) not null,
 *        agn_next_version_id           number(9, 0) not null
 *     )</b>
 * </pre>
 */
public class GenCtgAgnAttrGroupNode implements Cloneable {

    public static final GenCtgAgnAttrGroupNode[] EMPTY_ARRAY = new GenCtgAgnAttrGroupNode [0];

    protected int      m_attrGroupId;
    protected int      m_companyId;
    protected int      m_specId;
    protected int      m_nodeId;
    protected char     m_included;
    protected int      m_versionId;
    protected int      m_nextVersionId;

    public GenCtgAgnAttrGroupNode()
    {
        m_attrGroupId = -1;
        m_companyId = -1;
        m_specId = -1;
        m_nodeId = -1;
        m_included = '\u0000';
        m_versionId = -1;
        m_nextVersionId = -1;
    }

    public GenCtgAgnAttrGroupNode(
        int attrGroupId,
        int companyId,
        int specId,
        int nodeId,
        char included,
        int versionId,
        int nextVersionId)
    {
        m_attrGroupId = attrGroupId;
        m_companyId = companyId;
        m_specId = specId;
        m_nodeId = nodeId;
        m_included = included;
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

    public char getIncluded()
    {
        return m_included;
    }

    public void setIncluded(char included)
    {
        m_included = included;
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
        return "<== object 'GenCtgAgnAttrGroupNode'\n" +
            "    m_attrGroupId = '" + m_attrGroupId + "'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_specId = '" + m_specId + "'\n" +
            "    m_nodeId = '" + m_nodeId + "'\n" +
            "    m_included = '" + m_included + "'\n" +
            "    m_versionId = '" + m_versionId + "'\n" +
            "    m_nextVersionId = '" + m_nextVersionId + "'\n" +
            "==>\n";
    }

    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
