/*
 * Holds a static selection of a catalog and keeps it in the selection tables. A selection is
 * either built new with a name, or loaded by getById, which reads its row, catalog, category tree
 * and both id lists. addItemId and addCategoryId grow the lists, toSql and getItemList turn them
 * into a query on the item table, and toDB writes the row and the lists through writeStatic.
 * itemWhere, idList and writeStatic are shared with the in-memory static selections of items and
 * categories.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.db.QueryXML;
import austin.enum_.gen.SelectionTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgScaSelectedCategory;
import austin.gendb.GenCtgScaSelectedCategoryTable;
import austin.gendb.GenCtgSelSelection;
import austin.gendb.GenCtgSelSelectionTable;
import austin.gendb.GenCtgSitSelectedItem;
import austin.gendb.GenCtgSitSelectedItemTable;
import austin.gendb.GenCtgSynSyndicationTable;
import austin.util.Checks;
import austin.util.MultiTypeList;
import austin.util.StringUtils;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.IItemSet;
import alsanor.interfaces.ISelection;
import alsanor.interfaces.IStaticSelection;

/**
 * A static selection of a catalog: the items it lists (tctg_sit_selected_item) and the items in
 * the categories it lists (tctg_sca_selected_category, -3 for the items in no category of the
 * tree), under a row of tctg_sel_selection.
 */
public class StaticSelectionBean implements IStaticSelection
{
    private AustinContext m_ctx;
    /**
     * The selection row; name, id, tree id and object group are read from it and written to it.
     */
    private GenCtgSelSelection m_db_sel;
    private ICatalog m_ctg;
    private ICategoryTree m_ctr;
    /**
     * Ids in adding order; addItemId and addCategoryId keep them free of repeats.
     */
    private MultiTypeList m_itemIds = new MultiTypeList();
    private MultiTypeList m_categoryIds = new MultiTypeList();

    /**
     * A new, unsaved selection of the catalog with that name.
     */
    public StaticSelectionBean(AustinContext ctx, ICatalog ctg, String name) throws AustinException
    {
        m_ctx = ctx;
        m_ctg = ctg;
        m_ctr = ctg.getPrimaryCategoryTree();
        // A new selection uses the catalog's primary tree and version; the id from
        // Checks.checkSelectionId(null) is the one writeSelectionRow tests with
        // Checks.isSelectionIdValid.
        m_db_sel = new GenCtgSelSelection(ctx.getCompanyId(), ctg.getId(), ctg.getVersionId(), name, Checks.checkSelectionId(null),
                                          SelectionTypeEnum.STATICSELECTION_ENUM.db, ctg.getPrimaryCategoryTreeId(),
                                          SelectionTypeEnum.VISIBLESELECTION_ENUM.db, ctg.getObjectGroupId());
    }

    private StaticSelectionBean(AustinContext ctx, GenCtgSelSelection db_sel) throws AustinException
    {
        m_ctx = ctx;
        m_db_sel = db_sel;
        // Catalog and tree are read at the version stored in the row, not at the current one.
        m_ctg = ctx.getCatalogMgr().getCatalogByIdVersion(db_sel.getCatalogId(), db_sel.getVersionId());
        m_ctr = ctx.getCatalogMgr().getCategoryTreeByIdVersion(db_sel.getCatTreeId(), db_sel.getVersionId());
        // Both lists are read from the rows stored under this selection id.
        m_itemIds = readIds(ctx, QueryXML.SIT_GET_ITEM_IDS, db_sel.getSelectionId());
        m_categoryIds = readIds(ctx, QueryXML.SCA_GET_CATEGORY_IDS, db_sel.getSelectionId());
    }

    /**
     * The stored static selection of that id, or null.
     */
    public static ISelection getById(AustinContext ctx, int id) throws AustinException
    {
        GenCtgSelSelection db_sel = GenCtgSelSelectionTable.getById(ctx, ctx.getCompanyId(), id);
        return (db_sel == null) ? null : new StaticSelectionBean(ctx, db_sel);
    }

    static MultiTypeList readIds(AustinContext ctx, int queryId, int selectionId) throws AustinException
    {
        MultiTypeList ids = new MultiTypeList();
        String[][] rows = ctx.getDBContext().executeQuery(queryId, new int[] {ctx.getCompanyId(), selectionId}, null);
        for (int i = 0; i < rows.length; i++)
        {
            // Only the first column is used; a value that does not parse becomes -1.
            ids.addInt(StringUtils.checkInt(rows[i][0], -1));
        }
        return ids;
    }

    // ------------------------------------------------------------------------------------------

    public int[] getItemList() throws AustinException
    {
        // Runs the query built by toSql and turns its rows into ids through Catalog.toIds.
        return Catalog.toIds(m_ctx.getDBContext().executeQuery(toSql()));
    }

    public String toSql() throws AustinException
    {
        // Without a category tree, the category part uses tree id -1.
        return "select itm_id from tctg_itm_item where " + itemWhere(m_ctx, m_ctg, m_ctr == null ? -1 : m_ctr.getId(), m_itemIds, m_categoryIds);
    }

    /**
     * The condition on tctg_itm_item for the items of the catalog (at its version) listed or in
     * the listed categories of the tree.
     */
    static String itemWhere(AustinContext ctx, ICatalog ctg, int treeId, MultiTypeList itemIds, MultiTypeList categoryIds)
    {
        int version = ctg.getVersionId();
        StringBuffer sb = new StringBuffer();
        // For company 5, catalog 10 at version 3, items 1 and 2 and no category, the result is
        // "itm_company_id = 5 and itm_container_id = 10 and itm_version_id <= 3 and
        // itm_next_version_id >= 3 and (itm_id in (1, 2))".
        sb.append("itm_company_id = ").append(ctx.getCompanyId()).append(" and itm_container_id = ").append(ctg.getId())
          .append(" and itm_version_id <= ").append(version).append(" and itm_next_version_id >= ").append(version)
          .append(" and (itm_id in (").append(idList(itemIds)).append(")");
        // Categories add an alternative inside the same parentheses: items mapped to a listed
        // category of the tree at the same version; with none, the item list alone decides.
        if (categoryIds.size() > 0)
        {
            sb.append(" or itm_id in (select icm_item_id from tctg_icm_item_category_map where icm_company_id = ")
              .append(ctx.getCompanyId()).append(" and icm_catalog_id = ").append(ctg.getId())
              .append(" and icm_cat_tree_id = ").append(treeId)
              .append(" and icm_category_id in (").append(idList(categoryIds)).append(")")
              .append(" and icm_version_id <= ").append(version).append(" and icm_next_version_id >= ").append(version).append(")");
        }
        // Closes the group opened before itm_id in, so the or stays under the company, catalog and
        // version conditions.
        sb.append(")");
        return sb.toString();
    }

    /**
     * "1, 2, 3", or "-1" for no id (which matches nothing).
     */
    static String idList(MultiTypeList ids)
    {
        return (ids.size() == 0) ? "-1" : StringUtils.getDelimiterSeperatedEntryIds(ids, ", ");
    }

    public String getTopWithClause() throws AustinException
    {
        return "";
    }

    public IItemSet getItemSet(boolean asRefsFlag) throws AustinException
    {
        // asRefsFlag becomes the ItemSet's read-only flag; the set holds the ids queried now and
        // does not follow later changes to the lists.
        return new ItemSet(m_ctx, m_ctg, getItemList(), asRefsFlag);
    }

    public ItemIdSource getItemIdSource()
    {
        return new SelectionIdSource(m_ctx, this);
    }

    public ISelection getSelection()
    {
        return this;
    }

    public String getType()
    {
        return m_db_sel.getSelectionType();
    }

    public int getId()
    {
        return m_db_sel.getSelectionId();
    }

    public int getSelectionId()
    {
        return m_db_sel.getSelectionId();
    }

    public void setId(int id)
    {
        m_db_sel.setSelectionId(id);
    }

    public String getName()
    {
        return m_db_sel.getSelectionName();
    }

    public void setName(String name)
    {
        m_db_sel.setSelectionName(name);
    }

    public String getHiddenFlag()
    {
        return m_db_sel.getHiddenFlag();
    }

    public ICatalog getCatalog()
    {
        return m_ctg;
    }

    public int getCatalogId()
    {
        return m_ctg.getId();
    }

    public int getVersionId()
    {
        return m_ctg.getVersionId();
    }

    public int getCompanyId()
    {
        return m_ctx.getCompanyId();
    }

    public int getCatTreeId()
    {
        return m_db_sel.getCatTreeId();
    }

    public void setObjectGroupId(int objectGroupId)
    {
        // -1 leaves the stored object group unchanged.
        if (objectGroupId != -1)
        {
            m_db_sel.setObjectGroupId(objectGroupId);
        }
    }

    public int getObjectGroupId() throws AustinException
    {
        return m_db_sel.getObjectGroupId();
    }

    public MultiTypeList getItemIds()
    {
        return m_itemIds;
    }

    public MultiTypeList getCategoryIds()
    {
        return m_categoryIds;
    }

    public void addItemId(int itemId)
    {
        // A repeated id is not added again.
        if (!m_itemIds.containsInt(itemId))
        {
            m_itemIds.addInt(itemId);
        }
    }

    public void addCategoryId(int categoryId)
    {
        if (!m_categoryIds.containsInt(categoryId))
        {
            m_categoryIds.addInt(categoryId);
        }
    }

    public ICategoryTree getCategoryTree() throws AustinException
    {
        return m_ctr;
    }

    public void setCategoryTree(ICategoryTree categoryTree)
    {
        m_ctr = categoryTree;
        // A null tree stores tree id -1 in the row.
        m_db_sel.setCatTreeId(categoryTree == null ? -1 : categoryTree.getId());
    }

    public boolean doesCatIdExistInSelection(AustinContext ctx, int categoryId, Object a_tree)
    {
        // The answer comes from the listed category ids alone.
        return m_categoryIds.containsInt(categoryId);
    }

    public int delete() throws AustinException
    {
        return delete(true);
    }

    /**
     * With checkUsage a selection a syndication or an aggregate update uses is kept (0 is
     * returned); else the number of rows removed.
     */
    public int delete(boolean checkUsage) throws AustinException
    {
        // Works on the stored id of this selection through the shared deleteSelection.
        return deleteSelection(m_ctx, getId(), checkUsage);
    }

    static int deleteSelection(AustinContext ctx, int selectionId, boolean checkUsage) throws AustinException
    {
        // The usage check looks at syndications and aggregate updates; a used selection is left
        // whole and 0 is returned, which is also the result when no row existed.
        if (checkUsage && (QueryExec.getSelectionUseCountInSyn(ctx, selectionId) > 0
                           || QueryExec.getSelectionUseCountInAggregateUpdate(ctx, selectionId + "") > 0))
        {
            return 0;
        }
        int i = 0;
        // The sum counts the selection row, its listed items and categories, the rows removed by
        // SRU_DELETE and the selection's syndications.
        i += GenCtgSelSelectionTable.delById(ctx, ctx.getCompanyId(), selectionId);
        i += GenCtgSitSelectedItemTable.delBySelection(ctx, ctx.getCompanyId(), selectionId);
        i += GenCtgScaSelectedCategoryTable.delBySelection(ctx, ctx.getCompanyId(), selectionId);
        i += ctx.getDBContext().executeUpdate(QueryXML.SRU_DELETE, new int[] {ctx.getCompanyId(), selectionId}, null);
        i += GenCtgSynSyndicationTable.delBySelectionId(ctx, ctx.getCompanyId(), selectionId);
        return i;
    }

    public void toDB() throws AustinException
    {
        // The selection's catalog id goes into every listed row.
        writeStatic(m_ctx, m_db_sel, m_itemIds, m_categoryIds, getCatalogId());
    }

    /**
     * Inserts a new selection (a name another selection of the company has is refused) or
     * replaces a stored one, with its listed items and categories.
     */
    static void writeSelectionRow(AustinContext ctx, GenCtgSelSelection sel) throws AustinException
    {
        // Every stored selection of the company with this name must be this one; for a new
        // selection, any match refuses the write.
        GenCtgSelSelection[] same = GenCtgSelSelectionTable.getByName(ctx, ctx.getCompanyId(), sel.getSelectionName());
        for (int i = 0; i < same.length; i++)
        {
            if (same[i].getSelectionId() != sel.getSelectionId())
            {
                throw new AustinException("A selection named [" + sel.getSelectionName() + "] already exists");
            }
        }
        // A stored selection is replaced by deleting its row and inserting it again under the same
        // id; a new one first takes an id from the table's sequence.
        if (Checks.isSelectionIdValid(sel.getSelectionId()))
        {
            GenCtgSelSelectionTable.delById(ctx, ctx.getCompanyId(), sel.getSelectionId());
        }
        else
        {
            sel.setSelectionId(GenCtgSelSelectionTable.getSequence(ctx));
        }
        // The company id is set from the context, whatever the row held before.
        sel.setCompanyId(ctx.getCompanyId());
        GenCtgSelSelectionTable.insertAll(ctx, sel);
    }

    static void writeStatic(AustinContext ctx, GenCtgSelSelection sel, MultiTypeList itemIds, MultiTypeList categoryIds,
                            int catalogId) throws AustinException
    {
        // The row is written first, so a new selection has its id before the item and category
        // rows refer to it.
        writeSelectionRow(ctx, sel);
        int companyId = ctx.getCompanyId();
        // The old listed rows are removed before the lists are inserted, so the stored lists are
        // replaced rather than merged.
        GenCtgSitSelectedItemTable.delBySelection(ctx, companyId, sel.getSelectionId());
        GenCtgScaSelectedCategoryTable.delBySelection(ctx, companyId, sel.getSelectionId());
        for (int i = 0; i < itemIds.size(); i++)
        {
            GenCtgSitSelectedItemTable.insert(ctx, new GenCtgSitSelectedItem(companyId, sel.getSelectionId(), itemIds.getInt(i), catalogId));
        }
        for (int i = 0; i < categoryIds.size(); i++)
        {
            // Category rows carry the row's tree id and the catalog id given, which is -1 for a
            // category selection.
            GenCtgScaSelectedCategoryTable.insert(ctx, new GenCtgScaSelectedCategory(companyId, sel.getSelectionId(), categoryIds.getInt(i),
                                                                                    sel.getCatTreeId(), catalogId));
        }
    }
}
