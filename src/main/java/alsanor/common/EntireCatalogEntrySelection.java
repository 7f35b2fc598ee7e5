/*
 * Builds a selection that covers every item of one catalog version and turns it into SQL text. The
 * constructor registers a generated selection record and the catalog as the container through
 * inherited setters, and keeps the context. toSql uses that context for a permission check, and
 * getEntryIdSource hands the selection to an ItemSelectionIdSource. toSqlQuery returns null, so
 * the query is available only as text from toSql.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.db.SelectFromWhere;
import austin.enum_.gen.SelectionTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgSelSelection;
import austin.locale.ResourceList;
import austin.security.ObjectActionInfo;
import austin.util.Checks;

import alsanor.interfaces.ICatalog;
import alsanor.view.TrigoTreeView;

import cyvalor.common.EntireContainerSelection;
import cyvalor.interfaces.IEntryIdSource;

/**
 * EntireCatalogEntrySelection represents the entire catalog selection
 */
public class EntireCatalogEntrySelection extends EntireContainerSelection
{
  public EntireCatalogEntrySelection(AustinContext ctx, ICatalog catalog) throws AustinException
  {
    // The record takes a localized name, a selection id from Checks.checkSelectionId(null) and the
    // catalog's primary category tree id, and is marked as an entire-catalog, visible selection.
    setDBObj(new GenCtgSelSelection(ctx.getCompanyId(), 
                                    catalog.getId(), 
                                    catalog.getVersionId(), 
                                    ctx.getMessage(ResourceList.CATALOG_INFO_ENTIRE_CATALOG, null), 
                                    Checks.checkSelectionId(null), 
                                    SelectionTypeEnum.ENTIRECATALOG_ENUM.db, 
                                    catalog.getPrimaryCategoryTreeId(), 
                                    SelectionTypeEnum.VISIBLESELECTION_ENUM.db, 
                                    catalog.getObjectGroupId()));
    setContainer(catalog);
    // toSql and getEntryIdSource both read m_ctx, so it is assigned here in the constructor.
    this.m_ctx = ctx;
  }

  public String toSql(boolean includeCount) throws AustinException
  {
    boolean addSecFilter = false;

    // If the user lacks the view-items permission on the catalog's object group, the item ids are
    // further limited by a security subquery.
    if (!m_ctx.getSecurityContext().hasAccessToObjectActionForUser(m_ctx.getSecurityContext().getUserId(), m_ctx.getCompanyId(), ObjectActionInfo.Catalog__view_items, getContainer().getObjectGroupId()))
    {
      addSecFilter = true;
    }

    // A row belongs to version V when ITM_VERSION_ID <= V <= ITM_NEXT_VERSION_ID. With V = 5, a
    // row spanning 3..7 is included and one spanning 6..9 is not. With includeCount the whole
    // select is wrapped in SELECT COUNT(1) FROM ( ... ). The ids are concatenated into the text.
    String sql = "" + (includeCount ? "\n SELECT COUNT(1) FROM ( " : "") + "\n" + "SELECT ITM_ID " + "\n" + "   FROM TCTG_ITM_ITEM " + "\n" + "   WHERE ITM_COMPANY_ID = " + getCompanyId() + "\n" + "   AND ITM_CONTAINER_ID = " + getContainerId() + "\n" + "   AND ITM_VERSION_ID <= " + getVersionId() + "\n" + "   AND ITM_NEXT_VERSION_ID >= " + getVersionId() + (addSecFilter ? "               AND itm_id in ( " + TrigoTreeView.getSecuritySubQueryForItems(m_ctx, getContainerId(), Checks.CATEGORY_TREE_ID_DEFAULT_VALUE, getVersionId()) + " ) " : "") + (includeCount ? "\n ) " : "");

    return sql;
  }

  public SelectFromWhere toSqlQuery() throws AustinException
  {
    return null;
  }

  public IEntryIdSource getEntryIdSource()
  {
    // Each call returns a new id source built on this selection and its context.
    return new ItemSelectionIdSource(m_ctx, this);
  }

}
