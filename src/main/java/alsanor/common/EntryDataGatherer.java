/*
 * Builds and runs one SQL query that lists the entries under a container (items, or categories of
 * a category tree) with their id, primary key, display value and, for categories, path. gatherData
 * creates an instance from an InputData. The constructor derives flags from that input and from
 * the container's spec nodes (found by computeNodeInfo): search or browse mode, which attribute
 * rows to join, and whether custom ordering applies. getEntryData then calls createQuery, whose
 * append helpers fill a WITH buffer and a main buffer in a fixed order. It optionally pages and
 * counts the query, executes it and reformats the numeric values. getCategoryDataForCategoryIds
 * reuses this path as an unpaged basic-data query and folds the rows into a map keyed by entry id.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.db.IQuery;
import austin.db.Int1DProcessor;
import austin.db.QueryExec;
import austin.db.String2DProcessor;
import austin.enum_.gen.CatalogTypeEnum;
import austin.enum_.gen.DbTypeEnum;
import austin.enum_.gen.OrderingElementType;
import austin.jspTools.UtilBean;
import austin.security.ObjectActionInfo;
import austin.util.Checks;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.DelimitedStringTools;
import austin.util.SQLConstJava;
import austin.util.StringUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.ISelection;
import alsanor.view.TrigoTreeView;

import cyvalor.common.AttrValue;
import cyvalor.common.SpecLoader;
import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

/**
 * Encapsulates the logic for getting the data required by the left nav.
 */
public class EntryDataGatherer {

    /**
     * Read once at class initialization from the configuration key, with 100 as the default; a
     * non-numeric configured value makes parseInt throw while the class loads.
     */
    public static final int DEFAULT_MAX_CATEGORY_ROW_LIMIT =
        Integer.parseInt(Configuration.getValue("leftnav_max_categories", "100"));

    /**
     * Item counterpart of the category limit above, read the same way with the same default of
     * 100.
     */
    public static final int DEFAULT_MAX_ITEM_ROW_LIMIT =
        Integer.parseInt(Configuration.getValue("leftnav_max_items", "100"));

    /**
     * Query parameters shared by every builder method; computeNodeInfo also writes
     * entryParentContainerId back into this object when a container instance is given.
     */
    InputData m_inputData;

    /**
     * Aliases and table names chosen in the constructor from isItemQuery; the append helpers
     * concatenate them into column names such as itm_id or cat_container_id, so they must stay
     * consistent with one another.
     */
    private String 
        m_hierarchyTableSyn,
        m_entryTypeLowercase,
        m_entryAttributeTableSyn,
        m_entryAttributeTableFullName;

    /**
     * Spec nodes for the primary key, path and display attributes; m_pathNode is only assigned for
     * category queries, so it stays null for item queries.
     */
    private INode 
        m_pkNode,
        m_pathNode,
        m_displayNode;

    /**
     * Database types of the three nodes; m_pathNodeDbType is only set for category queries, which
     * are also the only ones whose rows carry a path column to format.
     */
    private DbTypeEnum 
        m_pkNodeDbType,
        m_pathNodeDbType,
        m_displayNodeDbType;

    /**
     * Flags fixed by the constructor and computeNodeInfo and then only read by the query builders;
     * the path-related flags stay false for item queries.
     */
    private boolean
        m_pathNodeIsPrimaryKeyNode,
        m_pathNodeIsDisplayNode,
        m_pathNodeIsString,
        m_displayNodeIsPrimaryKeyNode,
        m_displayNodeIsString,
        m_pkNodeIsString,
        m_queryTypeSearch,
        m_pathSearch,
        m_pkSearch,
        m_displaySearch,
        m_childCategoryOfCategoryQuery,
        m_needToJoinPkRow,
        m_needToJoinPathItaRow,
        m_needToJoinDisplayItaRow,
        m_needsToJoinMappingTable;

    /**
     * The root category id and name come either from a category tree container or from the spec
     * lookup; m_pkColumn is the select expression later aliased as pk.
     */
    private String 
        m_rootCategoryId,
        m_rootCategoryName,
        m_entryTableSyn,
        m_entryTableFullName,
        m_pkColumn;

    /**
     * True when catalogIdForItemsUnderParentCategory is exactly -1; the child item count column is
     * then left out of both the inner and the outer select lists.
     */
    private boolean m_categoryTreeOnlyQuery = false;
    /**
     * Set for recursive category queries that are not basic-data queries; it adds a hierarchy join
     * both to the FROM clause and to the WHERE clause.
     */
    private boolean m_recursiveChiQueryInFromClause = false;
    /**
     * True when browsing child categories that must be narrowed by selection or by having items;
     * it adds the derived table h to the FROM list and a join to it in the WHERE clause.
     */
    boolean m_useFilterChildCategoryQuery;
    /**
     * Set only when categoryIds is non-null and alsoGetParentCategories is true; it also adds the
     * parent id column to the select lists.
     */
    private boolean m_recursiveCategoryTypeSearch = false; // searches over the entire subtree beneath the given categories instead of only their direct children
    
    /**
     * Becomes true only when the parent catalog is ordered and returns an ordering for
     * m_parentCategoryTree; it adds the ordering join and makes odd_order the first sort key.
     */
    private boolean m_includeCustomOrdering = false;
    /**
     * Stays null for basic-data queries, item searches and item browses without a valid tree id;
     * custom ordering is then looked up with a null tree.
     */
    private ICategoryTree
        m_parentCategoryTree = null;

    /**
     * Returns the unquoted word null for a null or empty value; otherwise it returns the value
     * escaped by StringUtils.escapeForJS and wrapped in double quotes.
     */
    public static String escapeForDisplay(String p_value) {

        if (null == p_value || 0 == p_value.length()) {

            return "null";
        }

        return new StringBuffer().append('"').append(StringUtils.escapeForJS(p_value)).append('"').toString();
    }

    /**
     * Turns a raw column value into display text by its database type; a null or empty value comes
     * back as an empty string, so callers never receive null.
     */
    private static String formatDbValue(String value, DbTypeEnum dte) {
        String s = value;

        if (null != value && 0 != value.length()) {
        
            // Only VARCHAR2 is treated as a string elsewhere in this class. NUMBER and LONG get
            // reformatted, and any other type passes through unchanged.
            if (dte.num == DbTypeEnum.NUMBER) {

                // The value is parsed as a double and printed with the non-scientific number
                // format, so a large value comes back as plain digits rather than in exponent
                // form.
                s = Const.NUMBER_FORMAT_DOUBLE_NO_SCIENTIFIC.format(
                    StringUtils.checkDouble(value, Double.MIN_VALUE)
                    );
            }

            else if (dte.num == DbTypeEnum.LONG) {

                // cut off everything from the first '.'
                int x = value.indexOf(".");
                
                // For example "12.5" gives x = 2 and yields "12"; "-1" has no dot and stays
                // unchanged; ".5" gives x = 0 and also stays unchanged.
                if (x > 0) {

                    s = value.substring(0, x);
                }

                else {

                    s = value;
                }
            }

        }

        // s can only be null here when the incoming value was null, because every other path
        // assigns a non-null string.
        if (null == s) {

            s = "";
        }

        return s;
    }

    /**
     * @param p_inputData Specifies the query parameters
     */
    private EntryDataGatherer(InputData p_inputData) {

        m_inputData = p_inputData;

        // Every name below switches on isItemQuery: icm, itm and ita for items, and chi, cat and
        // cab for categories.
        m_entryTypeLowercase     = m_inputData.isItemQuery ? "item" : "category";
        m_hierarchyTableSyn      = m_inputData.isItemQuery ? "icm" : "chi";
        m_entryTableSyn          = m_inputData.isItemQuery ? "itm" : "cat";

        m_entryTableFullName     = m_inputData.isItemQuery ? "tctg_itm_item" : "tctg_cat_category";
        m_entryAttributeTableSyn = m_inputData.isItemQuery ? "ita" : "cab";

        m_entryAttributeTableFullName = m_inputData.isItemQuery ? "tctg_ita_item_attributes" : "tctg_cab_category_attributes";

        // Must run before the flags below, which read m_pkNodeIsString,
        // m_displayNodeIsPrimaryKeyNode and the path flags; it also fixes entryParentContainerId,
        // which the WHERE clause uses.
        computeNodeInfo();

        // Search mode depends only on searchColumns being non-null; the text of searchColumns then
        // chooses which columns are searched.
        m_queryTypeSearch = m_inputData.searchColumns != null;
        m_recursiveCategoryTypeSearch = m_inputData.categoryIds != null && m_inputData.alsoGetParentCategories;

        // A recursive category query that is not basic-data puts the hierarchy expansion into the
        // FROM clause rather than only into a subquery.
        m_recursiveChiQueryInFromClause = m_recursiveCategoryTypeSearch && ! m_inputData.isItemQuery && ! m_inputData.categoryBasicDataQuery;

        // Every non-search category query counts as child-category browsing, including basic-data
        // and recursive ones; those cases are excluded later by separate checks on
        // categoryBasicDataQuery.
        m_childCategoryOfCategoryQuery = ! m_queryTypeSearch && ! m_inputData.isItemQuery;
        m_categoryTreeOnlyQuery = m_inputData.catalogIdForItemsUnderParentCategory == -1;
        // Basic-data queries load no tree, so m_parentCategoryTree stays null for them.
        if (! m_inputData.categoryBasicDataQuery) {

            if (! m_inputData.isItemQuery) {

                if (m_childCategoryOfCategoryQuery) {

                    // When browsing child categories, the tree is loaded by id through the catalog
                    // manager, so categoryTreeIdForChildrenUnderParentCategory must name an
                    // existing tree.
                    m_parentCategoryTree = 
                        m_inputData.ctx.getCatalogMgr().getCategoryTreeById(
                            m_inputData.categoryTreeIdForChildrenUnderParentCategory
                            );

                }

                else {

                    // Category searches use the container itself as the tree; a container that is
                    // not an ICategoryTree makes this cast throw ClassCastException.
                    m_parentCategoryTree = (ICategoryTree)m_inputData.entryParentContainer;
                }
            }

            else { // item query

                // load the category tree the items are browsed under
                if (! m_queryTypeSearch && Checks.isCategoryTreeIdValid(m_inputData.categoryTreeIdForChildrenUnderParentCategory)) {

                    // Item browsing loads the tree only for an id that Checks accepts as valid;
                    // the default of -1 leaves the tree null.
                    m_parentCategoryTree = 
                        m_inputData.ctx.getCatalogMgr().getCategoryTreeById(
                            m_inputData.categoryTreeIdForChildrenUnderParentCategory
                            );

                }

            }

        }

        // Filtering is needed when only categories with items beneath them should appear, or when
        // a selection is given outside a tree-view query.
        boolean needToFilterChildCategories = 
            m_inputData.onlyDisplayCategoryIfHasItemsUnderDescendants || (
                m_inputData.selection != null && 
                ! m_inputData.isCategoryTreeViewQuery
            );
        m_useFilterChildCategoryQuery = m_childCategoryOfCategoryQuery && needToFilterChildCategories;
        
        if (m_queryTypeSearch) {

            // Matching uses case-sensitive indexOf, so "PK,DISPLAY" enables both the primary key
            // and display searches, and lowercase names enable nothing.
            m_pkSearch      = m_inputData.searchColumns.indexOf("PK")      >= 0;
            m_displaySearch = m_inputData.searchColumns.indexOf("DISPLAY") >= 0;
            m_pathSearch    = m_inputData.searchColumns.indexOf("PATH")    >= 0;
        }

        // && binds tighter than ||, so the mapping table is joined either for a plain browse (not
        // a search, not a tree view, not basic-data) or for a tree-view item query.
        m_needsToJoinMappingTable = !m_queryTypeSearch && ! m_inputData.isCategoryTreeViewQuery && ! m_inputData.categoryBasicDataQuery || (m_inputData.isCategoryTreeViewQuery && m_inputData.isItemQuery);

        // getOrdering is called again in appendFromClause and appendOrderingJoin, so it has to
        // keep returning the same non-null ordering across those calls.
        if (m_inputData.parentCatalog != null && m_inputData.parentCatalog.getOrdered()) {

            m_includeCustomOrdering =
                m_inputData.parentCatalog.getOrdering(
                    m_parentCategoryTree
                    ) != null;
        }

        // compute the pieces of information regarding this query, on how much of ita we need to join
        m_needToJoinPkRow          = ! m_pkNodeIsString;
        // A primary key row is joined only when the key is not a string. A display row is skipped
        // when the display node is the primary key node.
        m_needToJoinDisplayItaRow  = ! m_displayNodeIsPrimaryKeyNode;
        // A path row is joined only for category queries, where m_pathNode is set, and only when
        // the path node differs from both the primary key node and the display node.
        m_needToJoinPathItaRow     = m_pathNode != null && ! m_pathNodeIsPrimaryKeyNode && ! m_pathNodeIsDisplayNode;
        // For example, an item query with a numeric key selects "pk_row.ita_value_numeric", while
        // a category query with a string key selects "cat_primary_key" directly from the entry
        // table.
        m_pkColumn = 
            m_pkNodeIsString 
                ? m_entryTableSyn + "_primary_key"
                : "pk_row." + m_entryAttributeTableSyn + "_value_numeric";

    } // <== Constructor

    /**
     * Computes the relative types and containerIds based on the specified entryParentContainer in the InputData class
     *
     */
    private void computeNodeInfo() {

        // Two sources for the nodes: a loaded container supplies them directly; with only an id, a
        // database lookup finds the spec and the root info.
        if (m_inputData.entryParentContainer != null) {

            m_pkNode                  = m_inputData.entryParentContainer.getSpec().getPrimaryKeyNode();
            m_displayNode             = m_inputData.entryParentContainer.getDisplayAttributeForViewing();
            if (! m_inputData.isItemQuery) {
                // Category queries cast the container to ICategoryTree, so a category query with a
                // non-tree container throws here.
                m_pathNode                = ((ICategoryTree)m_inputData.entryParentContainer).getPathAttribute();
            }

            // Replaces whatever id the caller set, so later WHERE clauses always use the id of the
            // given container.
            m_inputData.entryParentContainerId    = m_inputData.entryParentContainer.getId();

            // Root data only exists for category trees; for any other container m_rootCategoryId
            // and m_rootCategoryName stay null.
            if (m_inputData.entryParentContainer instanceof ICategoryTree) {
            
                ICategoryTree ct = (ICategoryTree)m_inputData.entryParentContainer;

                m_rootCategoryId          = ct.getRootCategoryId() + "";

                m_rootCategoryName        = ct.getName();
            }
        }
        else {

            // Only the first result row is used. Columns 1 to 5 are the spec id (read into pk and
            // pkNodeId), the display and path node ids, then the root category id and name.
            // Non-numeric ids make parseInt throw.
            String[] specIdsRoot =
            
                QueryExec.getSpecDisplayPathNodeIdsRootNodeInfoForCtr(
                    m_inputData.ctx,
                    m_inputData.entryParentContainerId,
                    m_inputData.entryParentContainerId,
                    m_inputData.entryParentContainerId,
                    m_inputData.entryParentContainerId,
                    m_inputData.entryParentContainerId,
                    m_inputData.verId,
                    m_inputData.verId,
                    m_inputData.verId,
                    m_inputData.verId,
                    m_inputData.verId,
                    m_inputData.verId,
                    m_inputData.verId,
                    m_inputData.verId
                    )[0];

            String pk   = specIdsRoot[1];
            String dis   = specIdsRoot[2];
            String path   = specIdsRoot[3];
            m_rootCategoryId          = specIdsRoot[4];
            m_rootCategoryName        = specIdsRoot[5];
            int pkNodeId              = Integer.parseInt(pk);
            int displayNodeId         = Integer.parseInt(dis);
            int pathNodeId            = Integer.parseInt(path);

            // The spec is loaded at the requested version, so the node ids read above resolve
            // against that same version.
            ISpec spec = SpecLoader.getByIdVersion(
                m_inputData.ctx,
                pkNodeId, 
                m_inputData.verId
                );

            m_pkNode                  = spec.getPrimaryKeyNode();

            m_displayNode             = spec.getINode(displayNodeId);

            // Only this branch swaps a localized display node for its locale node; the container
            // branch uses getDisplayAttributeForViewing as it comes back.
            Locale displayLocale = UtilBean.getEntryDisplayLocale(m_inputData.ctx);

            if (m_displayNode.isLocalized() && displayLocale != null) {

                m_displayNode = m_displayNode.getLocaleNode(displayLocale);
            }

            if (! m_inputData.isItemQuery) {
                m_pathNode                = spec.getINode(pathNodeId);
            }
        }

        // Both nodes must be non-null here for item and category queries alike, or these calls
        // throw NullPointerException.
        m_pkNodeDbType = AttrValue.getDbTypeFor(m_pkNode.getAttrType());
        m_displayNodeDbType = AttrValue.getDbTypeFor(m_displayNode.getAttrType());

        // Nodes are compared by id, not by reference.
        m_displayNodeIsPrimaryKeyNode = ((m_pkNode.getId()) == (m_displayNode.getId()));
        // Only VARCHAR2 counts as a string; every other type is read from the _value_numeric
        // columns and sorted without UPPER.
        m_displayNodeIsString         = m_displayNodeDbType.num == DbTypeEnum.VARCHAR2;
        m_pkNodeIsString              = m_pkNodeDbType.num == DbTypeEnum.VARCHAR2;

        // For item queries the path flags keep their false defaults and m_pathNodeDbType stays
        // null.
        if (! m_inputData.isItemQuery) {

            m_pathNodeDbType = AttrValue.getDbTypeFor(m_pathNode.getAttrType());

            m_pathNodeIsString = m_pathNodeDbType.num == DbTypeEnum.VARCHAR2;
            m_pathNodeIsPrimaryKeyNode = m_pathNode.getId() == m_pkNode.getId();
            m_pathNodeIsDisplayNode    = m_pathNode.getId() == m_displayNode.getId();
        }
    } // <== computeNodeInfo()

    /**
     * A mutable parameter holder that callers fill before gatherData. The constructor reads it
     * once, and computeNodeInfo may overwrite entryParentContainerId.
     */
    public static class InputData {

        /**
         * Page start passed to getRangeQuery, with startIdx + rowLimit as the end; it is ignored
         * when rowLimit is 0 or less.
         */
        public int startIdx = 0;
        /**
         * When true, resultCount holds the total count; otherwise it stays -1.
         */
        public boolean getCount = false;
        public boolean isItemQuery = false;

        /**
         * Either set the container or only its id; with a null container, computeNodeInfo looks up
         * the spec and root data from the id.
         */
        public IContainer entryParentContainer;
        public int entryParentContainerId;

        public int verId = CatalogMgr.LATEST_VERSION; // maxVersionId by default
        /**
         * Any non-null value, even one naming no known column, switches the query to search mode.
         */
        public String searchColumns; // list of columns on which to search: PK, DISPLAY, PATH
        public String searchStr;

        /**
         * The parent used by the browse WHERE clauses and passed to the ordering join.
         */
        public int parentCategoryId;
        public ISelection selection;
        /**
         * Adds security subqueries that limit the returned entries to those the access control
         * groups allow.
         */
        public boolean restrictWithSelectionACGs = false;
        public boolean restrictWithSelectionACGsForItemsCount = false; // restricts only the counted child items by ACGs
        /**
         * -1 marks no tree; item browsing checks the id with Checks.isCategoryTreeIdValid before
         * loading the tree.
         */
        public int categoryTreeIdForChildrenUnderParentCategory = -1;
        public AustinContext ctx;

        public boolean onlyDisplayCategoryIfHasItemsUnderDescendants = false;

        /**
         * Besides being used as the catalog id in the counts and security subqueries, the value -1
         * switches to a tree-only query without item counts.
         */
        public int catalogIdForItemsUnderParentCategory;

        /**
         * Only consulted when the child count columns are added, to choose between counting items
         * and counting users.
         */
        public boolean childrenAreItems = true; // otherwise, the children are users

        public boolean forOrganizationExplorer = false;
        public boolean isCategoryTreeViewQuery = false;
        /**
         * Non-null together with alsoGetParentCategories enables the recursive category-set query.
         */
        public Collection categoryIds;

        public ICatalog parentCatalog = null;

        /**
         * A positive value wraps the query in an outer select and pages it; 0 or less runs the
         * query unpaged and returns every row.
         */
        public int rowLimit = 100; // 100 is the default

        public boolean categoryBasicDataQuery = false;
        /**
         * Because this defaults to true, setting categoryIds alone is enough to enable recursive
         * mode.
         */
        public boolean alsoGetParentCategories = true;

        /**
         * A debug dump of some of the fields; a null container or selection prints as empty text.
         */
        public String toString() {

            StringBuffer sb = new StringBuffer("\n\n<== InputData ----------------------");

            sb.append("\n\tisItemQuery = ").append(isItemQuery);
            sb.append("\n\tcontainer = ").append(null != entryParentContainer ? entryParentContainer.getName() : "");
            sb.append("\n\tverId = ").append(verId);
            sb.append("\n\tsearchColumns = ").append(searchColumns);
            sb.append("\n\tsearchStr = ").append(searchStr);
            sb.append("\n\tselection = ").append(null != selection ? selection.getName() : "");
            sb.append("\n\trestrictWithSelectionACGs = ").append(restrictWithSelectionACGs);
            sb.append("\n\trestrictWithSelectionACGsForItemsCount = ").append(restrictWithSelectionACGsForItemsCount);
            sb.append("\n\tcategoryTreeIdForItemsUnderParentCategory = ").append(categoryTreeIdForChildrenUnderParentCategory);
            sb.append("\n\tonlyDisplayCategoryIfHasItemsUnderDescendants = ").append(onlyDisplayCategoryIfHasItemsUnderDescendants);
            sb.append("\n\tcatalogIdForItemsUnderParentCategory = ").append(catalogIdForItemsUnderParentCategory);
            sb.append("\n\tchildrenAreItems = ").append(childrenAreItems);
            sb.append("\n\tforOrganizationExplorer = ").append(forOrganizationExplorer);
            sb.append("\n ---------------------- InputData =>");

            return sb.toString();
        }
    }

    public static class OutputData {

        /**
         * The same -1 that resultCount starts with and that getEntryData keeps when no count is
         * requested.
         */
        public static final int COUNT_NOT_AVAILABLE = -1;

        public String[][] queryResults; /*
                                         0 -> entry ids
                                         1 -> pks
                                         2 -> displays
                                         3 -> paths (category queries only)
                                        */
        
        public boolean displayNodeIsPrimaryKeyNode,
            pathNodeIsPkNode,
            pathNodeIsDisplayNode,
            pkNodeIsString,
            displayNodeIsString;
        /**
         * Either "item" or "category", copied from the gatherer.
         */
        public String entryTypeLowercase;
        public String rootCategoryId;
        public String rootCategoryName;
        /**
         * Stays -1 unless getCount was set.
         */
        public int resultCount = -1;
    }

    public OutputData getEntryData() {

        // The returned text already begins with any WITH clauses the helpers collected.
        String uncountedQueryString = createQuery();

        int countOnly = -1;
        // Paging, and the separate count query, apply only to a positive rowLimit.
        boolean needsRangeQuery = m_inputData.rowLimit > 0;

        IQuery renderQ;

        if (needsRangeQuery) {

            IQuery baseQuery = m_inputData.ctx.getDBContext().newQuery(uncountedQueryString.toString());

            if (m_inputData.getCount) {

                // The count runs as its own query before the page is fetched; the first element of
                // the result is the total.
                IQuery countQuery = baseQuery.getCountQuery();
                countOnly = ((int[])countQuery.execute(Int1DProcessor.inst()))[0];
            }

            // For example startIdx 200 and rowLimit 100 request the range from 200 to 300.
            renderQ = baseQuery.getRangeQuery(m_inputData.startIdx, m_inputData.startIdx + m_inputData.rowLimit);
        }
        else {

            renderQ = m_inputData.ctx.getDBContext().newQuery(uncountedQueryString.toString());
        }

        // An empty default, so the formatting loops below do nothing when the count came back as
        // 0.
        String[][] queryResults = Const.JAVA_LANG_STRING_EMPTY_ARRAY_2D;

        if (countOnly == -1 || countOnly > 0) { // skip the data query when the count is known to be 0

            queryResults = (String[][])renderQ.execute(String2DProcessor.inst());

            // Without paging, every row has been fetched, so the row count equals the total.
            if (! needsRangeQuery && m_inputData.getCount) {

                countOnly = queryResults.length;
            }
        }

        //the query is, 0 -> entry ids    1 -> pks    2 -> displays
        if (m_inputData.isItemQuery) {

            // Item rows carry the id, key and display in columns 0 to 2; the id is left as
            // returned.
            for (int j = 0; j < queryResults.length; j++) {

                String pkVal = queryResults[j][1];
                String d = queryResults[j][2];
                String pkValDisplay, dDisplay;

                pkValDisplay = formatDbValue(pkVal, m_pkNodeDbType);
                dDisplay     = formatDbValue(d, m_displayNodeDbType);

                queryResults[j][1] = pkValDisplay;
                queryResults[j][2] = dDisplay;
            }
            
        }
        else {

            // Category rows also carry the path in column 3, and m_pathNodeDbType is always set
            // for category queries.
            for (int j = 0; j < queryResults.length; j++) {

                String pkVal = queryResults[j][1];
                String dVal = queryResults[j][2];
                String pathVal = queryResults[j][3];
                String entryPk, dDisplay, pathDisplay;

                entryPk = formatDbValue(pkVal, m_pkNodeDbType);
                dDisplay = formatDbValue(dVal, m_displayNodeDbType);
                pathDisplay = formatDbValue(pathVal, m_pathNodeDbType);

                queryResults[j][1] = entryPk;
                queryResults[j][2] = dDisplay;
                queryResults[j][3] = pathDisplay;
            }
        }

        // For item queries both path flags are false, because computeNodeInfo never sets them.
        OutputData outputData = new OutputData();

        outputData.queryResults                 = queryResults;
        outputData.displayNodeIsPrimaryKeyNode = m_displayNodeIsPrimaryKeyNode;
        outputData.pkNodeIsString              = m_pkNodeIsString;
        outputData.displayNodeIsString              = m_displayNodeIsString;
        outputData.entryTypeLowercase          = m_entryTypeLowercase;
        outputData.pathNodeIsPkNode            = m_pathNodeIsPrimaryKeyNode;
        outputData.pathNodeIsDisplayNode       = m_pathNodeIsDisplayNode;
        outputData.resultCount                 = countOnly;
        outputData.rootCategoryId              = m_rootCategoryId;
        outputData.rootCategoryName            = m_rootCategoryName;

        return outputData;

    } // <== getEntryData()
    
    private String createQuery() {

        // WITH clauses go to their own buffer, which is prepended at the end, so helpers can add
        // them at any point while the main statement is still being built.
        StringBuffer withBuffer = new StringBuffer(300);
        StringBuffer fullQueryString = new StringBuffer(300);

        // The outer select names the aliases the inner select produces (pk, d, path, the counts,
        // the parent id), so these conditions mirror those in appendMainSelectClause; a mismatch
        // would break the query.
        if (m_inputData.rowLimit > 0) {

            String columns = m_entryTableSyn + "_id, pk, d";

            if (! m_inputData.isItemQuery) columns += ", path";

            fullQueryString.append("SELECT " + columns + " \n");
            
            // The count columns appear here under the same conditions under which
            // appendMainSelectClause adds them.
            if (m_childCategoryOfCategoryQuery && ! m_inputData.categoryBasicDataQuery) {

                fullQueryString.append(", countChildCats ");

                if (! m_categoryTreeOnlyQuery) {
                    fullQueryString.append(", countChildItems ");
                }
            }

            if (m_recursiveCategoryTypeSearch) {

                appendColumnsForCategoryTreeView(fullQueryString);
            }

            fullQueryString.append("\nFROM ( ");
        }

        // The inner statement starts here and becomes a derived table when the paging wrapper is
        // open.
        appendMainSelectClause(fullQueryString);
        // The FROM clause must come before the filter helper, which appends ", ( ... ) h" to the
        // FROM list.
        appendFromClause(withBuffer, fullQueryString);

        if (m_useFilterChildCategoryQuery) {
            appendSelectionAndSecurityFilterForCategories(withBuffer, fullQueryString); // filter the child categories by selection and security
        }

        // Exactly one of the following branches opens the WHERE clause without a leading AND;
        // everything appended after it begins with AND.
        fullQueryString.append("\nWHERE ");

        // Search takes precedence: a search never gets the parent-category joins, even for items.
        if (m_queryTypeSearch) { // wrap in parens!

            appendSearchClause(fullQueryString);
        }
        else if (m_inputData.isItemQuery) {

            appendParentCategoryJoinForItems(fullQueryString);
        }
        else if (m_recursiveCategoryTypeSearch || m_inputData.categoryBasicDataQuery) {

            // Recursive and basic-data category queries select by a set of category ids rather
            // than by one parent.
            appendCategoryIdsSubquery(withBuffer, fullQueryString);
        }
        else {

            appendParentCategoryJoinForCategories(fullQueryString);
        }

        // Adds the WHERE side of the hierarchy join that was placed in the FROM clause.
        if (m_recursiveChiQueryInFromClause) {

            SQLConstJava.entryDataGathererAppendJoinToChiWhereClause(fullQueryString);
        }

        // A selection narrows item results here; category selections are applied through the
        // derived table h instead.
        if (m_inputData.selection != null && m_inputData.isItemQuery) {

            // only when we have an item selection, we restrict entries to it
            fullQueryString.append(" AND itm_id in ( ").append(m_inputData.selection.toSql()).append(" ) ");
        }
        
        // For category queries under access control, a WITH clause is built from the security
        // subquery for categories, with the container id passed as the tree.
        if (m_inputData.restrictWithSelectionACGs && ! m_inputData.isItemQuery) {

            String accessibleCatIds = TrigoTreeView.getSecuritySubQueryForCategories(
                m_inputData.ctx,
                m_inputData.catalogIdForItemsUnderParentCategory,
                m_inputData.entryParentContainer.getId(),
                m_inputData.verId,
                m_inputData.forOrganizationExplorer
                );

            SQLConstJava.trigoTreeViewGetSecuritySubQueryForCategoriesWithNecessaryParentsSetupWithClause(withBuffer, m_inputData.verId, accessibleCatIds);
        }

        // Items are limited to the accessible item ids; categories are limited to accessible ids
        // together with the parents those ids require.
        if (m_inputData.restrictWithSelectionACGs) {

            if (m_inputData.isItemQuery) {

                String accessibleItemIds =
                    TrigoTreeView.getSecuritySubQueryForItems(
                        m_inputData.ctx,
                        m_inputData.catalogIdForItemsUnderParentCategory,
                        m_inputData.categoryTreeIdForChildrenUnderParentCategory,
                        m_inputData.verId
                        );

                fullQueryString.append(" AND itm_id in ( ").append(accessibleItemIds).append(" ) ");
            }
            else { // scrub categories for security

                String accessibleCategoryIds = 
                    TrigoTreeView.getSecuritySubQueryForCategoriesWithNecessaryParents(
                        m_inputData.ctx,
                        m_inputData.catalogIdForItemsUnderParentCategory,
                        m_inputData.categoryTreeIdForChildrenUnderParentCategory,
                        m_inputData.verId,
                        m_inputData.forOrganizationExplorer
                        );

                fullQueryString.append(" AND cat_id in ( ").append(accessibleCategoryIds).append(" ) ");

            }
        }

        // An entry version is current at verId when version_id <= verId <= next_version_id; for
        // example verId 7 matches a row with version 5 and next version 9.
        fullQueryString.append(" AND ").append(m_entryTableSyn).append("_container_id = ").append(m_inputData.entryParentContainerId).append("\n");
        fullQueryString.append(" AND ").append(m_entryTableSyn).append("_version_id <= ").append(m_inputData.verId).append("\n");
        fullQueryString.append(" AND ").append(m_entryTableSyn).append("_next_version_id >= ").append(m_inputData.verId).append("\n");

        // Only plain child browsing under access control gets this extra filter, which relies on
        // the chi alias joined in the FROM clause.
        if (m_inputData.restrictWithSelectionACGs && ! m_inputData.isItemQuery && ! m_queryTypeSearch && ! m_inputData.isCategoryTreeViewQuery) {

            String accessibleCatIds = TrigoTreeView.getSecuritySubQueryForCategoriesWithNecessaryParents(
                m_inputData.ctx,
                m_inputData.catalogIdForItemsUnderParentCategory,
                m_inputData.categoryTreeIdForChildrenUnderParentCategory,
                m_inputData.verId,
                m_inputData.forOrganizationExplorer
                );

            fullQueryString.append("AND chi.chi_child_id in ( ").append(accessibleCatIds).append(" ) ");
        }

        // The attribute joins for the primary key, display and path rows use the same flags and
        // nodes as the FROM clause, so the two stay in step.
        appendAttributeTableJoins(fullQueryString);

        if (m_includeCustomOrdering) {

            appendOrderingJoin(fullQueryString);
        }

        // Basic-data queries are left unordered.
        if (! m_inputData.categoryBasicDataQuery) {

            appendOrderBy(fullQueryString);
        }

        // close the outer select
        if (m_inputData.rowLimit > 0) {
            // Closes the parenthesis that "FROM ( " opened in the paging wrapper.
            fullQueryString.append(" ) ");
            fullQueryString.append(" ");
        }

        return withBuffer.toString() + fullQueryString.toString();
    }

    private void appendMainSelectClause(StringBuffer fullQueryString) {

        // The first column is always the entry id, named by the table alias, for example itm_id or
        // cat_id.
        fullQueryString.append("SELECT ").append(m_entryTableSyn).append("_id, ");

        fullQueryString.append(m_pkColumn).append(" pk ");

        // A display column read from display_row exists only when a display row was joined, that
        // is when the display node is not the primary key node.
        if (! m_displayNodeIsPrimaryKeyNode) {

            String dColumn =
                m_displayNodeIsString 
                    ? "display_row." + m_entryAttributeTableSyn + "_value_string"
                    : "display_row." + m_entryAttributeTableSyn + "_value_numeric";

            fullQueryString.append(", ").append(dColumn).append(" d \n");
        }
        else {

            // A placeholder column keeps the result positions fixed; callers then take the display
            // value from pk, as getCategorytDataForCategoryIdsWorker does.
            fullQueryString.append(", '' d ");
        }

        // category queries also select the path
        if (! m_inputData.isItemQuery) {

            // Path values are read from the path row only when one is joined; otherwise a
            // placeholder fills column 3.
            if (m_needToJoinPathItaRow) {

                String
                    pathColumn =
                        m_pathNodeIsString 
                            ? "path_row." + m_entryAttributeTableSyn + "_value_string"
                            : "path_row." + m_entryAttributeTableSyn + "_value_numeric";

                fullQueryString.append(", ").append(pathColumn).append(" path ");
            }
            else {

                fullQueryString.append(", '' path ");
            }
        }

        // The counts are correlated scalar subqueries added to the select list; countChildCats
        // comes before the item or user count, matching the outer list.
        if (m_childCategoryOfCategoryQuery && ! m_inputData.categoryBasicDataQuery) {

            appendCountChildCatsQuery(fullQueryString);

            if (! m_categoryTreeOnlyQuery) {

                if (m_inputData.childrenAreItems) {

                    appendCountChildItemsQuery(fullQueryString);
                }
                else { // categories have child users

                    appendCountChildUsersQuery(fullQueryString);
                }
            }
        }

        // Adds the parent id column so that a recursive result can be arranged as a tree.
        if (m_recursiveCategoryTypeSearch && ! m_inputData.categoryBasicDataQuery) {

            appendColumnsForCategoryTreeView(fullQueryString);
        }
    }

    private void appendColumnsForCategoryTreeView(StringBuffer fullQueryString) {

        // Items report their category through icm_category_id; categories report their parent
        // through chi_parent_id.
        if (m_inputData.isItemQuery) {

            fullQueryString.append(", icm_category_id");
        }
        else { // category
            fullQueryString.append(", chi_parent_id ");
        }
    }


    /**
     * Adds the selected categories of a static selection to the child category filter.
     */
    private void appendCategorySubquery(StringBuffer fullQueryString) {

        // Only static selections add rows; for any other selection this method appends nothing.
        if (m_inputData.selection instanceof StaticSelectionBean) {

            StaticSelectionBean s = (StaticSelectionBean)m_inputData.selection;

            // m_parentCategoryTree is non-null here, because this path runs only for
            // child-category browsing, which loads the tree.
            if (s.getCatTreeId() == m_parentCategoryTree.getId()) { // only if the selection belongs to this category tree

                boolean acgsRestrict = false;
            
                AustinContext ctx = m_inputData.ctx;
            
                // Selected categories are restricted by security only when the user lacks the
                // view-hierarchy-nodes action on the tree's object group.
                if (! ctx.getSecurityContext().hasAccessToObjectActionForUser(ctx.getSecurityContext().getUserId(), ctx.getCompanyId(), ObjectActionInfo.Hierarchy__view_hierarchy_nodes, m_parentCategoryTree.getObjectGroupId())) {

                    acgsRestrict = true;
                }

                // Organization catalogs pass true for the organization explorer argument of the
                // security subquery.
                boolean isOrgTreeEntry = s.getCatalog().getCatalogTypeEnum() == CatalogTypeEnum.ORGANIZATION_ENUM;

                // Unions the statically selected categories into the filter, aliased as
                // chi_child_id to match the join on h.chi_child_id.
                String subquery =
                    " UNION \n\n" +
                    "         select sca_category_id as chi_child_id\n" +
                    "           from tctg_sca_selected_category \n" +
                    "         where sca_catalog_id = " + s.getCatalogId() + "\n" +
                    "            and sca_cat_tree_id = " + s.getCatTreeId() + "\n" +
                    "            and sca_selection_id = " + s.getSelectionId() +
                    (acgsRestrict 
                        ? "\n               AND sca_category_id in ( " + TrigoTreeView.getSecuritySubQueryForCategories(ctx, m_inputData.catalogIdForItemsUnderParentCategory, m_inputData.categoryTreeIdForChildrenUnderParentCategory, m_inputData.verId, isOrgTreeEntry) + " ) "
                        : "");

                fullQueryString.append(subquery);

                // Appended after the union, so it groups only the selected-category part.
                fullQueryString.append("\nGROUP BY sca_category_id \n");
            }
        }
    }

    /**
     * @param withBuffer buffer for the WITH clause
     * @param fullQueryString buffer for the main query
     */
    private void appendCategoryIdsSubquery(StringBuffer withBuffer, StringBuffer fullQueryString) {

        int companyId = m_inputData.ctx.getCompanyId();
        int catTreeId = m_inputData.categoryTreeIdForChildrenUnderParentCategory;
        int verId = m_inputData.verId;
        Collection catIds = m_inputData.categoryIds;

        // Items filter on the mapping table's category column; categories filter on their own id.
        String searchColumn = m_inputData.isItemQuery ? m_hierarchyTableSyn + ".icm_category_id in " : "cat_id in ";

        boolean use_rdb = m_inputData.categoryBasicDataQuery;

        // The basic-data path with parent categories uses the first set subquery; without parents,
        // it uses a plain IN list of the given ids.
        if (m_inputData.categoryBasicDataQuery) {

            if (m_inputData.alsoGetParentCategories) {

                fullQueryString.append(searchColumn); fullQueryString.append("\n       (");

                SQLConstJava.entryDataGathererAppendCategoryIdsSubquery1(
                    companyId, 
                    catTreeId,
                    verId,
                    catIds,
                    withBuffer,
                    fullQueryString,
                    use_rdb
                    );

                fullQueryString.append("\n                                    ) ");
            }
            else {

                // Builds the IN predicate directly from catIds.
                fullQueryString.append(
                    DelimitedStringTools.fixInStatementMaxExpression(
                        searchColumn,
                        catIds,
                        false
                        )
                    );
            }
        }
        else {

            // The recursive set is a union of three parts: the children of the parents found by
            // the subquery, the second subquery's rows, and the given categories themselves.
            fullQueryString.append(searchColumn); fullQueryString.append("\n       (");

            fullQueryString.append("\n       select chi_child_id ");

            fullQueryString.append("\n             from tctg_chi_category_hierarchy");
            fullQueryString.append("\n            where chi_company_id = ").append(companyId);

            fullQueryString.append("\n              and chi_cat_tree_id = ").append(catTreeId);

            fullQueryString.append("\n              and chi_parent_id in ( ");

            // When the hierarchy expansion is already in the FROM clause, the parent set comes
            // from the second subquery instead of the first.
            if (m_recursiveChiQueryInFromClause) {

                SQLConstJava.entryDataGathererAppendCategoryIdsSubquery2(
                    companyId,
                    catTreeId,
                    verId,
                    catIds,
                    fullQueryString,
                    use_rdb
                    );
            }
            else {

                SQLConstJava.entryDataGathererAppendCategoryIdsSubquery1(
                    companyId, 
                    catTreeId,
                    verId,
                    catIds,
                    withBuffer,
                    fullQueryString,
                    use_rdb
                    );
            }

            fullQueryString.append("\n                                    ) ");

            // Keeps only hierarchy rows valid at verId.
            fullQueryString.append("\n              and chi_version_id <= ").append(verId);
            fullQueryString.append("\n              and chi_next_version_id >= ").append(verId);

            fullQueryString.append("\n          union ");

            // categoryBasicDataQuery is always false in this branch.
            SQLConstJava.entryDataGathererAppendCategoryIdsSubquery2(
                companyId,
                catTreeId,
                verId,
                catIds,
                fullQueryString,
                m_inputData.categoryBasicDataQuery
                );

            // Adds the requested categories themselves, so they appear even when they have no
            // children.
            fullQueryString.append("\n          union");
            fullQueryString.append("\n           select cat_id ");
            fullQueryString.append("\n             from tctg_cat_category");
            fullQueryString.append("\n            where cat_company_id = ").append(companyId);
            fullQueryString.append("\n              and cat_container_id = ").append(catTreeId);
            fullQueryString.append("\n              and ").append(
                DelimitedStringTools.fixInStatementMaxExpression(
                    "cat_id in",
                    catIds,
                    false
                    )
                );
            fullQueryString.append("\n              and cat_version_id <= ").append(verId);
            fullQueryString.append("\n              and cat_next_version_id >= ").append(verId);

            fullQueryString.append("\n              )\n");
        }
    }

    /**
     * Adds the derived table h to the FROM list; appendParentCategoryJoinForCategories joins to it
     * through h.chi_child_id.
     */
    private void appendSelectionAndSecurityFilterForCategories(StringBuffer withBuffer, StringBuffer fullQueryString) {

        fullQueryString.append(", ( ");

        SQLConstJava.entryDataGathererAppendSelectionAndSecurityFilterForCategoriesAppendSql(
            m_inputData,
            withBuffer,
            fullQueryString
            );

        if (! m_inputData.onlyDisplayCategoryIfHasItemsUnderDescendants) { // also include the categories selected directly

            // Skipped when only categories with items are wanted, so directly selected but empty
            // categories do not reappear.
            appendCategorySubquery(fullQueryString);
        }

        fullQueryString.append(") h ");
    }


    private void appendCountChildItemsQuery(StringBuffer fullQueryString) {

        // The table is named icm without a schema prefix and correlated to the current child
        // category.
        fullQueryString.append(", ( SELECT count(*) \n FROM icm \n WHERE icm_category_id = ");

        // Tree-view queries have no chi join, so the count correlates to cat_id instead of to the
        // hierarchy alias.
        if (m_inputData.isCategoryTreeViewQuery) {

            fullQueryString.append("cat_id");
        }
        else {

            fullQueryString.append(m_hierarchyTableSyn).append(".chi_child_id");
        }

        fullQueryString.append("\nAND icm_catalog_id = ").append(m_inputData.catalogIdForItemsUnderParentCategory);
        fullQueryString.append("\n AND icm_version_id <= ").append(m_inputData.verId).append("\n");
        fullQueryString.append("AND icm_next_version_id >= ").append(m_inputData.verId).append("\n");

        // With a selection, only selected items are counted.
        if (m_inputData.selection != null) {

            fullQueryString.append(" AND icm_item_id in ( ").append(m_inputData.selection.toSql()).append(" ) \n");
        }

        // Restricts the counted items by access control independently of
        // restrictWithSelectionACGs.
        if (m_inputData.restrictWithSelectionACGsForItemsCount) {

            fullQueryString.append("AND icm_item_id in ( ").append(TrigoTreeView.getSecuritySubQueryForItems(m_inputData.ctx, m_inputData.catalogIdForItemsUnderParentCategory, m_inputData.categoryTreeIdForChildrenUnderParentCategory, m_inputData.verId)).append(")");
        }

        fullQueryString.append(" ) countChildItems \n");
    }
    
    /**
     * Counts the eem rows that point at the child category; the alias countChildItems keeps the
     * outer select list the same as in the item case.
     */
    private void appendCountChildUsersQuery(StringBuffer fullQueryString) {

        fullQueryString.append(", ( SELECT count(*) FROM eem WHERE eem_dst_entry_id = chi.chi_child_id AND eem_version_id <= ");
        fullQueryString.append(m_inputData.verId).append(" AND eem_next_version_id >= ").append(m_inputData.verId).append(" ) countChildItems \n");
    }

    /**
     * Alias b keeps this subquery's hierarchy rows apart from the outer chi alias.
     */
    private void appendCountChildCatsQuery(StringBuffer fullQueryString) {

        fullQueryString.append(", ( SELECT count(chi_child_id) FROM chi b \n");
        fullQueryString.append("WHERE b.chi_parent_id = ");

        if (m_inputData.isCategoryTreeViewQuery) {

            fullQueryString.append("cat_id");
        }
        else {

            fullQueryString.append("chi.chi_child_id");
        }

        fullQueryString.append("\nAND b.chi_version_id <= ").append(m_inputData.verId);
        fullQueryString.append("\nAND b.chi_next_version_id >= ").append(m_inputData.verId).append(" )  countChildCats ");

        return;
    }

    private void appendFromClause(StringBuffer withBuffer, StringBuffer fullQueryString) {

        fullQueryString.append("\nFROM ");

        // Without custom ordering the builder receives 0 and null for the ordering id and table.
        int orderingId = 0;
        String orderTableName = null;

        if (m_includeCustomOrdering) {

            austin.enum_.Enum orderFor =
                m_inputData.isItemQuery
                    ? OrderingElementType.CATEGORY_ITEM_ENUM
                    : OrderingElementType.CATEGORY_CATEGORY_ENUM;

            // The ordering table depends on whether categories hold items or categories in that
            // ordering.
            orderingId = m_inputData.parentCatalog.getOrdering(m_parentCategoryTree).getId();
            orderTableName = orderFor.db;
        }

        SQLConstJava.entryDataGathererAppendFromSubClause(
            fullQueryString,
            m_needToJoinPkRow,
            m_needToJoinDisplayItaRow,
            m_needToJoinPathItaRow,
            m_entryTableSyn,
            m_entryTableFullName, 
            m_entryAttributeTableSyn, 
            m_entryAttributeTableFullName,
            m_entryTypeLowercase,
            m_pkNode, 
            m_displayNode, 
            m_pathNode, 
            m_inputData.verId,
            m_includeCustomOrdering,
            orderingId,
            m_inputData.parentCategoryId,
            orderTableName
            );

        // The mapping table is added as an old-style comma join; its alias, icm or chi, is
        // appended right after the table name.
        if (m_needsToJoinMappingTable) {

            if (m_inputData.isItemQuery) {

                fullQueryString.append(", tctg_icm_item_category_map ");
            }
            else {

                fullQueryString.append(", tctg_chi_category_hierarchy ");
            }

            fullQueryString.append(m_hierarchyTableSyn); // table alias
        }

        if (m_recursiveChiQueryInFromClause) {

            // The recursive hierarchy join may also add a WITH clause, which is why withBuffer is
            // passed.
            SQLConstJava.entryDataGathererAppendJoinToChiFromClause(
                m_inputData.ctx.getCompanyId(),
                m_inputData.categoryTreeIdForChildrenUnderParentCategory,
                m_inputData.verId,
                m_inputData.categoryIds,
                withBuffer,
                fullQueryString,
                m_inputData.categoryBasicDataQuery
                );
        }

        fullQueryString.append("\n");
    }

    /**
     * For example, with custom ordering, a string display that is not the key, no path row and a
     * numeric key, this appends "ORDER BY odd_order,  UPPER(d), pk".
     */
    private void appendOrderBy(StringBuffer fullQueryString) {

        boolean usedSomeOrderColumn = false;

        fullQueryString.append(" ORDER BY ");

        if (m_includeCustomOrdering) {

            // odd_order is available only because appendOrderingJoin added the ordering table.
            fullQueryString.append("odd_order, "); // we need odd_order as the primary order
            fullQueryString.append(" ");
        }

        // Display sorts first, except when it is the primary key; string values are sorted
        // case-insensitively through UPPER.
        if (! m_displayNodeIsPrimaryKeyNode) {

            if (m_displayNodeIsString) {

                fullQueryString.append("UPPER(d)");
            }
            else {

                fullQueryString.append("d");
            }

            usedSomeOrderColumn = true;
        }

        if (m_needToJoinPathItaRow) {

            if (usedSomeOrderColumn) {

                fullQueryString.append(", ");
            }

            if (m_pathNodeIsString) {

                fullQueryString.append("UPPER(path)");
            }
            else {

                fullQueryString.append("path");
            }

            usedSomeOrderColumn = true;
        }

        // The key is always the last sort key, so rows with equal display and path values come out
        // in a fixed order.
        if (usedSomeOrderColumn) {

            fullQueryString.append(", ");
        }

        if (m_pkNodeIsString) {

            fullQueryString.append("UPPER(pk) ");
        }
        else {

            fullQueryString.append("pk");
        }

        return;
    }

    /**
     * Must receive the same flags and nodes as appendFromClause, or the joins would refer to
     * aliases that were never added.
     */
    private void appendAttributeTableJoins(StringBuffer fullQueryString) {

        SQLConstJava.entryDataGathererAppendAttributeTableJoins(
            fullQueryString,
            m_needToJoinPkRow,
            m_needToJoinDisplayItaRow,
            m_needToJoinPathItaRow,
            m_entryTableSyn, 
            m_entryAttributeTableSyn, 
            m_entryTypeLowercase,
            m_pkNode, 
            m_displayNode, 
            m_pathNode, 
            m_inputData.verId
            );
    }

    private void appendParentCategoryJoinForItems(StringBuffer fullQueryString) {

        // No leading AND, since this opens the WHERE clause.
        fullQueryString.append(" ").append(m_hierarchyTableSyn).append(".icm_item_id = itm_id \n");

        // The item catalog is the container, so the mapping catalog must equal
        // entryParentContainerId.
        fullQueryString.append(" AND ").append(m_hierarchyTableSyn).append(".icm_catalog_id = ").append(m_inputData.entryParentContainerId).append("\n");
        fullQueryString.append(" AND ").append(m_hierarchyTableSyn).append(".icm_cat_tree_id = ").append(m_inputData.categoryTreeIdForChildrenUnderParentCategory).append("\n");

        // Recursive mode accepts items in any of the given categories; otherwise only items of
        // parentCategoryId are returned.
        if (m_recursiveCategoryTypeSearch) {

            Collection catIds = m_inputData.categoryIds;

            fullQueryString.append(" AND ");
        
            fullQueryString.append(
                DelimitedStringTools.fixInStatementMaxExpression(
                    m_hierarchyTableSyn + ".icm_category_id in",
                    catIds,
                    false
                    )
                );
        }
        else {

            fullQueryString.append(" AND ").append(m_hierarchyTableSyn).append(".icm_category_id = ").append(m_inputData.parentCategoryId).append("\n");
        }

        // Mapping rows must also be valid at verId, not only the items.
        fullQueryString.append(" AND ").append(m_hierarchyTableSyn).append(".icm_version_id <= ").append(m_inputData.verId).append("\n");
        fullQueryString.append(" AND ").append(m_hierarchyTableSyn).append(".icm_next_version_id >= ").append(m_inputData.verId).append("\n");
    }

    private void appendParentCategoryJoinForCategories(StringBuffer fullQueryString) {

        fullQueryString.append(m_hierarchyTableSyn).append(".chi_child_id = cat_id \n");
        // The container is the tree in this case, so its id is compared with chi_cat_tree_id.
        fullQueryString.append("AND ").append(m_hierarchyTableSyn).append(".chi_cat_tree_id = ").append(m_inputData.entryParentContainerId).append(" \n");
        fullQueryString.append("AND ").append(m_hierarchyTableSyn).append(".chi_parent_id = ").append(m_inputData.parentCategoryId).append(" \n");

        fullQueryString.append("AND ").append(m_hierarchyTableSyn).append(".chi_version_id <= ").append(m_inputData.verId).append(" \n");
        fullQueryString.append("AND ").append(m_hierarchyTableSyn).append(".chi_next_version_id >= ").append(m_inputData.verId).append(" \n");

        // Keeps only the children that the filter table h admits.
        if (m_useFilterChildCategoryQuery) {

            fullQueryString.append("AND ").append(m_hierarchyTableSyn).append(".chi_child_id = h.chi_child_id \n");
        }
    }

    private void appendOrderingJoin(StringBuffer fullQueryString) {

        // Uses the same element type choice as appendFromClause, so both refer to the same
        // ordering table.
        austin.enum_.Enum orderFor = m_inputData.isItemQuery ? OrderingElementType.CATEGORY_ITEM_ENUM : OrderingElementType.CATEGORY_CATEGORY_ENUM;

        SQLConstJava.entryDataGathererAppendOrderingTableJoin(
            fullQueryString,
            m_entryTableSyn,
            m_inputData.parentCatalog.getOrdering(m_parentCategoryTree).getId(),
            m_inputData.parentCategoryId,
            orderFor.db,
            m_inputData.verId
            );
    }
    
    private void appendSearchClause(StringBuffer fullQueryString) {

        fullQueryString.append("(");

        // Single quotes are doubled, so the pattern can sit inside a SQL literal.
        String searchStr = quoteSqlLiteral(m_inputData.searchStr);

        boolean usedFirstOrSecond = false;

        // The primary key column is used when PK is requested, or when DISPLAY or PATH is
        // requested but names the primary key node; for example "DISPLAY" with the display node
        // equal to the key yields one primary-key predicate.
        if (m_pkSearch || (m_displayNodeIsPrimaryKeyNode && m_displaySearch) || (m_pathNodeIsPrimaryKeyNode && m_pathSearch)) {

            // The column is uppercased but the pattern is used as given, so a case-insensitive
            // match depends on the caller passing an uppercase pattern.
            fullQueryString.append("upper(").append(m_entryTableSyn).append("_primary_key) LIKE '");
            fullQueryString.append(searchStr);
            fullQueryString.append("'\n");

            usedFirstOrSecond = true;
        }

        boolean usedDisplay = false;

        // Each further predicate is joined with OR only when an earlier one was written.
        if (m_displaySearch && ! m_displayNodeIsPrimaryKeyNode) {

            if (usedFirstOrSecond) {

                fullQueryString.append(" OR \n");
            }

            if (m_displayNodeIsString) {

                fullQueryString.append("upper(").append("display_row").append(".").append(m_entryAttributeTableSyn).append("_value_string").append(") LIKE '");
                fullQueryString.append(searchStr);
                fullQueryString.append("'\n");
            }
            else {

                // Numeric display values are cast to text before LIKE and are not uppercased.
                String column = SQLConstJava.formatCharCast("display_row" + "." + m_entryAttributeTableSyn + "_value_numeric");
                fullQueryString.append(column).append(" LIKE '");

                fullQueryString.append(searchStr).append("'\n");
            }

            usedDisplay = true;
        }

        // The path is searched on its own row only when it differs from both the key and the
        // display nodes, which are covered above.
        if (m_pathSearch && ! m_pathNodeIsPrimaryKeyNode && ! m_pathNodeIsDisplayNode) {

            if (usedFirstOrSecond || usedDisplay) {

                fullQueryString.append(" OR \n");
            }

            if (m_pathNodeIsString) {

                fullQueryString.append("upper(").append("path_row").append(".").append(m_entryAttributeTableSyn).append("_value_string").append(") LIKE '");
                fullQueryString.append(searchStr);
                fullQueryString.append("'\n");
            }
            else {

                String column = SQLConstJava.formatCharCast("path_row" + "." + m_entryAttributeTableSyn + "_value_numeric");
                fullQueryString.append(column).append(" LIKE '");

                fullQueryString.append(searchStr).append("'\n");
            }
        }

        // Closes the parenthesis opened at the start of this method, so the OR predicates stay
        // grouped before the following AND conditions.
        fullQueryString.append("  ESCAPE '\\' )\n");

        // the root category itself is never a search result
        if (! m_inputData.isItemQuery && m_queryTypeSearch) {

            // The container must be a CategoryTree here, or this cast throws.
            int catId = ((CategoryTree)(m_inputData.entryParentContainer)).getRootCategory().getId();

            fullQueryString.append(" AND ").append(m_entryTableSyn).append("_id <> ").append(catId).append("\n");
        }
    }

    /**
     * Doubles each single quote, so O'Brien becomes O''Brien; null is returned as null.
     */
    private static String quoteSqlLiteral(String p_value) {

        if (null == p_value) {

            return null;
        }

        StringBuffer sb = new StringBuffer(p_value.length() + 8);

        for (int i = 0; i < p_value.length(); i++) {

            char c = p_value.charAt(i);

            if (c == '\'') {

                sb.append('\'');
            }

            sb.append(c);
        }

        return sb.toString();
    }

    /**
     * Each call uses a fresh instance, because the constructor fixes all flags for a single input.
     */
    public static OutputData gatherData(InputData p_inputData) {

        return new EntryDataGatherer(p_inputData).getEntryData();
    }

    /**
     * @param catIds ids of the categories to get the data for
     * @param p_tree the category tree containing the categories
     * @param ctxCategoryParams whether the parent categories are fetched too
     * @param results map to fill, or null to create a new one
     */
    public static Map getCategoryDataForCategoryIds(Collection catIds, CategoryTree p_tree, boolean ctxCategoryParams, Map results) {

        InputData id = new InputData();

        // With a tree given, computeNodeInfo reads the nodes and root data from it without a
        // database lookup.
        id.entryParentContainer = p_tree; // category tree

        return getCategorytDataForCategoryIdsWorker(p_tree.getContext(), catIds, id, ctxCategoryParams, results);
    }

    public static Map getCategoryDataForCategoryIds(AustinContext ctx, Collection catIds, int p_catalogId, boolean ctxCategoryParams, Map results) {

        InputData id = new InputData();

        // With only an id, computeNodeInfo finds the spec and root data through a database query.
        id.entryParentContainerId = p_catalogId;

        return getCategorytDataForCategoryIdsWorker(ctx, catIds, id, ctxCategoryParams, results);
    }

    private static Map getCategorytDataForCategoryIdsWorker(AustinContext ctx, Collection catIds, InputData id, boolean ctxCategoryParams, Map results) {

        // Overwrites the query-shape fields, so callers only choose the container and the ids.
        id.isItemQuery = false;
        id.ctx = ctx;
        id.categoryIds = catIds;
        // A row limit of 0 disables paging, so every matching category is returned.
        id.rowLimit = 0;
        id.categoryBasicDataQuery = true;
        id.alsoGetParentCategories = ctxCategoryParams;

        // The container id, stored as the fourth element of every map value.
        String parentIdString = 
                (id.entryParentContainer != null ? id.entryParentContainer.getId() : id.entryParentContainerId) + "";

        // Browsing and recursion use the container itself as the category tree.
        id.categoryTreeIdForChildrenUnderParentCategory = id.entryParentContainer != null ? id.entryParentContainer.getId() : id.entryParentContainerId;

        OutputData ocd = gatherData(id);

        String[][] csd = ocd.queryResults;

        // A supplied map is extended in place; existing entries with the same id are overwritten.
        if (results == null) {

            results = new HashMap(csd.length);
        }
        
        for (int j = 0; j < csd.length; j++) {

            String[] row = csd[j];

            String entryId = row[0];
            String pk = row[1];
            // When the display node is the key, column 2 holds only a placeholder, so the key is
            // used instead.
            String d = ocd.displayNodeIsPrimaryKeyNode ? pk : row[2];
            String path;

            // The path falls back to the key or the display value in the same way when the path
            // node coincides with either of them.
            if (ocd.pathNodeIsPkNode) {

                path = pk;
            }
            else if (ocd.pathNodeIsDisplayNode) {

                path = d;
            }
            else {

                path = row[3];
            }

            // Each map value holds the key, the display value, the path and the container id, in
            // that order.
            results.put(entryId, new String[]{ pk, d, path, parentIdString });
        }

        // the root category is shown with the name of the category tree
        String[] rootify = (String[])results.get(ocd.rootCategoryId);

        // Nothing changes when the root category is not among the results; otherwise its key,
        // display and path all become the tree name.
        if (rootify != null) {

            rootify[0] = ocd.rootCategoryName;
            rootify[1] = ocd.rootCategoryName;
            rootify[2] = ocd.rootCategoryName;
        }

        return results;

    } // <== getCategorytDataForCategoryIdsWorker()

} // <== EntryDataGatherer
