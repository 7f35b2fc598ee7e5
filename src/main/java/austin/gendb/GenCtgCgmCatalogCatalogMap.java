/*
 * Holds one row of the tctg_cgm_catalog_catalog_map table: a company id, a source ctg id and node
 * id, a destination ctg id and node id, and version and next-version ids. All seven fields are
 * ints, with plain getters and setters that do no checks. toString writes out every field, and
 * clone copies them.
 */
package austin.gendb;

/**
 * <b>GenCtgCgmCatalogCatalogMap</b> table definition
 * <pre>
 *     <b>CREATE TABLE tctg_cgm_catalog_catalog_map (
 *        cgm_company_id                number(9, 0) not null,
 *        cgm_src_ctg_id                number(9, 0) not null,
 *        cgm_src_node_id               number(9, 0) not null,
 *        cgm_dst_ctg_id                number(9, 0) not null,
 *        cgm_dst_node_id               number(9, 0) not null,
 *        cgm_version_id                number(9, 0) not null,
 *        cgm_next_version_id           number(9, 0) not null
 *     )</b>
 * </pre>
 */
public class GenCtgCgmCatalogCatalogMap implements Cloneable {

    /**
     * Zero-length array that GenCtgCgmCatalogCatalogMapTable passes to toArray, so query results
     * come back typed as GenCtgCgmCatalogCatalogMap[].
     */
    public static final GenCtgCgmCatalogCatalogMap[] EMPTY_ARRAY = new GenCtgCgmCatalogCatalogMap [0];

    protected int      m_companyId;
    protected int      m_srcCtgId;
    protected int      m_srcNodeId;
    protected int      m_dstCtgId;
    protected int      m_dstNodeId;
    protected int      m_versionId;
    protected int      m_nextVersionId;

    /**
     * Every field starts at -1, even though the schema declares each column not null. An object
     * left at these values therefore carries -1 into an insert.
     */
    public GenCtgCgmCatalogCatalogMap()
    {
        m_companyId = -1;
        m_srcCtgId = -1;
        m_srcNodeId = -1;
        m_dstCtgId = -1;
        m_dstNodeId = -1;
        m_versionId = -1;
        m_nextVersionId = -1;
    }

    /**
     * Values are stored as given, with no range or sign check. number(9, 0) holds at most nine
     * digits, while an int can reach ten: 1,000,000,000 fits in an int but not in the column.
     */
    public GenCtgCgmCatalogCatalogMap(
        int companyId,
        int srcCtgId,
        int srcNodeId,
        int dstCtgId,
        int dstNodeId,
        int versionId,
        int nextVersionId)
    {
        m_companyId = companyId;
        m_srcCtgId = srcCtgId;
        m_srcNodeId = srcNodeId;
        m_dstCtgId = dstCtgId;
        m_dstNodeId = dstNodeId;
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

    public int getSrcCtgId()
    {
        return m_srcCtgId;
    }

    public void setSrcCtgId(int srcCtgId)
    {
        m_srcCtgId = srcCtgId;
    }

    public int getSrcNodeId()
    {
        return m_srcNodeId;
    }

    public void setSrcNodeId(int srcNodeId)
    {
        m_srcNodeId = srcNodeId;
    }

    public int getDstCtgId()
    {
        return m_dstCtgId;
    }

    public void setDstCtgId(int dstCtgId)
    {
        m_dstCtgId = dstCtgId;
    }

    public int getDstNodeId()
    {
        return m_dstNodeId;
    }

    public void setDstNodeId(int dstNodeId)
    {
        m_dstNodeId = dstNodeId;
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
        return "<== object 'GenCtgCgmCatalogCatalogMap'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_srcCtgId = '" + m_srcCtgId + "'\n" +
            "    m_srcNodeId = '" + m_srcNodeId + "'\n" +
            "    m_dstCtgId = '" + m_dstCtgId + "'\n" +
            "    m_dstNodeId = '" + m_dstNodeId + "'\n" +
            "    m_versionId = '" + m_versionId + "'\n" +
            "    m_nextVersionId = '" + m_nextVersionId + "'\n" +
            "==>\n";
    }

    /**
     * Object.clone copies all seven ints, so the clone shares no state with the original.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
