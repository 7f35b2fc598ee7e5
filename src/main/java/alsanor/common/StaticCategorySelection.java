/*
 * Builds a static selection of categories of one category tree in memory and writes it through
 * StaticSelectionBean. The constructor prepares the selection row for the tree, and toSqlQuery
 * selects the listed categories at the tree's version. getEntrySet turns the ids from
 * CategorySelectionIdSource into the tree's entry set.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.db.SelectFromWhere;
import austin.enum_.gen.SelectionTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgSelSelection;
import austin.util.Checks;
import austin.util.MultiTypeList;

import alsanor.interfaces.ICategoryTree;

import cyvalor.common.StaticEntrySelection;
import cyvalor.interfaces.IEntryIdSource;
import cyvalor.interfaces.IEntrySet;

/**
 * A static selection of categories of a category tree built in memory; toDB keeps it as a static
 * selection of the tree.
 */
public class StaticCategorySelection extends StaticEntrySelection
{
    public StaticCategorySelection(AustinContext ctx, ICategoryTree ctr) throws AustinException
    {
        m_ctx = ctx;
        setContainer(ctr);
        setCategoryTree(ctr);
        setObjectGroupId(ctr.getObjectGroupId());
        // The row gets catalog id -1 and an empty name, and the tree id fills its category-tree
        // column.
        setDBObj(new GenCtgSelSelection(ctx.getCompanyId(), -1, ctr.getVersionId(), "", Checks.checkSelectionId(null),
                                        SelectionTypeEnum.STATICSELECTION_ENUM.db, ctr.getId(),
                                        SelectionTypeEnum.VISIBLESELECTION_ENUM.db, ctr.getObjectGroupId()));
    }

    public SelectFromWhere toSqlQuery() throws AustinException
    {
        int version = getContainer().getVersionId();
        // With no listed category, idList gives "-1", so the query returns no rows.
        return new SelectFromWhere("cat_id", "tctg_cat_category",
            "cat_company_id = " + m_ctx.getCompanyId() + " and cat_container_id = " + getContainerId()
            + " and cat_version_id <= " + version + " and cat_next_version_id >= " + version
            + " and cat_id in (" + StaticSelectionBean.idList(m_category_ids) + ")");
    }

    public IEntryIdSource getEntryIdSource()
    {
        return new CategorySelectionIdSource(m_ctx, this);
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
        // An empty item list and catalog id -1 are passed, so only category rows are written,
        // under the row's tree id.
        StaticSelectionBean.writeStatic(m_ctx, getDBObj(), new MultiTypeList(), m_category_ids, -1);
    }
}
