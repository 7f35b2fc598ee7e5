/*
 * Builds a selection that covers every category of one category tree version and turns it into SQL
 * text. The constructor registers a generated selection record and the tree as the container, and
 * keeps the context. toSql checks the view-hierarchy-nodes permission and adds a category security
 * subquery when the permission is missing. getEntryIdSource hands the selection to a
 * CategorySelectionIdSource. toSqlQuery returns null, so the query is available only as text.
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

import alsanor.interfaces.ICategoryTree;
import alsanor.view.TrigoTreeView;

import cyvalor.common.EntireContainerSelection;
import cyvalor.interfaces.IEntryIdSource;

/**
 * EntireCategoryTreeEntrySelection represents the entire category tree selection
 */
public class EntireCategoryTreeEntrySelection extends EntireContainerSelection
{
  public EntireCategoryTreeEntrySelection(AustinContext ctx, ICategoryTree tree) throws AustinException
  {
    // The tree id is used both as the container id and as the category tree id of the record, with
    // the entire-category-tree and visible type codes.
    setDBObj(new GenCtgSelSelection(ctx.getCompanyId(), 
                                    tree.getId(), 
                                    tree.getVersionId(), 
                                    ctx.getMessage(ResourceList.CATALOG_INFO_ENTIRE_CATEGORY_TREE, null), 
                                    Checks.checkSelectionId(null), 
                                    SelectionTypeEnum.ENTIRECATEGORYTREE_ENUM.db, 
                                    tree.getId(), 
                                    SelectionTypeEnum.VISIBLESELECTION_ENUM.db, 
                                    tree.getObjectGroupId()));
    setContainer(tree);
    this.m_ctx = ctx;
  }

  public String toSql(boolean includeCount) throws AustinException
  {
    boolean addSecFilter = false;
    // The permission is checked on the tree's object group; without it, the category ids are
    // limited by a subquery that uses the default catalog id.
    if (!m_ctx.getSecurityContext().hasAccessToObjectActionForUser(m_ctx.getSecurityContext().getUserId(), 
                                                                   m_ctx.getCompanyId(), 
                                                                   ObjectActionInfo.Hierarchy__view_hierarchy_nodes, 
                                                                   getContainer().getObjectGroupId()))
    {
      addSecFilter = true;
    }

    // A category row counts for version V when CAT_VERSION_ID <= V <= CAT_NEXT_VERSION_ID; for V =
    // 4, a row spanning 2..4 is selected and one spanning 5..8 is not. With includeCount the
    // select is wrapped in SELECT COUNT(1) FROM ( ... ), and the newline before the closing
    // parenthesis falls inside the wrapper.
    String sql = "\n" + (includeCount ? "\n SELECT COUNT(1) FROM ( " : "") + "\n" + "SELECT CAT_ID " + "\n" + "   FROM TCTG_CAT_CATEGORY " + "\n" + "   WHERE CAT_COMPANY_ID = " + getCompanyId() + "\n" + "   AND CAT_CONTAINER_ID = " + getContainerId() + "\n" + "   AND CAT_VERSION_ID <= " + getVersionId() + "\n" + "   AND CAT_NEXT_VERSION_ID >= " + getVersionId() + (addSecFilter ? "               AND cat_id in ( " + TrigoTreeView.getSecuritySubQueryForCategories(m_ctx, Checks.CATALOG_ID_DEFAULT_VALUE, getContainerId(), getVersionId(), false) + " ) " : "") + "\n" + (includeCount ? "\n ) " : "");

    return sql;
  }

  public SelectFromWhere toSqlQuery() throws AustinException
  {
    return null;
  }

  public IEntryIdSource getEntryIdSource()
  {
    // Each call returns a new category id source over this selection.
    return new CategorySelectionIdSource(m_ctx, this);
  }

}
