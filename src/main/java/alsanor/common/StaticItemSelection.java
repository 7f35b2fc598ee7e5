/*
 * Builds a static selection of items of one catalog in memory and writes it through
 * StaticSelectionBean. The constructor takes the catalog's primary category tree for the category
 * part, and toSqlQuery reuses StaticSelectionBean.itemWhere. getEntrySet turns the ids from
 * ItemSelectionIdSource into the catalog's entry set.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.db.SelectFromWhere;
import austin.enum_.gen.SelectionTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgSelSelection;
import austin.util.Checks;

import alsanor.interfaces.ICatalog;

import cyvalor.common.StaticEntrySelection;
import cyvalor.interfaces.IEntryIdSource;
import cyvalor.interfaces.IEntrySet;

/**
 * A static selection of items of a catalog built in memory (the items listed, and the items in
 * the categories listed); toDB keeps it as a static selection.
 */
public class StaticItemSelection extends StaticEntrySelection
{
    public StaticItemSelection(AustinContext ctx, ICatalog ctg) throws AustinException
    {
        m_ctx = ctx;
        setContainer(ctg);
        setObjectGroupId(ctg.getObjectGroupId());
        // Listed categories are read in this tree; with no primary tree the query uses tree id -1.
        m_ctr = ctg.getPrimaryCategoryTree();
        setDBObj(new GenCtgSelSelection(ctx.getCompanyId(), ctg.getId(), ctg.getVersionId(), "", Checks.checkSelectionId(null),
                                        SelectionTypeEnum.STATICSELECTION_ENUM.db, ctg.getPrimaryCategoryTreeId(),
                                        SelectionTypeEnum.VISIBLESELECTION_ENUM.db, ctg.getObjectGroupId()));
    }

    public SelectFromWhere toSqlQuery() throws AustinException
    {
        // The container is cast to ICatalog, which is what the constructor set it to.
        return new SelectFromWhere("itm_id", "tctg_itm_item",
                                   StaticSelectionBean.itemWhere(m_ctx, (ICatalog) getContainer(), m_ctr == null ? -1 : m_ctr.getId(),
                                                                 m_item_ids, m_category_ids));
    }

    public IEntryIdSource getEntryIdSource()
    {
        return new ItemSelectionIdSource(m_ctx, this);
    }

    public IEntrySet getEntrySet() throws AustinException
    {
        return getContainer().getEntrySet(getEntryIdSource().getIds());
    }

    public String getTopWithClause() throws AustinException
    {
        return "";
    }

    public void toDB() throws AustinException
    {
        getDBObj().setObjectGroupId(getObjectGroupId());
        // The container id goes into each item and category row as the catalog id.
        StaticSelectionBean.writeStatic(m_ctx, getDBObj(), m_item_ids, m_category_ids, getContainerId());
    }
}
