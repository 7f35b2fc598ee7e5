/*
 * Holds one row of tcnt_eem_entry_entry_map as a mutable, cloneable value object made of seven int
 * ids and a map type string. The no-argument constructor sets every int to -1 and the map type to
 * an empty string. The full constructor takes values as given, except the map type, which goes
 * through StringUtils.checkString and then checkStringLength with the column's size of 50.
 */
package austin.gendb;

import austin.util.StringUtils;

/**
 * <b>GenCntEemEntryEntryMap</b> table definition
 * <pre>
 *     <b>CREATE TABLE tcnt_eem_entry_entry_map (
 *        eem_company_id                number(9, 0) not null,
 *        eem_src_entry_id              number(9, 0) not null,
 *        eem_src_container_id          number(9, 0),
 *        eem_dst_entry_id              number(9, 0),
 *        eem_dst_container_id          number(9, 0),
 *        eem_version_id                number(9, 0) not null,
 *        eem_next_version_id           number(9, 0) not null,
 *        eem_map_type                  varchar2(50)
 *     )</b>
 * </pre>
 */
public class GenCntEemEntryEntryMap implements Cloneable {

    /**
     * Zero-length typed array for toArray calls, so a result list becomes a
     * GenCntEemEntryEntryMap[] rather than an Object[].
     */
    public static final GenCntEemEntryEntryMap[] EMPTY_ARRAY = new GenCntEemEntryEntryMap [0];

    protected int      m_companyId;
    protected int      m_srcEntryId;
    protected int      m_srcContainerId;
    protected int      m_dstEntryId;
    protected int      m_dstContainerId;
    protected int      m_versionId;
    protected int      m_nextVersionId;
    protected String   m_mapType;

    /**
     * -1 marks an unset id. In the table, the source container and both destination ids are
     * nullable, while the other ids are not null.
     */
    public GenCntEemEntryEntryMap()
    {
        m_companyId = -1;
        m_srcEntryId = -1;
        m_srcContainerId = -1;
        m_dstEntryId = -1;
        m_dstContainerId = -1;
        m_versionId = -1;
        m_nextVersionId = -1;
        m_mapType = "";
    }

    public GenCntEemEntryEntryMap(
        int companyId,
        int srcEntryId,
        int srcContainerId,
        int dstEntryId,
        int dstContainerId,
        int versionId,
        int nextVersionId,
        String mapType)
    {
        m_companyId = companyId;
        m_srcEntryId = srcEntryId;
        m_srcContainerId = srcContainerId;
        m_dstEntryId = dstEntryId;
        m_dstContainerId = dstContainerId;
        m_versionId = versionId;
        m_nextVersionId = nextVersionId;
        m_mapType = StringUtils.checkStringLength(StringUtils.checkString(mapType, ""), 50);
    }

    public int getCompanyId()
    {
        return m_companyId;
    }

    public void setCompanyId(int companyId)
    {
        m_companyId = companyId;
    }

    public int getSrcEntryId()
    {
        return m_srcEntryId;
    }

    public void setSrcEntryId(int srcEntryId)
    {
        m_srcEntryId = srcEntryId;
    }

    public int getSrcContainerId()
    {
        return m_srcContainerId;
    }

    public void setSrcContainerId(int srcContainerId)
    {
        m_srcContainerId = srcContainerId;
    }

    public int getDstEntryId()
    {
        return m_dstEntryId;
    }

    public void setDstEntryId(int dstEntryId)
    {
        m_dstEntryId = dstEntryId;
    }

    public int getDstContainerId()
    {
        return m_dstContainerId;
    }

    public void setDstContainerId(int dstContainerId)
    {
        m_dstContainerId = dstContainerId;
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

    public String getMapType()
    {
        return m_mapType;
    }

    public void setMapType(String mapType)
    {
        // The setter skips checkString and applies only the length check.
        m_mapType = StringUtils.checkStringLength(mapType, 50);
    }

    /**
     * Lists every field in declaration order, one per line, between the <== and ==> markers.
     */
    public String toString() {
        return "<== object 'GenCntEemEntryEntryMap'\n" +
            "    m_companyId = '" + m_companyId + "'\n" +
            "    m_srcEntryId = '" + m_srcEntryId + "'\n" +
            "    m_srcContainerId = '" + m_srcContainerId + "'\n" +
            "    m_dstEntryId = '" + m_dstEntryId + "'\n" +
            "    m_dstContainerId = '" + m_dstContainerId + "'\n" +
            "    m_versionId = '" + m_versionId + "'\n" +
            "    m_nextVersionId = '" + m_nextVersionId + "'\n" +
            "    m_mapType = '" + m_mapType + "'\n" +
            "==>\n";
    }

    /**
     * super.clone makes a field-by-field copy. All fields here are ints or an immutable String, so
     * the copy shares nothing that can be changed in place.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
