package austin.util;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.error.AustinException;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Statement binds that differ between databases, and the tree explorer's ordered look-ups.
 */
public class CallDebrisMethods {

    /** Binds SQL NULL as a date; gives the statement back. */
    public static PreparedStatement setNullDate(PreparedStatement ps, int index) throws SQLException {
        ps.setNull(index, Types.TIMESTAMP);
        return ps;
    }

    /** Binds the time (milliseconds) as a date; gives the statement back. */
    public static PreparedStatement setStmtDate(PreparedStatement ps, int index, long millis) throws SQLException {
        ps.setTimestamp(index, new Timestamp(millis));
        return ps;
    }

    /**
     * The child categories of a category (column 0: their ids) in the order of the ordering, those
     * it does not place last.
     */
    public static String[][] treeExplorerExpandNodeWithOrdering(AustinContext ctx, int catalogId, int versionId,
            int nextVersionId, int categoryTreeId, int parentId, int orderingId, String type) throws AustinException {
        return ctx.getDBContext().newQuery(QueryXML.UTIL_TREE_CHILD_CATEGORIES_ORDERED,
            new int[] { orderingId, nextVersionId, ctx.getCompanyId(), categoryTreeId, parentId, versionId },
            new String[] { type }).execute();
    }

    /** The items of a catalog in a category (column 0: their ids) in the order of the ordering. */
    public static String[][] treeExplorerGetItemsInCategoryWithOrdering(AustinContext ctx, int versionId, int nextVersionId,
            int catalogId, int categoryTreeId, int categoryId, int orderingId, String type) throws AustinException {
        return ctx.getDBContext().newQuery(QueryXML.UTIL_TREE_CATEGORY_ITEMS_ORDERED,
            new int[] { orderingId, nextVersionId, ctx.getCompanyId(), catalogId, categoryTreeId, categoryId, versionId },
            new String[] { type }).execute();
    }

    /**
     * The category trees (column 0: their ids) whose categories are mapped into the category tree
     * dstCtrId in the version (fromVersion..toVersion) of that tree.
     */
    public static String[][] getCcmByDstCtrId(AustinContext ctx, int companyId, int fromVersion, int toVersion,
            int dstCompanyId, int dstCtrId, int dstFromVersion, int dstToVersion) throws AustinException {
        return ctx.getDBContext().newQuery(QueryXML.UTIL_CCM_SRC_CTR_IDS_BY_DST_CTR,
            new int[] { companyId, fromVersion, toVersion, dstCtrId }, null).execute();
    }
}
