/*
 * Reads and rewrites how categories of a source tree map onto categories of a destination tree,
 * stored as version-stamped rows of a map table. Reads go through getDstCategoryIdList at the
 * version fixed at construction. setMappings instead works at the catalog manager's current
 * version. It first clears that version's rows for one source category and closes the earlier
 * rows, then inserts one open-ended row per destination category.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.error.AustinException;
import austin.gendb.GenCtgCcmCategoryCategoryMap;
import austin.gendb.GenCtgCcmCategoryCategoryMapTable;
import austin.util.MultiTypeList;

import java.util.List;

import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.ICategoryTreeMap;

import cyvalor.common.DbEntryToEntryMap;

/**
 * The mapping of the categories of a source tree onto those of a destination tree, as rows of
 * tctg_ccm_category_category_map at a version. setMappings writes the mapping of one source
 * category at once (at the latest version).
 */
public class CategoryTreeMap implements ICategoryTreeMap
{
    private AustinContext m_ctx;
    private ICategoryTree m_src;
    private ICategoryTree m_dst;
    /**
     * Version used only by getDstCategoryIdList; setMappings ignores it and uses the current
     * catalog version.
     */
    private int m_version;

    public CategoryTreeMap(AustinContext ctx, ICategoryTree src, ICategoryTree dst, int version)
    {
        m_ctx = ctx;
        m_src = src;
        m_dst = dst;
        m_version = version;
    }

    public int getCompanyId()
    {
        return m_ctx.getCompanyId();
    }

    public ICategoryTree getSrc()
    {
        return m_src;
    }

    public int getSrcId()
    {
        return m_src.getId();
    }

    public ICategoryTree getDst()
    {
        return m_dst;
    }

    public int getDstId()
    {
        return m_dst.getId();
    }

    /**
     * Collects the destination category ids of the stored rows for this source category, at
     * m_version, in the order the table call returns them; no rows give an empty list.
     */
    public MultiTypeList getDstCategoryIdList(int srcCategoryId) throws AustinException
    {
        DbEntryToEntryMap[] rows = GenCtgCcmCategoryCategoryMapTable.getBySrcDstCtrVersion(m_ctx, m_ctx.getCompanyId(), m_src.getId(),
            srcCategoryId, m_dst.getId(), m_version);
        MultiTypeList ids = new MultiTypeList();
        for (int i = 0; i < rows.length; i++)
        {
            ids.addInt(rows[i].getDstEntryId());
        }
        return ids;
    }

    /**
     * The source category now maps to exactly these categories of the destination tree.
     */
    public void setMappings(ICategory srcCategory, List dstCategories) throws AustinException
    {
        int companyId = m_ctx.getCompanyId();
        // The write version comes from the catalog manager, not m_version, so a map built for an
        // older version still writes at the current one.
        int version = m_ctx.getCatalogMgr().getCurrentVersion();
        // Deleting this version's rows first means running setMappings twice in one version leaves
        // only the second call's rows.
        GenCtgCcmCategoryCategoryMapTable.delBySrcCtrDstCtrVersion(m_ctx, companyId, m_src.getId(), srcCategory.getId(), m_dst.getId(), version);
        // CCM_CLOSE runs with the previous version (version - 1) and the company, trees and source
        // category ids, before the new rows are added.
        m_ctx.getDBContext().executeUpdate(QueryXML.CCM_CLOSE,
            new int[] {version - 1, companyId, m_src.getId(), srcCategory.getId(), m_dst.getId()}, null);
        for (int i = 0; i < dstCategories.size(); i++)
        {
            ICategory dst = (ICategory) dstCategories.get(i);
            // Null list elements are skipped; an empty list leaves the source category with no
            // rows at this version.
            if (dst != null)
            {
                // Each new row spans from the current version up to CatalogMgr.LATEST_VERSION.
                GenCtgCcmCategoryCategoryMapTable.insert(m_ctx, new DbEntryToEntryMap(new GenCtgCcmCategoryCategoryMap(companyId,
                    m_src.getId(), srcCategory.getId(), m_dst.getId(), dst.getId(), version, CatalogMgr.LATEST_VERSION)));
            }
        }
    }
}
