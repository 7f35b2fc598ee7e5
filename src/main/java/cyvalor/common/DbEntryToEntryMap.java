package cyvalor.common;

import austin.gendb.GenCntEemEntryEntryMap;
import austin.gendb.GenCtgCcmCategoryCategoryMap;
import austin.gendb.GenCtgIcmItemCategoryMap;

/**
 * A stored link from one entry to another: an item in a category (tctg_icm), a category mapped to
 * a category of another tree (tctg_ccm), or a generic entry-to-entry map (tcnt_eem). It reads as
 * source entry and container, destination entry and container, versions and map type, and gives
 * back the row of each of the three tables.
 */
public class DbEntryToEntryMap {

    public static final DbEntryToEntryMap[] EMPTY_ARRAY = new DbEntryToEntryMap[0];

    private int m_companyId;
    private int m_srcEntryId;
    private int m_srcContainerId;
    private int m_dstEntryId;
    private int m_dstContainerId;
    private int m_versionId;
    private int m_nextVersionId;
    private String m_mapType;

    public DbEntryToEntryMap(int companyId, int srcEntryId, int srcContainerId, int dstEntryId, int dstContainerId,
                             int versionId, int nextVersionId, String mapType) {
        m_companyId = companyId;
        m_srcEntryId = srcEntryId;
        m_srcContainerId = srcContainerId;
        m_dstEntryId = dstEntryId;
        m_dstContainerId = dstContainerId;
        m_versionId = versionId;
        m_nextVersionId = nextVersionId;
        m_mapType = mapType;
    }

    public DbEntryToEntryMap(GenCntEemEntryEntryMap row) {
        this(row.getCompanyId(), row.getSrcEntryId(), row.getSrcContainerId(), row.getDstEntryId(), row.getDstContainerId(),
             row.getVersionId(), row.getNextVersionId(), row.getMapType());
    }

    /**
     * An item (source) in a category (destination) of a tree.
     */
    public DbEntryToEntryMap(GenCtgIcmItemCategoryMap row) {
        this(row.getCompanyId(), row.getItemId(), row.getCatalogId(), row.getCategoryId(), row.getCatTreeId(),
             row.getVersionId(), row.getNextVersionId(), null);
    }

    /**
     * A category (source) mapped to a category (destination) of another tree.
     */
    public DbEntryToEntryMap(GenCtgCcmCategoryCategoryMap row) {
        this(row.getCompanyId(), row.getSrcCategoryId(), row.getSrcCatTreeId(), row.getDstCategoryId(), row.getDstCatTreeId(),
             row.getVersionId(), row.getNextVersionId(), null);
    }

    public int getSrcEntryId() {
        return m_srcEntryId;
    }

    public int getDstEntryId() {
        return m_dstEntryId;
    }

    public int getDstContainerId() {
        return m_dstContainerId;
    }

    public GenCntEemEntryEntryMap getGenCntEemEntryEntryMap() {
        return new GenCntEemEntryEntryMap(m_companyId, m_srcEntryId, m_srcContainerId, m_dstEntryId, m_dstContainerId,
                                          m_versionId, m_nextVersionId, m_mapType);
    }

    public GenCtgIcmItemCategoryMap getGenCtgIcmItemCategoryMap() {
        return new GenCtgIcmItemCategoryMap(m_companyId, m_srcContainerId, m_srcEntryId, m_dstContainerId, m_dstEntryId,
                                            m_versionId, m_nextVersionId);
    }

    public GenCtgCcmCategoryCategoryMap getGenCtgCcmCategoryCategoryMap() {
        return new GenCtgCcmCategoryCategoryMap(m_companyId, m_srcContainerId, m_srcEntryId, m_dstContainerId, m_dstEntryId,
                                                m_versionId, m_nextVersionId);
    }

    public String toString() {
        return m_srcContainerId + ":" + m_srcEntryId + " -> " + m_dstContainerId + ":" + m_dstEntryId + " [" + m_versionId + ", "
            + m_nextVersionId + "]" + (m_mapType == null ? "" : " " + m_mapType);
    }
}
