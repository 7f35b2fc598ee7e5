package alsanor.view;

import austin.context.AustinContext;
import austin.db.String2DProcessor;
import austin.enum_.gen.CatalogTypeEnum;
import austin.enum_.gen.CategoryTreeTypeEnum;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.security.ObjectActionInfo;
import austin.util.Checks;
import austin.util.SQLConstJava;
import austin.util.StringUtils;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;

import alsanor.common.CtgView;
import alsanor.common.EntryDataGatherer;
import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.ISelection;

/**
 * The TrigoTreeView class includes utility methods pertaining to the tree view.
 */
public class TrigoTreeView {

	private static Logger logger =
		Logger.getLogger(TrigoTreeView.class.getName());

    /**
     * Renders the search form, the root of the tree and its first level of categories.
     * @param context
     * @param writer
     * @param tree
     * @param catalog
     * @param treeName 
     * @param initScript 
     * @param verId
     * @throws AustinException
     * @throws IOException
     */
    public static void renderTree(AustinContext context, Writer writer, ICategoryTree tree, ICatalog catalog, String treeName, String initScript, int verId) throws AustinException, IOException {

        int catalogId = catalog.getId();
        int treeId = tree.getId();
        // The form name includes treeName because the [S] link reads the search field through
        // document.search_form_<treeName>. Returning false keeps the browser from doing a normal
        // submit.
        writer.write("   <form name='search_form_" + treeName + "' style='display:inline' onSubmit=\"wholeTreeServerSubmit('search', '" + treeName + "', " + catalogId + ", " + treeId + ", this.searchStr.value);return false;\">\n");
        writer.write("    <table border=\"0\" cellspacing=\"0\" cellpadding=0 width=\"100%\"><tr valign=top>\n");
        writer.write("        <tr valign=\"top\">\n");
        writer.write("          <td>&nbsp;<input class=\"form\" name=\"searchStr\" type=\"text\"></td>\n");
        writer.write("          <td align=\"left\" valign='middle' width=\"10\" nowrap>\n");
        writer.write("            <a href='javascript:wholeTreeServerSubmit(\"search\", \"" + treeName + "\", " + catalogId + ", " + treeId + ", document.search_form_" + treeName + ".searchStr.value)'>[S]</a>\n");
        writer.write("          </td>\n");
        writer.write("          <td align=\"left\" valign='middle' width='100%' nowrap>\n");
        writer.write("            <a href='javascript:wholeTreeServerSubmit(\"view\",  \"" + treeName + "\", " + catalogId + ", " + treeId + ")'>[R]</a>\n");
        writer.write("          </td>\n");
        writer.write("        </tr>\n");
        writer.write("    </table>\n");
        writer.write("  </form>\n");
        writer.write("\n");
        // The pane id is built from treeName, one per tree on the page.
        writer.write("<table><tr><td id='" + treeName + "_treePane'>");
        
        writer.write("  <script language=\"JavaScript\">\n");

        // Written inside the script block before the lines below, which use "tree", so anything
        // the init script sets up is available to them.
        writer.write(initScript);
        
        ICategory rootCategory = tree.getRootCategory();

        String rootName = EntryDataGatherer.escapeForDisplay(rootCategory.getName());

        // The root must exist before renderCatNodes runs, because the child script looks up its
        // parent by this id.
        writer.write("tree.rootNode = tree.createCategory(" + rootCategory.getId() + ", " + rootName + ", true, " + rootName + ");\n");

        renderCatNodes(context, writer, tree, rootCategory.getId(), verId);

        // display() runs only after all first-level nodes have been added.
        writer.write("    document.write(tree.display());\n");
        writer.write("  </script>\n");
        writer.write("</td></tr></table>");

        writer.write("\n");
        writer.write("\n");

        // The form's target and the iframe name must stay identical. Both are keyed only by
        // catalogId.
        writer.write("  <form name=\"subtree_server_form_" + catalogId + "\" action=\"/alsanor/subtreeServer.jsp\"" +
                " target=\"iframe_subtree_server_" + catalogId + "\">\n");
        writer.write("    <input type=hidden name=\"treeId\">\n");
        writer.write("    <input type=hidden name=\"ctgId\">\n");
        writer.write("    <input type=hidden name=\"ctrId\">\n");
        writer.write("    <input type=hidden name=\"catId\">\n");
        writer.write("  </form>\n");

        writer.write("  <iframe name=\"iframe_subtree_server_" + catalogId + "\" application=yes height=\"0\" width=\"0\"></iframe>\n");
    }

	/**
	 * Renders child branch names of an input branch.
	 *
	 * @param context - AustinContext object
	 * @param writer - Java Writer
	 * @param tree - ICategoryTree object
	 * @param parentCategoryId - category ID
	 * @param verId - version ID
	 * @throws AustinException, IOException
	 */
    public static void renderCatNodes(AustinContext context, Writer writer, ICategoryTree tree, int parentCategoryId, int verId) throws AustinException, IOException {
        renderCatNodes(context, writer, tree, parentCategoryId, null, verId, false, null);
    }
    
	/**
	 * Renders child branch names of an input branch.
	 *
	 * @param context - AustinContext object
	 * @param writer - Java Writer
	 * @param tree - ICategoryTree object
	 * @param parentCategoryId - category ID
	 * @param catalog - ICatalog object
	 * @param verId - version ID
	 * @throws AustinException, IOException
	 */
    public static void renderCatNodes(AustinContext context, Writer writer, ICategoryTree tree, int parentCategoryId, ICatalog catalog, int verId) throws AustinException, IOException {
        renderCatNodes(context, writer, tree, parentCategoryId, catalog, verId, false, null);
    }
    
	/**
	 * Renders child branch names of an input branch. List can be restricted to
	 * categories having items under their descendants if input flag is "true".
	 *
	 * @param context - AustinContext object
	 * @param writer - Java Writer
	 * @param tree - ICategoryTree object
	 * @param parentCategoryId - category ID
	 * @param catalog - ICatalog object
	 * @param verId - version ID
	 * @param onlyDisplayCategoryIfHasItemsUnderDescendants - displays only categories with items under their descendants
	 * @param selection - restricts the records to this selection
	 * @throws AustinException, IOException
	 */
    public static void renderCatNodes(AustinContext context, Writer writer, ICategoryTree tree, int parentCategoryId, ICatalog catalog, int verId, boolean onlyDisplayCategoryIfHasItemsUnderDescendants, ISelection selection) throws AustinException, IOException {
        renderCatNodes(context, writer, tree, parentCategoryId, catalog, verId, onlyDisplayCategoryIfHasItemsUnderDescendants, selection, false);
    }

    /**
     * Most general public overload. The others default the catalog to null, the flags to false and
     * the selection to null.
     */
    public static void renderCatNodes(AustinContext context, Writer writer, ICategoryTree tree, int parentCategoryId, ICatalog catalog, int verId, boolean onlyDisplayCategoryIfHasItemsUnderDescendants, ISelection selection, boolean childrenAreCategories) throws AustinException, IOException {
        // The public flag is inverted here. Children that are not categories are treated as items.
        renderNodesForCategoryTree(context, writer, tree, parentCategoryId, catalog, verId, onlyDisplayCategoryIfHasItemsUnderDescendants, selection, !childrenAreCategories);
    }

	/**
	 * Gets the number of items that are not categorized under a catalog.
	 * These are the items for which no category has been found under the catalog specified.
	 *
	 * @param ctx - AustinContext object.
	 * @param writer - Java Writer
	 * @param catalog - ICatalog object
	 * @param verId - version ID
	 * @param tree - ICategoryTree object
	 * @param selection - ISelection object
	 * @throws AustinException, IOException
	 */
    public static int getItemsCountForUnassignedCategory(AustinContext ctx, java.io.Writer writer, ICategoryTree tree, ICatalog catalog, int verId, ISelection selection) throws AustinException, IOException {

		// restrict on selection ACGs
		boolean possibleRestrictWithSelectionACGsBasedOnObjectGroup = 
            !ctx.getSecurityContext().hasAccessToObjectActionForUser(
                ctx.getSecurityContext().getUserId(),
                ctx.getCompanyId(), 
                ObjectActionInfo.Catalog__view_items, 
                catalog != null ? catalog.getObjectGroupId() : tree.getObjectGroupId()); 
                
		// A null catalog or tree falls back to the default ids from Checks.
		int catalogId = catalog == null ? Checks.CATALOG_ID_DEFAULT_VALUE : catalog.getId();
		int categoryTreeId = tree == null ? Checks.CATEGORY_TREE_ID_DEFAULT_VALUE : tree.getId();
                
        StringBuffer sb = new StringBuffer(300);
        sb.append("SELECT count(*) \n FROM icm \n WHERE icm_category_id = -3");
        
        // restrict ICM records to the given catalog
        sb.append("\nAND icm_catalog_id = " + catalogId +"\n");
        // The items related to a category tree
        sb.append("\n AND icm_cat_tree_id = " + categoryTreeId + "\n");    

        // restrict ICM records to those applicable to the current version
        sb.append("\n AND icm_version_id <= "+ verId + "\n");
        sb.append("AND icm_next_version_id >= " + verId + "\n");

        // The selection's own SQL is embedded as a subquery of item ids.
        if (selection != null) {
            sb.append(" AND icm_item_id in ( " + selection.toSql() + " ) \n");
        }

        // The security subquery is added only when the user lacks catalog-wide item view
        // permission on the object group.
        if (possibleRestrictWithSelectionACGsBasedOnObjectGroup) {
            sb.append("AND icm_item_id in ( " + getSecuritySubQueryForItems(ctx, catalogId, categoryTreeId, verId) + ")");
        }
        // execute query & pack results
		String[][] results = (String[][])ctx.getDBContext().newQuery(sb.toString()).execute(String2DProcessor.inst());
		// A single count row is expected. A null result or any other row count yields 0.
		int itemsCount = (null != results && results.length == 1) ? Integer.parseInt(results[0][0]) : 0;
        
        return itemsCount;
    }

	/**
	 * Finds the child branches given a node ID.
	 *
	 * @param ctx - AustinContext object
	 * @param tree - ICategoryTree object
	 * @param parentCategoryId - category ID
	 * @param catalog - ICatalog object for the catalog
	 * @param verId - version ID
	 * @param onlyDisplayCategoryIfHasItemsUnderDescendants - displays only categories with items under their descendants
	 * @param selection - restricts the records to this selection
	 * @param childrenAreItems 
	 * @throws AustinException, IOException
	 */
    public static String[][] getNodesForCategoryTree(AustinContext ctx, ICategoryTree tree, int parentCategoryId, ICatalog catalog, int verId, boolean onlyDisplayCategoryIfHasItemsUnderDescendants, ISelection selection, boolean childrenAreItems) throws AustinException, IOException {

        // Node visibility is restricted only when the user lacks the hierarchy view permission on
        // the tree's object group. The catalog's group is used only when no tree is given.
        boolean possibleRestrictWithSelectionACGsBasedOnObjectGroup = 
            !ctx.getSecurityContext().hasAccessToObjectActionForUser(
                ctx.getSecurityContext().getUserId(),
                ctx.getCompanyId(), 
                ObjectActionInfo.Hierarchy__view_hierarchy_nodes, 
                tree != null ? tree.getObjectGroupId() : catalog.getObjectGroupId()); 

        // Item counts are restricted only when the user lacks the catalog item view permission.
        // This check uses the catalog's object group first, which is the reverse order of the
        // check above.
        boolean possibleRestrictWithSelectionACGsForItemsCount = 
            !ctx.getSecurityContext().hasAccessToObjectActionForUser(
                ctx.getSecurityContext().getUserId(),
                ctx.getCompanyId(), 
                ObjectActionInfo.Catalog__view_items, 
                catalog != null ? catalog.getObjectGroupId() : tree.getObjectGroupId()); 

        boolean isDefaultCatalog = (catalog == null ? Checks.CATALOG_ID_DEFAULT_VALUE : catalog.getId()) == Checks.CATALOG_ID_DEFAULT_VALUE;

		EntryDataGatherer.InputData inputData = new EntryDataGatherer.InputData();
        
        inputData.isItemQuery = false;
        inputData.entryParentContainer = tree;
        inputData.verId = verId;
        inputData.parentCategoryId = parentCategoryId;
        inputData.selection = selection;
        inputData.restrictWithSelectionACGs = possibleRestrictWithSelectionACGsBasedOnObjectGroup; 
        inputData.restrictWithSelectionACGsForItemsCount = possibleRestrictWithSelectionACGsForItemsCount;
        inputData.ctx = ctx;
        inputData.onlyDisplayCategoryIfHasItemsUnderDescendants = onlyDisplayCategoryIfHasItemsUnderDescendants;
        // -1 is passed when there is no catalog.
        inputData.catalogIdForItemsUnderParentCategory = catalog != null ? catalog.getId() : -1;
        inputData.childrenAreItems = childrenAreItems;
        inputData.categoryTreeIdForChildrenUnderParentCategory = tree.getId();
        inputData.forOrganizationExplorer = 
            (catalog != null) &&  (catalog.getCatalogTypeEnum() == CatalogTypeEnum.ORGANIZATION_ENUM);
        inputData.parentCatalog = catalog;
        
        EntryDataGatherer.OutputData outputData = EntryDataGatherer.gatherData(inputData);
        
        return outputData.queryResults;
    }
    
    /**
     * Returns the full gatherer output rather than only the rows, so callers also get the flags
     * that control which column supplies each name. startIdx and rowLimit page the child rows.
     * getCount is passed through to the gatherer.
     */
    public static EntryDataGatherer.OutputData browseCategory(AustinContext ctx, java.io.Writer writer, ICategoryTree tree, int parentCategoryId, ICatalog catalog, int verId, boolean onlyDisplayCategoryIfHasItemsUnderDescendants, ISelection selection, boolean childrenAreItems, int startIdx, int rowLimit, boolean getCount) throws AustinException, IOException {

        boolean isOrganizationTree = tree.getCategoryTreeTypeEnum() == CategoryTreeTypeEnum.ORGANIZATION_TREE_ENUM;
        boolean possibleRestrictWithSelectionACGsBasedOnObjectGroup = 
            !ctx.getSecurityContext().hasAccessToObjectActionForUser(
                ctx.getSecurityContext().getUserId(),
                ctx.getCompanyId(), 
                ObjectActionInfo.Hierarchy__view_hierarchy_nodes, 
                tree != null ? tree.getObjectGroupId() : catalog.getObjectGroupId()); 

        boolean possibleRestrictWithSelectionACGsForItemsCount = 
            !ctx.getSecurityContext().hasAccessToObjectActionForUser(
                ctx.getSecurityContext().getUserId(),
                ctx.getCompanyId(), 
                ObjectActionInfo.Catalog__view_items, 
                catalog != null ? catalog.getObjectGroupId() : tree.getObjectGroupId()); 

        boolean isDefaultCatalog = (catalog == null ? Checks.CATALOG_ID_DEFAULT_VALUE : catalog.getId()) == Checks.CATALOG_ID_DEFAULT_VALUE;
        
        EntryDataGatherer.InputData inputData = new EntryDataGatherer.InputData();
        
        inputData.rowLimit = rowLimit;
        inputData.startIdx = startIdx;
        inputData.isItemQuery = false;
        inputData.entryParentContainer = tree;
        inputData.verId = verId;
        inputData.parentCategoryId = parentCategoryId;
        inputData.selection = selection;
        inputData.restrictWithSelectionACGs = possibleRestrictWithSelectionACGsBasedOnObjectGroup; 
        inputData.restrictWithSelectionACGsForItemsCount = possibleRestrictWithSelectionACGsForItemsCount;
        inputData.ctx = ctx;
        inputData.onlyDisplayCategoryIfHasItemsUnderDescendants = onlyDisplayCategoryIfHasItemsUnderDescendants;
        inputData.catalogIdForItemsUnderParentCategory = catalog != null ? catalog.getId() : -1;
        inputData.childrenAreItems = childrenAreItems;
        inputData.categoryTreeIdForChildrenUnderParentCategory = tree.getId();
        inputData.forOrganizationExplorer = 
            (catalog != null) &&  (catalog.getCatalogTypeEnum() == CatalogTypeEnum.ORGANIZATION_ENUM);
        inputData.parentCatalog = catalog;
        inputData.getCount = getCount;
        // Organization explorers never apply selection-based restrictions. This must come after
        // the assignments above because it overrides them.
        if (inputData.forOrganizationExplorer){
            inputData.restrictWithSelectionACGs = false;
            inputData.restrictWithSelectionACGsForItemsCount = false;
        }
        
        EntryDataGatherer.OutputData outputData = EntryDataGatherer.gatherData(inputData);
        
        return outputData;    
    }

    /**
     * Writes the script that adds the child categories of a parent category to the tree model.
     */
    private static void renderNodesForCategoryTree(AustinContext context, Writer writer, ICategoryTree tree, int parentCategoryId, ICatalog catalog, int verId, boolean onlyDisplayCategoryIfHasItemsUnderDescendants, ISelection selection, boolean childrenAreItems) throws AustinException, IOException {
        boolean isOrganizationTree = tree.getCategoryTreeTypeEnum() == CategoryTreeTypeEnum.ORGANIZATION_TREE_ENUM;
 
        int catalogId = catalog == null ? Checks.CATALOG_ID_DEFAULT_VALUE : catalog.getId();
        boolean isDefaultCatalog = catalogId == Checks.CATALOG_ID_DEFAULT_VALUE;
        int startIdx = 0;
        // When the category row limit is positive, one row more than the limit is requested. That
        // extra row only signals that more children exist; it is never rendered. For example, a
        // limit of 100 gives rowLimit 101.
        int rowLimit = EntryDataGatherer.DEFAULT_MAX_CATEGORY_ROW_LIMIT > 0 ? EntryDataGatherer.DEFAULT_MAX_CATEGORY_ROW_LIMIT + 1 : 0;                
        EntryDataGatherer.OutputData outputData = browseCategory(context, writer, tree, parentCategoryId, catalog, verId, onlyDisplayCategoryIfHasItemsUnderDescendants, selection, childrenAreItems, startIdx, rowLimit, false);        
        String[][] queryResults = outputData.queryResults;
        
        int treeId = tree.getId();
        
        // When rowLimit is positive, at most rowLimit - 1 rows are rendered. For example, with rowLimit 101, a result of 101
        // rows renders 100, and a result of 40 rows renders all 40.
        int rowCount = (rowLimit == 0 || queryResults.length < rowLimit) ? queryResults.length : (rowLimit - 1);
                        
        // "ab" is the parent node. The overflow flag below is set on it.
        writer.write("var ab = treeModel.getCategory("+parentCategoryId+");\n");
        String lastCatId = null;
        // Row layout read below: 0 category id, 1 primary key, 2 display value, 3 path name, 4
        // child category count, 5 item count. Column 5 is read only when a catalog is given.
        int nbItemsColumn = 5;
        int nbCatsColumn = 4;
        
        // Display child categories only once
        for (int i=0; i<rowCount; i++) {            
            
            String categoryId = queryResults[i][0];
            
            // Only rows next to each other are compared, so duplicate category ids are collapsed
            // only when the query returns them consecutively. Rows with a null id are skipped.
            if (null != categoryId && !categoryId.equals(lastCatId)) {
                
                String dbPrimarykey = queryResults[i][1];
                String dbDisplay = queryResults[i][2];
                String trueDisplayName = queryResults[i][3];
                
                // The output flags decide which column supplies each name. The primary key can
                // replace the display value, and the path name can come from the primary key or
                // from the display value.
                if (outputData.displayNodeIsPrimaryKeyNode) {
                    // in this case the DbDisplay is really the node primary key
                    dbDisplay = dbPrimarykey;
                }
                if (outputData.pathNodeIsPkNode) {
                    trueDisplayName = dbPrimarykey;
                } else if (outputData.pathNodeIsDisplayNode) {
                    trueDisplayName = dbDisplay;
                }

                // The escaped values are spliced into the script without surrounding quotes, so
                // each one must already be a complete script expression.
                String nodeDisplayName = EntryDataGatherer.escapeForDisplay(dbDisplay);
		String nodeName = EntryDataGatherer.escapeForDisplay(dbPrimarykey);
                String pathName = EntryDataGatherer.escapeForDisplay(trueDisplayName);
                String nbItems = (null != catalog) ? queryResults[i][nbItemsColumn] : "";
                String nbCats = queryResults[i][nbCatsColumn];
                
                // Throws NumberFormatException if the id column is not numeric.
                int intCid = Integer.parseInt(categoryId);
 
                // Privileges are looked up once per rendered category, with the catalog id, tree
                // id and version of this tree.
                HashMap accessPrivileges = CtgView.entryAccessPrivileges(context, catalogId, tree.getId(), false, intCid, verId);

                // The last argument tells the script whether the node has child categories. It is
                // derived from the count in column 4, which must parse as an integer.
                writer.write("var category = treeModel.newCategory("+ categoryId +", "+nodeDisplayName+", "+nodeName+", "+pathName+", "+(Integer.parseInt(nbCats) > 0)+");\n");

                writer.write("category.isOrg = "+isOrganizationTree+";\n");

                // The map is keyed by Integer action ids. A missing key writes the literal null
                // into the script instead of true or false.
                writer.write("category.security.modifyItems            = " + accessPrivileges.get(new Integer(ObjectActionInfo.SelectionMembers__modify_items)) + ";\n");                     
                writer.write("category.security.deleteItems            = " + accessPrivileges.get(new Integer(ObjectActionInfo.SelectionMembers__delete_items)) + ";\n");                     
                writer.write("category.security.recategorizeItems      = " + accessPrivileges.get(new Integer(ObjectActionInfo.SelectionMembers__recategorize_items)) + ";\n");                                                                        
                writer.write("category.security.addItems               = " + accessPrivileges.get(new Integer(ObjectActionInfo.SelectionMembers__add_items)) + ";\n");                                                               
                writer.write("category.security.addCategories          = " + accessPrivileges.get(new Integer(ObjectActionInfo.SelectionMembers__add_hierarchy_nodes)) + ";\n");                                                                        
                writer.write("category.security.modifyCategoryAttributes       = " + accessPrivileges.get(new Integer(ObjectActionInfo.SelectionMembers__modify_hierarchy_node_attributes)) + ";\n");
                writer.write("category.security.deleteCategories       = " + accessPrivileges.get(new Integer(ObjectActionInfo.SelectionMembers__delete_hierarchy_nodes)) + ";\n");
                writer.write("category.security.recategorizeCategories = " + accessPrivileges.get(new Integer(ObjectActionInfo.SelectionMembers__recategorize_hierarchy_nodes)) + ";\n");
                writer.write("category.security.specmapCategories      = " + accessPrivileges.get(new Integer(ObjectActionInfo.SelectionMembers__specmap_hierarchy_nodes)) + ";\n");
                
                // Item counts are emitted only for a real, non-default catalog. Otherwise the
                // count column is not used.
                if(!isDefaultCatalog && catalog != null) {
                    writer.write("category.nbItems = "+nbItems+";\n");     
                }
                writer.write("category.nbCats = "+nbCats+";\n");

                // Nodes are attached through the parent's id, so the parent must already exist in
                // treeModel before this runs.
                writer.write("treeModel.getCategory("+parentCategoryId+").addCategory(category);\n");

                lastCatId = categoryId;

               
                // A full result of rowLimit rows means the extra row came back, so the parent
                // ("ab") is flagged as having more children than are shown.
                if (queryResults.length == rowLimit && rowLimit != 0) {
                    writer.write("ab.overflowcat = true;\n");
                }
            }
        }       
    }

    /**
     * This method provides the SQL fragment for use in another query for restricting the records to those to which someone has access.
     *
     * @param ctx - AustinContext object
     * @param catalogId - catalog ID
     * @param categoryId - category tree ID (not used)
     * @param verId - version ID
     * @throws AustinException
     */
    public static String getSecuritySubQueryForItems(AustinContext ctx, int catalogId, int categoryId, int verId) throws AustinException {
        
        String selectionIds = StringUtils.serialize(CtgView.getSelectionsWithPrivelege(ctx, catalogId, -1, ObjectActionInfo.SelectionMembers__view_items), ",");
        
        // Force the query to use no selections instead of all selections
        if (StringUtils.isEmpty(selectionIds)) {
            // An empty list would produce "in ()", which SQL does not accept.
            selectionIds = "0";
        }
        
        // Union of items selected directly and items mapped to selected categories. Only the
        // category branch is limited to the version window.
        String sql = ("   SELECT sit_item_id as itm_id" +
                "      FROM tctg_sit_selected_item " +
                "    WHERE sit_selection_id in ("+selectionIds+")" +
                "    UNION " +
                "   SELECT icm_item_id as itm_id " +
                "     FROM tctg_sca_selected_category, " +
                "          tctg_icm_item_category_map " +
                "    WHERE sca_category_id = icm_category_id " +
                "      AND sca_selection_id in ("+selectionIds+")" +
                "      AND icm_version_id <= "+ verId +
                "      AND icm_next_version_id >= "+ verId + "") ;
        
        return new String(sql);
    }

    /**
     * This method provides the SQL fragment for use in another query for restricting the records to those to which someone has access.
     *
     * @param ctx - AustinContext object
     * @param catalogId - catalog ID
     * @param categoryId - category ID
     * @param verId - version ID
     * @param omitItems - boolean flag to use or not the items
     * @throws AustinException
     */
    public static String getSecuritySubQueryForCategories(AustinContext ctx, int catalogId, int categoryId, int verId, boolean omitItems) throws AustinException {

       String selectionIds = StringUtils.serialize(CtgView.getSelectionsWithPrivelege(ctx, catalogId, categoryId, ObjectActionInfo.SelectionMembers__view_hierarchy_nodes), ",");

        // Force the query to use no selections instead of all selections
        if (StringUtils.isEmpty(selectionIds)) {
            selectionIds = "0";
        }
        // Item selections are looked up catalog-wide with -1, while the category selections above
        // use categoryId.
        String itemSelectionIds = StringUtils.serialize(CtgView.getSelectionsWithPrivelege(ctx, catalogId, -1, ObjectActionInfo.SelectionMembers__view_items), ",");
        
        // Force the query to use no selections instead of all selections
        if (StringUtils.isEmpty(itemSelectionIds)) {
            itemSelectionIds = "0";
        }        
        
        // With omitItems the result holds only directly selected categories. Otherwise the
        // categories of selected items are added, limited to the version window.
        String sql = "  SELECT sca_category_id as cat_id" +
                "      FROM tctg_sca_selected_category " +
                "    WHERE sca_selection_id in ("+selectionIds+")" +
                (!omitItems ? "    UNION " +
                "   SELECT icm_category_id as cat_id" +
                "      FROM tctg_sit_selected_item, " +
                "          tctg_icm_item_category_map " +
                "    WHERE sit_item_id = icm_item_id " +
                "      AND sit_selection_id in ("+itemSelectionIds+")" +
                "      AND icm_version_id <= "+ verId +
                "      AND icm_next_version_id >= "+ verId : "") ;        

        return sql;        
    }

    /**
     * This method provides the SQL fragment for use in another query for restricting the records to those to which someone has access.
     *
     * @param ctx - AustinContext object
     * @param catalogId - catalog ID
     * @param categoryId - category ID
     * @param verId - version ID
     * @param omitItems - boolean flag to use or not the items
     * @throws AustinException
     */
    public static String getSecuritySubQueryForCategoriesWithNecessaryParents(AustinContext ctx, int catalogId, int categoryId, int verId, boolean omitItems) throws AustinException {

        String securitySubQueryForCategories = getSecuritySubQueryForCategories(ctx, catalogId, categoryId, verId, omitItems);
        // The category subquery is used twice: once as the first branch of the union, and once
        // passed into the SQL built by SQLConstJava.
        String sql = securitySubQueryForCategories + " UNION "  + 
            SQLConstJava.trigoTreeViewGetSecuritySubQueryForCategoriesWithNecessaryParents(verId, securitySubQueryForCategories);

        return sql;
    }
    
    
}
