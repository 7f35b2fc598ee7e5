package alsanor.common;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.error.AustinException;
import austin.util.StringUtils;

/**
 * Item-to-category rows (tctg_icm_item_category_map) written outside of an item's save.
 */
public class ItemCategoryMapDb
{
    /**
     * Puts the item of the catalog in the category of the tree at the version, unless it is
     * already there; the item then leaves the unassigned place of that tree.
     */
    public static void checkAndInsertIcm(AustinContext ctx, int companyId, int treeId, int categoryId, int catalogId, int itemId,
                                         int version) throws AustinException
    {
        String[][] rows = ctx.getDBContext().executeQuery(QueryXML.ICM_COUNT_ITEM_CATEGORY,
            new int[] {companyId, catalogId, itemId, treeId, categoryId}, null);
        if (StringUtils.checkInt(rows[0][0], 0) > 0)
        {
            return;
        }
        ctx.getDBContext().executeUpdate(QueryXML.ICM_DELETE_CURRENT,
            new int[] {companyId, catalogId, itemId, treeId, Item.UNASSIGNED, version}, null);
        ctx.getDBContext().executeUpdate(QueryXML.ICM_CLOSE,
            new int[] {version - 1, companyId, catalogId, itemId, treeId, Item.UNASSIGNED}, null);
        ctx.getDBContext().executeUpdate(QueryXML.ICM_INSERT,
            new int[] {companyId, catalogId, itemId, treeId, categoryId, version}, null);
    }
}
