package alsanor.common;

import austin.context.AustinContext;
import austin.db.QueryXML;
import austin.enum_.gen.LockObjectEnum;
import austin.enum_.gen.SessionBeanEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgCgmCatalogCatalogMapTable;
import austin.logger.Logger;
import austin.util.StringUtils;

import alsanor.interfaces.ICatalog;

/**
 * Deletes a catalog with everything it holds, or takes it back to one of its versions. The
 * CatalogDelete and Rollback jobs run it inside their transaction; its progress is read while it
 * runs.
 */
public class DeleteRollbackCatalog
{
    private static Logger logger = Logger.getLogger(DeleteRollbackCatalog.class.getName());

    private AustinContext m_ctx;
    private ICatalog m_ctg;
    private int m_percentCompleted = 0;

    public DeleteRollbackCatalog(AustinContext ctx, ICatalog ctg)
    {
        m_ctx = ctx;
        m_ctg = ctg;
    }

    public int getPercentCompleted()
    {
        return m_percentCompleted;
    }

    /**
     * Removes the catalog's items (values, category maps, history), its selections, orderings,
     * links and attributes, its version tags, and the catalog itself.
     */
    public void deleteCatalog() throws AustinException
    {
        int companyId = m_ctx.getCompanyId();
        int ctgId = m_ctg.getId();
        logger.info("deleting catalog " + m_ctg.getName() + " (" + ctgId + ")");
        String[][] selections = m_ctx.getDBContext().executeQuery(QueryXML.SEL_GET_IDS_BY_CATALOG, new int[] {companyId, ctgId}, null);
        for (int i = 0; i < selections.length; i++)
        {
            StaticSelectionBean.deleteSelection(m_ctx, StringUtils.checkInt(selections[i][0], -1), false);
        }
        m_percentCompleted = 10;
        int[] queries = new int[] {QueryXML.ITA_DELETE_CATALOG, QueryXML.ICM_DELETE_CATALOG, QueryXML.ITM_DELETE_CATALOG,
                                   QueryXML.ODD_DELETE_CATALOG, QueryXML.ORD_DELETE_CATALOG, QueryXML.CAA_DELETE_CATALOG,
                                   QueryXML.CTG_DELETE};
        for (int i = 0; i < queries.length; i++)
        {
            int rows = m_ctx.getDBContext().executeUpdate(queries[i], new int[] {companyId, ctgId}, null);
            logger.debug("deleted " + rows + " rows with " + QueryXML.getName(queries[i]));
            m_percentCompleted = 10 + 80 * (i + 1) / queries.length;
        }
        GenCtgCgmCatalogCatalogMapTable.delBySrcCtgId(m_ctx, companyId, ctgId);
        m_ctx.getDBContext().executeUpdate(QueryXML.VER_DELETE_AFTER, new int[] {companyId, ctgId, 0},
                                           new String[] {SessionBeanEnum.CTG_ENUM.db});
        m_ctx.getLockMgr().cleanupForEntity(LockObjectEnum.CATALOG_ENUM, ctgId);
        m_percentCompleted = 100;
    }

    /**
     * Brings the catalog back to version a_versionId: what was written after it goes, what ended
     * after it is current again, and the tags after it are dropped.
     */
    public void rollbackToVersion(int a_versionId) throws AustinException
    {
        int[] ints = new int[] {m_ctx.getCompanyId(), m_ctg.getId(), a_versionId};
        int[][] pairs = new int[][] {{QueryXML.ITA_ROLLBACK_DELETE, QueryXML.ITA_ROLLBACK_REOPEN},
                                     {QueryXML.ICM_ROLLBACK_DELETE, QueryXML.ICM_ROLLBACK_REOPEN},
                                     {QueryXML.ITM_ROLLBACK_DELETE, QueryXML.ITM_ROLLBACK_REOPEN},
                                     {QueryXML.CAA_ROLLBACK_DELETE, QueryXML.CAA_ROLLBACK_REOPEN}};
        for (int i = 0; i < pairs.length; i++)
        {
            m_ctx.getDBContext().executeUpdate(pairs[i][0], ints, null);
            m_ctx.getDBContext().executeUpdate(pairs[i][1], ints, null);
            m_percentCompleted = 100 * (i + 1) / (pairs.length + 1);
        }
        ((CatalogMgr) m_ctx.getCatalogMgr()).deleteVersionsAfter(m_ctg, a_versionId);
        m_percentCompleted = 100;
    }
}
