package austin.util;

import austin.context.AustinContext;
import austin.enum_.gen.DbTypeEnum;
import austin.enum_.gen.SelectionTypeEnum;
import austin.enum_.gen.SessionBeanEnum;

import java.util.Date;

/**
 * The SQL that depends on the database: the dialect forms (casts, storage clauses, statistics,
 * limits) and the statements the callers build from their values. Written for H2 in Oracle mode,
 * which reads the Oracle forms; the storage clauses appear only with db_tablespaces=true.
 */
public class SQLConstJava {

    // ==== dialect ====

    /** a cast of a character expression to a whole number **/
    public static String formatIntegerCast(String expr) {
        return "CAST(" + expr + " AS INTEGER)";
    }

    /** a cast of a number to text, for LIKE **/
    public static String formatCharCast(String expr) {
        return "CAST(" + expr + " AS VARCHAR2(4000))";
    }

    public static String isNotNull(String expr) {
        return expr + " IS NOT NULL";
    }

    /** the start of an INSERT ... SELECT or INSERT ... VALUES into a work table **/
    public static String stmtPrefix() {
        return "INSERT INTO ";
    }

    /** nothing to change for this database: tables are locked by row **/
    public static String alterTableLockSizeStr(String tableName) {
        return "";
    }

    public static String getDropSequenceSuffix() {
        return "";
    }

    public static String updateTableStatisticsPreFix() {
        return "ANALYZE TABLE ";
    }

    public static String getTableNameForAnalyze(String tableName) {
        return tableName;
    }

    public static String updateTableStatisticsPostFix() {
        return "";
    }

    /** storage clause of a work table **/
    public static String gettablespaceAndLogging(boolean dbTablespaces, String userTablespace, String indexTablespace) {
        return dbTablespaces ? "\n TABLESPACE " + userTablespace + " NOLOGGING " : "";
    }

    public static String getTablespace(boolean dbTablespaces, String userTablespace, String indexTablespace) {
        return gettablespaceAndLogging(dbTablespaces, userTablespace, indexTablespace);
    }

    /** storage clause of an index **/
    public static String indexTablespace(boolean dbTablespaces, String indexTablespace) {
        return dbTablespaces ? "\n TABLESPACE " + indexTablespace + " " : "";
    }

    public static String getIndexTablespace(boolean dbTablespaces, String indexTablespace) {
        return indexTablespace(dbTablespaces, indexTablespace);
    }

    /** the end of a search: sorted, at most maxRows rows **/
    public static String organizationExplorerServerEntrySearchOrderByLimitRowsClause(int maxRows, String orderBy) {
        return "\n ORDER BY " + orderBy + "\n FETCH FIRST " + maxRows + " ROWS ONLY";
    }

    /** queries here need no WITH clause of their own: the selection's own one is kept **/
    public static String getIdsItemSelectionIdSourceTopWithClause(String valueColumn, int nodeId, int companyId,
                                                                  int catalogId, int versionId, String idFilter,
                                                                  String dbNullValue, String alias,
                                                                  String selectionTopWithClause) {
        return selectionTopWithClause == null ? "" : selectionTopWithClause;
    }

    public static String getCompositeEntrySelectStrTopWithClause(String idColumn, String firstSql, String secondSql,
                                                                 String alias) {
        return "";
    }

    // ==== specs and entries (cyvalor callers) ====

    /** the open (latest) rows of a versioned table, by column prefix */
    private static String open(String prefix) {
        return prefix + "_next_version_id = 999999999";
    }

    /** the ids of the nodes below a node of a spec (its descendants), latest rows **/
    public static String specExplorerServerSearchQuery(int specId, int nodeId) {
        return "WITH RECURSIVE sub(node_id) AS ("
            + "\n SELECT noh_child_node_id FROM tctg_noh_node_hierarchy WHERE noh_spec_id = " + specId
            + " AND noh_parent_node_id = " + nodeId + " AND " + open("noh")
            + "\n UNION ALL"
            + "\n SELECT h.noh_child_node_id FROM tctg_noh_node_hierarchy h, sub WHERE h.noh_spec_id = " + specId
            + " AND h.noh_parent_node_id = sub.node_id AND h.noh_next_version_id = 999999999)"
            + "\n SELECT node_id FROM sub";
    }

    /** the ids of the nodes above a node of a spec (its ancestors up to the root), latest rows **/
    private static String ancestorsQuery(int specId, int nodeId) {
        return "WITH RECURSIVE up(node_id) AS ("
            + "\n SELECT noh_parent_node_id FROM tctg_noh_node_hierarchy WHERE noh_spec_id = " + specId
            + " AND noh_child_node_id = " + nodeId + " AND " + open("noh")
            + "\n UNION ALL"
            + "\n SELECT h.noh_parent_node_id FROM tctg_noh_node_hierarchy h, up WHERE h.noh_spec_id = " + specId
            + " AND h.noh_child_node_id = up.node_id AND h.noh_next_version_id = 999999999)"
            + "\n SELECT node_id FROM up";
    }

    /** inserts 'N' (none) rows of a group for the nodes of a query that have no open row in it **/
    private static String insertNoneRows(int attrGroupId, int companyId, int specId, String nodeIdsQuery, int versionId,
                                         int nextVersionId) {
        return "INSERT INTO tctg_agn_attr_group_node (agn_attr_group_id, agn_company_id, agn_spec_id, agn_node_id,"
            + " agn_included, agn_version_id, agn_next_version_id)"
            + "\n SELECT DISTINCT " + attrGroupId + ", " + companyId + ", " + specId + ", node_id, 'N', " + versionId + ", "
            + nextVersionId + " FROM (" + nodeIdsQuery + ") x"
            + "\n WHERE NOT EXISTS (SELECT 1 FROM tctg_agn_attr_group_node a WHERE a.agn_attr_group_id = " + attrGroupId
            + " AND a.agn_spec_id = " + specId + " AND a.agn_node_id = x.node_id AND a.agn_next_version_id = " + nextVersionId + ")";
    }

    /** the nodes below a node join the group as 'N' rows **/
    public static String attrGroupAddChildNodesSql(int attrGroupId, int companyId, int specId, int versionId,
                                                   int nextVersionId, int nodeId) {
        return insertNoneRows(attrGroupId, companyId, specId, specExplorerServerSearchQuery(specId, nodeId), versionId,
                              nextVersionId);
    }

    /** the nodes above a node join the group as 'N' rows **/
    public static String attrGroupAddParentNodesSql(int attrGroupId, int companyId, int specId, int nodeId, int versionId,
                                                    int nextVersionId) {
        return insertNoneRows(attrGroupId, companyId, specId, ancestorsQuery(specId, nodeId), versionId, nextVersionId);
    }

    /**
     * Takes rows of a group out at a version: rows opened at that version go, older open rows are
     * closed at version - 1.
     */
    private static int retireAgn(austin.context.AustinContext c, String rowCondition, int versionId, int nextVersionId)
        throws austin.error.AustinException {
        int n = c.getDBContext().executeUpdate("DELETE FROM tctg_agn_attr_group_node WHERE " + rowCondition
            + " AND agn_version_id = " + versionId + " AND agn_next_version_id = " + nextVersionId);
        return n + c.getDBContext().executeUpdate("UPDATE tctg_agn_attr_group_node SET agn_next_version_id = " + (versionId - 1)
            + " WHERE " + rowCondition + " AND agn_next_version_id = " + nextVersionId);
    }

    /** the 'N' rows below a node leave the group **/
    public static int attrGroupDeleteChildNodes(austin.context.AustinContext c, int attrGroupId, int companyId, int specId, int versionId,
                                                int nextVersionId, int nodeId) throws austin.error.AustinException {
        return retireAgn(c, "agn_attr_group_id = " + attrGroupId + " AND agn_company_id = " + companyId + " AND agn_spec_id = "
            + specId + " AND agn_included = 'N' AND agn_node_id IN (" + specExplorerServerSearchQuery(specId, nodeId) + ")",
            versionId, nextVersionId);
    }

    /** the rows below a dynamic grouping node leave the group **/
    public static int attrGroupDeleteDynamicGroupingNodeSql(austin.context.AustinContext c, int attrGroupId, int companyId, int specId,
                                                            int nodeId, int versionId, int nextVersionId) throws austin.error.AustinException {
        return retireAgn(c, "agn_attr_group_id = " + attrGroupId + " AND agn_company_id = " + companyId + " AND agn_spec_id = "
            + specId + " AND agn_node_id IN (" + specExplorerServerSearchQuery(specId, nodeId) + ")", versionId, nextVersionId);
    }

    /** the rows of the (spec, node) pairs a query selects leave the group **/
    public static int deleteAgnAttrGroupName(austin.context.AustinContext c, int attrGroupId, String specNodeQuery, int versionId,
                                             int nextVersionId) throws austin.error.AustinException {
        return retireAgn(c, "agn_attr_group_id = " + attrGroupId + " AND (agn_spec_id, agn_node_id) IN (" + specNodeQuery + ")",
                         versionId, nextVersionId);
    }

    /**
     * The nodes above the attributes, groups and roots of a group (those not yet in it) join it as
     * 'included' rows (normally 'N').
     */
    public static int attrGroupPopulateAgn(austin.context.AustinContext c, int attrGroupId, String included, int nextVersionId, int versionId)
        throws austin.error.AustinException {
        return c.getDBContext().executeUpdate(
            "INSERT INTO tctg_agn_attr_group_node (agn_attr_group_id, agn_company_id, agn_spec_id, agn_node_id,"
            + " agn_included, agn_version_id, agn_next_version_id)"
            + "\n WITH RECURSIVE up(spec_id, node_id) AS ("
            + "\n SELECT noh_spec_id, noh_parent_node_id FROM tctg_noh_node_hierarchy, tctg_agn_attr_group_node"
            + " WHERE agn_attr_group_id = " + attrGroupId + " AND agn_included <> '" + included + "' AND agn_next_version_id = "
            + nextVersionId + " AND noh_spec_id = agn_spec_id AND noh_child_node_id = agn_node_id AND " + open("noh")
            + "\n UNION ALL"
            + "\n SELECT h.noh_spec_id, h.noh_parent_node_id FROM tctg_noh_node_hierarchy h, up WHERE h.noh_spec_id = up.spec_id"
            + " AND h.noh_child_node_id = up.node_id AND h.noh_next_version_id = 999999999)"
            + "\n SELECT DISTINCT " + attrGroupId + ", " + c.getCompanyId() + ", spec_id, node_id, '" + included + "', " + versionId
            + ", " + nextVersionId + " FROM up"
            + "\n WHERE NOT EXISTS (SELECT 1 FROM tctg_agn_attr_group_node a WHERE a.agn_attr_group_id = " + attrGroupId
            + " AND a.agn_spec_id = up.spec_id AND a.agn_node_id = up.node_id AND a.agn_next_version_id = " + nextVersionId + ")");
    }

    /**
     * The columns of the rows of a node query whose nodes the group does not hold yet (only its
     * 'N' rows at most).
     */
    public static String attrGroupAddNoDupsQuery(String columns, String nodesQuery, int attrGroupId) {
        return "SELECT " + columns + " FROM (" + nodesQuery + ") x"
            + "\n WHERE NOT EXISTS (SELECT 1 FROM tctg_agn_attr_group_node a WHERE a.agn_attr_group_id = " + attrGroupId
            + " AND a.agn_spec_id = x.spc_id AND a.agn_node_id = x.nod_id AND a.agn_next_version_id = 999999999"
            + " AND a.agn_included <> 'N')";
    }

    /**
     * The tables of AttributeSelection's node query: specs, node hierarchy and nodes, each node's
     * TYPE, and (when present) its LOCALIZED flag and its locale, joined on the node.
     */
    public static String attributeSelectionGetNodesQueryStrGetFromSubClause(java.util.List locales, java.util.List specTypes,
                                                                           boolean includeNonLocalized, boolean unused) {
        StringBuffer sb = new StringBuffer(" FROM spc, noh, nod");
        sb.append("\n LEFT OUTER JOIN noa noa_localized ON (noa_localized.noa_node_id = nod.nod_id")
          .append(" AND noa_localized.noa_name = 'LOCALIZED' AND noa_localized.noa_next_version_id = 999999999)");
        if (locales != null && locales.size() > 0)
            sb.append("\n LEFT OUTER JOIN noa nl ON (nl.noa_node_id = nod.nod_id")
              .append(" AND nl.noa_name = 'LOCALE_IDENTIFIER' AND nl.noa_next_version_id = 999999999)");
        sb.append(", noa noa_type");
        if (specTypes != null && specTypes.size() > 0)
            sb.append(", spa");
        return sb.append(" \n").toString();
    }

    /** the LOCALIZED flag is joined in the FROM clause **/
    public static String attributeSelectionGetNodesQueryStrGetWhereClauseJoins1() {
        return "";
    }

    /** the locale is joined in the FROM clause **/
    public static String attributeSelectionGetNodesQueryStrGetWhereClauseJoins2(boolean includeNonLocalized) {
        return " \n";
    }


    // ==== catalogs (alsanor callers) ====

    /** the rows of an attribute table valid at a version, by alias **/
    private static String atVersion(String alias, String prefix, int versionId) {
        return alias + "." + prefix + "_version_id <= " + versionId + " AND " + alias + "." + prefix + "_next_version_id >= "
            + versionId;
    }

    /**
     * The row address the queue's duplicate marking compares (a.ROWID < b.ROWID), which this
     * database has only as a column: numbered in the order the rows come.
     */
    private static final String ROWID_COLUMN = ", ROWID BIGINT GENERATED BY DEFAULT AS IDENTITY";

    /** ItemToDbQueue's item work table: the items of a feed, by batch **/
    public static String itemTableStr() {
        return "CREATE TABLE {0} (ITT_PRIMARY_KEY VARCHAR2(300), ITT_ITEM_ID NUMBER(9,0), ITT_DELETED NUMBER(9,0),"
            + " ITT_MOVE_ICM NUMBER(9,0), ITT_SEQ NUMBER(9,0), ITT_TYPE NUMBER(9,0)" + ROWID_COLUMN + ")";
    }

    /** ItemToDbQueue's item to category work table **/
    public static String icmTableStr() {
        return "CREATE TABLE {0} (IMT_PRIMARY_KEY VARCHAR2(300), IMT_ITEM_ID NUMBER(9,0), IMT_CAT_TREE_ID NUMBER(9,0),"
            + " IMT_CATEGORY_ID NUMBER(9,0), IMT_DELETED NUMBER(9,0), IMT_SEQ NUMBER(9,0), IMT_TYPE NUMBER(9,0)" + ROWID_COLUMN + ")";
    }

    public static String dupTableStr() {
        return "CREATE TABLE {0} (DUP_PRIMARY_KEY VARCHAR2(300), DUP_ITEM_ID NUMBER(9,0), DUP_SEQ NUMBER(9,0))";
    }

    /** the primary keys that failed the uniqueness check **/
    public static String du2TableStr() {
        return "CREATE TABLE {0} (DU2_PRIMARY_KEY VARCHAR2(300), DU2_ITEM_ID NUMBER(9,0), DU2_SEQ NUMBER(9,0))";
    }

    /** the items whose category mappings move, by batch **/
    public static String micTableStr() {
        return "CREATE TABLE {0} (MIC_ITEM_ID NUMBER(9,0), MIC_SEQ NUMBER(9,0))";
    }

    /** the new primary keys (key, failure code, id), filled by "VALUES(?, 0, ?)" **/
    public static String npkTableStr() {
        return "CREATE TABLE {0} (NPK_PRIMARY_KEY VARCHAR2(300), NPK_FAILURE NUMBER(9,0), NPK_ITEM_ID NUMBER(9,0))";
    }

    /** the items a replace feed keeps **/
    public static String ritTableStr(String tableName) {
        return "CREATE TABLE " + tableName + " (RIT_ITEM_ID NUMBER(9,0))";
    }

    /**
     * Ends the open "unassigned" mappings (category unassignedId) of the items of a batch that now
     * have a category in the same tree.
     */
    public static String getAggregationQueryDeleteUselessIcmRows(String icmTableName, int batchSeq, int unassignedId,
                                                                 int endVersionId, int catalogId, int openVersionId) {
        return "UPDATE tctg_icm_item_category_map SET icm_next_version_id = " + endVersionId
            + "\n WHERE icm_catalog_id = " + catalogId + " AND icm_category_id = " + unassignedId
            + " AND icm_next_version_id = " + openVersionId
            + "\n AND EXISTS (SELECT 1 FROM " + icmTableName + " WHERE imt_item_id = icm_item_id AND imt_cat_tree_id = icm_cat_tree_id"
            + " AND imt_category_id <> " + unassignedId + " AND imt_deleted = 0 AND imt_seq = " + batchSeq + ")";
    }

    /** a key-modifying feed gives the open item rows of a batch their new primary keys **/
    public static String getAggregationQueryUpdateItmForModifiedPKs(String itemTableName, int batchSeq, int lastVersionId,
                                                                     int catalogId, int openVersionId) {
        String itt = "FROM " + itemTableName + " WHERE itt_item_id = itm_id AND itt_seq = " + batchSeq;
        return "UPDATE tctg_itm_item SET itm_primary_key = (SELECT MAX(itt_primary_key) " + itt + ")"
            + "\n WHERE itm_container_id = " + catalogId + " AND itm_next_version_id = " + openVersionId
            + " AND itm_version_id <= " + lastVersionId
            + "\n AND EXISTS (SELECT 1 " + itt + " AND itt_primary_key <> itm_primary_key)";
    }

    /** the items of a batch with the step they stand in (null for none): item id, step path id **/
    public static String getCollabAreaImportItemsNotInCorrectStepQuery(String itemTableName, int batchSeq) {
        return "SELECT itt_item_id, cae_step_path_id FROM " + itemTableName
            + "\n LEFT OUTER JOIN twfl_cae_coll_area_entry ON cae_entry_id = itt_item_id"
            + "\n WHERE itt_seq = " + batchSeq;
    }

    /** a user defined log's entry table **/
    public static String getCreateUleTableSql() {
        return "\n CREATE TABLE {0} (ULE_LOG_ENTRY_ID NUMBER(9,0), ULE_DATE DATE, ULE_CONTAINER_TYPE VARCHAR2(50),"
            + " ULE_CONTAINER_ID NUMBER(9,0), ULE_ENTRY_TYPE VARCHAR2(50), ULE_ENTRY_ID NUMBER(9,0), ULE_LOG VARCHAR2(3000),"
            + " ULE_MULTI_ROW_ORDER NUMBER(9,0))";
    }

    /**
     * The ids of a catalog's items at a version (those of idFilter only, when given) ordered by
     * their value of a node (dbNullValue when they have none): orderBy is "value" or
     * "UPPER(value)", direction " DESC " or empty.
     */
    private static String itemsSortedByNode(String valueColumn, int nodeId, int companyId, int catalogId, int versionId,
                                            String idFilter, String dbNullValue, String orderBy, String direction) {
        return "SELECT itm_id FROM (SELECT itm_id, MIN(COALESCE(ita." + valueColumn + ", " + dbNullValue + ")) value"
            + "\n FROM tctg_itm_item LEFT OUTER JOIN tctg_ita_item_attributes ita ON (ita.ita_item_id = itm_id"
            + " AND ita.ita_node_id = " + nodeId + " AND ita.ita_catalog_id = " + catalogId + " AND " + atVersion("ita", "ita", versionId)
            + ")\n WHERE itm_company_id = " + companyId + " AND itm_container_id = " + catalogId
            + " AND itm_version_id <= " + versionId + " AND itm_next_version_id >= " + versionId
            + "\n" + idFilter + "\n GROUP BY itm_id) sorted_ids ORDER BY " + orderBy + " " + direction + ", itm_id";
    }

    public static String getIdsItemSelectionIdSource(String valueColumn, int nodeId, int companyId, int catalogId,
                                                     int versionId, String idFilter, String dbNullValue,
                                                     String selectionSql, String orderBy, String direction) {
        return itemsSortedByNode(valueColumn, nodeId, companyId, catalogId, versionId, idFilter, dbNullValue, orderBy,
                                 direction);
    }

    public static String getIdOnLJoin(String valueColumn, int nodeId, int companyId, int catalogId, int versionId,
                                      String idFilter, String dbNullValue, String selectionSql, String orderBy,
                                      String direction) {
        return itemsSortedByNode(valueColumn, nodeId, companyId, catalogId, versionId, idFilter, dbNullValue, orderBy,
                                 direction);
    }

    /**
     * The items of a category selection's query (column itm_id) ordered by their value of a node;
     * the query's FROM and WHERE parts are already inside it.
     */
    public static String getIdsQueryItemsCategorySelection(String valueColumn, String fromClause, int catalogId,
                                                           int contentVersionId, int searchVersionId, String whereClause,
                                                           String dbNullValue, String selectionSql, int nodeId,
                                                           String orderBy, String direction) {
        return "SELECT itm_id FROM (SELECT q.itm_id, MIN(COALESCE(ita." + valueColumn + ", " + dbNullValue + ")) value"
            + "\n FROM (" + selectionSql + ") q LEFT OUTER JOIN tctg_ita_item_attributes ita ON (ita.ita_item_id = q.itm_id"
            + " AND ita.ita_node_id = " + nodeId + " AND ita.ita_catalog_id = " + catalogId + " AND "
            + atVersion("ita", "ita", contentVersionId) + ")"
            + "\n GROUP BY q.itm_id) sorted_ids ORDER BY " + orderBy + " " + direction + ", itm_id";
    }

    /** the number of rows of a selection's query **/
    public static String getSelectionIdSourceStr(String sql) {
        return "SELECT COUNT(1) FROM (" + sql + ") selection_rows";
    }

    /** the ids two selections both hold **/
    public static String getCompositeSelectStr(String firstSql, String secondSql) {
        return "SELECT * FROM (" + firstSql + ") first_ids INTERSECT SELECT * FROM (" + secondSql + ") second_ids";
    }

    /** the ids two entry selections both hold (counted when prefix and suffix wrap it) **/
    public static String getCompositeEntrySelectStr(String prefix, String idColumn, String firstSql, String secondSql,
                                                    String suffix, String alias) {
        return prefix + "SELECT * FROM (" + firstSql + ") " + alias + "_1 INTERSECT SELECT * FROM (" + secondSql + ") "
            + alias + "_2" + suffix;
    }

    /**
     * The parents, grandparents... of the categories a query selects (one column), latest rows
     * at a version.
     */
    public static String trigoTreeViewGetSecuritySubQueryForCategoriesWithNecessaryParents(int verId, String categoryIdsQuery) {
        return "SELECT id FROM (WITH RECURSIVE up(id) AS ("
            + "\n SELECT chi_parent_id FROM tctg_chi_category_hierarchy WHERE chi_child_id IN (" + categoryIdsQuery + ")"
            + " AND chi_version_id <= " + verId + " AND chi_next_version_id >= " + verId
            + "\n UNION ALL"
            + "\n SELECT h.chi_parent_id FROM tctg_chi_category_hierarchy h, up WHERE h.chi_child_id = up.id"
            + " AND h.chi_version_id <= " + verId + " AND h.chi_next_version_id >= " + verId + ")"
            + "\n SELECT DISTINCT id FROM up) parent_ids";
    }

    /** the parents are found by the query above itself: nothing goes into the WITH clause **/
    public static void trigoTreeViewGetSecuritySubQueryForCategoriesWithNecessaryParentsSetupWithClause(StringBuffer withBuffer,
                                                                                                      int verId,
                                                                                                      String categoryIdsQuery) {
    }

    /** some categories of a tree and all their ancestors at a version **/
    private static String categoriesAndAncestors(int companyId, int catTreeId, int verId, java.util.Collection catIds) {
        String ids = DelimitedStringTools.fixInStatementMaxExpression("cat_id in", catIds, false);
        return "SELECT id FROM (WITH RECURSIVE up(id) AS ("
            + "\n SELECT cat_id FROM tctg_cat_category WHERE cat_company_id = " + companyId + " AND cat_container_id = " + catTreeId
            + " AND " + ids + " AND cat_version_id <= " + verId + " AND cat_next_version_id >= " + verId
            + "\n UNION ALL"
            + "\n SELECT h.chi_parent_id FROM tctg_chi_category_hierarchy h, up WHERE h.chi_child_id = up.id"
            + " AND h.chi_cat_tree_id = " + catTreeId + " AND h.chi_version_id <= " + verId + " AND h.chi_next_version_id >= " + verId + ")"
            + "\n SELECT DISTINCT id FROM up) ancestor_ids";
    }

    /** inside an IN list: the categories and their ancestors **/
    public static void entryDataGathererAppendCategoryIdsSubquery1(int companyId, int catTreeId, int verId, java.util.Collection catIds,
                                                                   StringBuffer withBuffer, StringBuffer sb, boolean basicData) {
        sb.append(categoriesAndAncestors(companyId, catTreeId, verId, catIds));
    }

    /** a union branch (or IN list): the categories and their ancestors **/
    public static void entryDataGathererAppendCategoryIdsSubquery2(int companyId, int catTreeId, int verId, java.util.Collection catIds,
                                                                   StringBuffer sb, boolean basicData) {
        sb.append(categoriesAndAncestors(companyId, catTreeId, verId, catIds));
    }

    /** a category's parent link (none for the root) joins the category rows **/
    public static void entryDataGathererAppendJoinToChiFromClause(int companyId, int catTreeId, int verId, java.util.Collection catIds,
                                                                  StringBuffer withBuffer, StringBuffer sb, boolean basicData) {
        sb.append("\n LEFT OUTER JOIN tctg_chi_category_hierarchy ON (chi_child_id = cat_id AND chi_cat_tree_id = ").append(catTreeId)
          .append(" AND chi_version_id <= ").append(verId).append(" AND chi_next_version_id >= ").append(verId).append(")");
    }

    /** joined in the FROM clause already **/
    public static void entryDataGathererAppendJoinToChiWhereClause(StringBuffer sb) {
    }

    /**
     * An attribute row of a node of the entries, outer joined under an alias; its value is also
     * named by the column "valueName" of the alias, for the ORDER BY of EntryDataGatherer
     * (UPPER(d), UPPER(path)), since this database finds no select alias inside an expression.
     */
    private static void joinAttributeRow(StringBuffer sb, String alias, String valueName, String entrySyn, String attrSyn,
                                         String attrTable, String entryType, cyvalor.interfaces.INode node, int verId) {
        int dbType = (node == null) ? DbTypeEnum.VARCHAR2 : cyvalor.common.AttrValue.getDbTypeFor(node.getAttrType()).num;
        String valueColumn = attrSyn + ((dbType == DbTypeEnum.NUMBER || dbType == DbTypeEnum.LONG) ? "_value_numeric" : "_value_string");
        sb.append("\n LEFT OUTER JOIN (SELECT a.*, a.").append(valueColumn).append(" ").append(valueName).append(" FROM ")
          .append(attrTable).append(" a) ").append(alias).append(" ON (").append(alias).append(".")
          .append(attrSyn).append("_").append(entryType).append("_id = ").append(entrySyn).append("_id AND ").append(alias)
          .append(".").append(attrSyn).append("_node_id = ").append(node == null ? -1 : node.getId()).append(" AND ")
          .append(atVersion(alias, attrSyn, verId)).append(")");
    }

    /**
     * The entry table (with its primary key also as the column pk) with the attribute rows of its
     * primary key (pk_row), display (display_row, value d) and path (path_row, value path) nodes,
     * and the custom ordering rows (odd_order) under a parent category.
     */
    public static void entryDataGathererAppendFromSubClause(StringBuffer sb, boolean joinPk, boolean joinDisplay, boolean joinPath,
                                                            String entrySyn, String entryTable, String attrSyn, String attrTable,
                                                            String entryType, cyvalor.interfaces.INode pkNode,
                                                            cyvalor.interfaces.INode displayNode, cyvalor.interfaces.INode pathNode,
                                                            int verId, boolean customOrdering, int orderingId, int parentCategoryId,
                                                            String orderType) {
        sb.append(joinPk ? entryTable : "(SELECT e.*, e." + entrySyn + "_primary_key pk FROM " + entryTable + " e)")
          .append(" ").append(entrySyn);
        if (joinPk)
            joinAttributeRow(sb, "pk_row", "pk", entrySyn, attrSyn, attrTable, entryType, pkNode, verId);
        if (joinDisplay)
            joinAttributeRow(sb, "display_row", "d", entrySyn, attrSyn, attrTable, entryType, displayNode, verId);
        if (joinPath)
            joinAttributeRow(sb, "path_row", "path", entrySyn, attrSyn, attrTable, entryType, pathNode, verId);
        if (customOrdering)
            sb.append("\n LEFT OUTER JOIN tctg_odd_ord_detail ON (odd_ordering_id = ").append(orderingId)
              .append(" AND odd_child_id = ").append(entrySyn).append("_id AND odd_parent_id = ").append(parentCategoryId)
              .append(" AND odd_type = '").append(StringUtils.escapeSqlExact(orderType)).append("' AND odd_version_id <= ").append(verId)
              .append(" AND odd_next_version_id >= ").append(verId).append(")");
    }

    /** joined in the FROM clause already **/
    public static void entryDataGathererAppendAttributeTableJoins(StringBuffer sb, boolean joinPk, boolean joinDisplay, boolean joinPath,
                                                                  String entrySyn, String attrSyn, String entryType,
                                                                  cyvalor.interfaces.INode pkNode, cyvalor.interfaces.INode displayNode,
                                                                  cyvalor.interfaces.INode pathNode, int verId) {
    }

    /** joined in the FROM clause already **/
    public static void entryDataGathererAppendOrderingTableJoin(StringBuffer sb, String entrySyn, int orderingId, int parentCategoryId,
                                                                String orderType, int verId) {
    }

    /**
     * The children of the parent category that hold (themselves or below them) an item of the
     * catalog, of the selection when there is one (column chi_child_id).
     */
    public static void entryDataGathererAppendSelectionAndSecurityFilterForCategoriesAppendSql(
        alsanor.common.EntryDataGatherer.InputData in, StringBuffer withBuffer, StringBuffer sb) {
        int tree = in.categoryTreeIdForChildrenUnderParentCategory;
        int v = in.verId;
        String selection = "";
        try {
            if (in.selection != null)
                selection = " AND icm_item_id IN (" + in.selection.toSql() + ")";
        } catch (austin.error.AustinException e) {
            throw new RuntimeException(e);
        }
        sb.append("SELECT chi_child_id FROM tctg_chi_category_hierarchy WHERE chi_cat_tree_id = ").append(tree)
          .append(" AND chi_parent_id = ").append(in.parentCategoryId)
          .append(" AND chi_version_id <= ").append(v).append(" AND chi_next_version_id >= ").append(v)
          .append("\n AND chi_child_id IN (SELECT id FROM (WITH RECURSIVE up(id) AS (")
          .append("\n SELECT icm_category_id FROM tctg_icm_item_category_map WHERE icm_catalog_id = ")
          .append(in.catalogIdForItemsUnderParentCategory).append(" AND icm_cat_tree_id = ").append(tree)
          .append(" AND icm_version_id <= ").append(v).append(" AND icm_next_version_id >= ").append(v).append(selection)
          .append("\n UNION ALL")
          .append("\n SELECT h.chi_parent_id FROM tctg_chi_category_hierarchy h, up WHERE h.chi_child_id = up.id")
          .append(" AND h.chi_cat_tree_id = ").append(tree).append(" AND h.chi_version_id <= ").append(v)
          .append(" AND h.chi_next_version_id >= ").append(v).append(")")
          .append("\n SELECT DISTINCT id FROM up) holding_ids)");
    }

    // ==== later parts (fenririo, audit, event callers) ====

    /**
     * The rest of a condition that starts "WHERE urm_user_id = id": the collaboration areas of
     * the user's company whose admin roles (coa_admin_roles, role ids joined by ',') hold one of
     * the user's roles.
     */
    public static String colAreaSearchCriteriaGetIsColAreaPerformerSubQuery() {
        return "\n   AND urm_company_id = coa_cmp_id"
            + "\n   AND (coa_admin_roles = CAST(urm_role_id AS VARCHAR2(20))"
            + "\n        OR coa_admin_roles LIKE '%,' || urm_role_id || ',%'"
            + "\n        OR coa_admin_roles LIKE urm_role_id || ',%'"
            + "\n        OR coa_admin_roles LIKE '%,' || urm_role_id)";
    }

    /** the ids of the search query, ordered by the VALUE of the sort query (rows ID, VALUE), then by id **/
    public static String getSortedQueryIdSourceQuery(String searchQuery, String sortQuery, String orderByClause) {
        return "SELECT srch.ID AS ID FROM ( " + searchQuery + " ) srch"
            + "\n LEFT OUTER JOIN ( " + sortQuery + " ) srt ON srt.ID = srch.ID"
            + "\n" + orderByClause + ", srch.ID";
    }

    /** the company's visible selections whose catalog's name meets the condition **/
    public static String itemSelectionGetSearchQueryByCatalogName(int companyId, String condition) {
        return "\n SELECT SEL_SELECTION_ID AS ID \n"
            + "   FROM TCTG_SEL_SELECTION, TCTG_CTG_CATALOG \n"
            + "  WHERE SEL_COMPANY_ID = " + companyId + "\n"
            + "    AND SEL_HIDDEN_FLAG = '" + SelectionTypeEnum.VISIBLESELECTION_ENUM.db + "'\n"
            + "    AND SEL_CATALOG_ID = CTG_ID \n"
            + "    AND UPPER(CTG_NAME) " + condition;
    }

    /**
     * The selections of the ids (a list joined by ','): id, name, type, catalog name, version
     * name, object group, version id, catalog id, catalog's object group.
     */
    public static String itemSelectionSetPopulateTrigoObjectMap(int companyId, String selectionIds) {
        return "SELECT sel_selection_id, sel_selection_name, sel_selection_type, ctg_name, ver_name, sel_object_group_id,"
            + " sel_version_id, sel_catalog_id, ctg_object_group_id"
            + "\n  FROM tctg_sel_selection"
            + "\n  LEFT OUTER JOIN tctg_ctg_catalog ON ctg_id = sel_catalog_id"
            + "\n  LEFT OUTER JOIN tctg_ver_version ON ver_id = sel_version_id AND ver_object_id = sel_catalog_id"
            + "\n WHERE sel_company_id = " + companyId
            + "\n   AND sel_selection_id IN (" + selectionIds + ")";
    }

    /**
     * The catalog (session bean CTG) or category tree access privileges of the cap ids (a list
     * joined by ','): cap id, container id, container name, role id, role name (null for all
     * roles).
     */
    public static String getPopulateTrigoObjectMapQuery(int containerType, String capIds) {
        boolean catalog = containerType == SessionBeanEnum.CTG_ENUM.num;
        String table = catalog ? "tctg_ctg_catalog" : "tctg_ctr_category_tree";
        String prefix = catalog ? "ctg" : "ctr";
        return "SELECT cma_cap_id, cma_object_id, " + prefix + "_name, cma_role_id, rol_role_name"
            + "\n  FROM tsec_cma_cap_role_object_map"
            + "\n  JOIN " + table + " ON " + prefix + "_id = cma_object_id"
            + "\n  LEFT OUTER JOIN tsec_rol_role ON rol_role_id = cma_role_id"
            + "\n WHERE cma_cap_id IN (" + capIds + ")"
            + "\n   AND cma_object_type = '" + SessionBeanEnum.getEnumFromIntValue(containerType).db + "'";
    }

    /**
     * The audit log rows of the company (id, company id, event name, time, user id, message),
     * oldest first; a user id below 0, no event names and null dates mean no condition on them.
     */
    public static String getAuditLogsQueryStr(AustinContext ctx, int companyId, String[] eventNames, int userId,
                                              Date startDate, Date endDate) {
        StringBuffer sb = new StringBuffer()
            .append("SELECT alo_id, alo_cmp_id, alo_event_name, TO_CHAR(alo_time_stamp, 'YYYY-MM-DD HH24:MI:SS'), alo_user_id, alo_message")
            .append("\n  FROM taud_alo_audit_log")
            .append("\n WHERE alo_cmp_id = ").append(companyId);
        if (userId >= 0) {
            sb.append("\n   AND alo_user_id = ").append(userId);
        }
        if (eventNames != null && eventNames.length > 0) {
            sb.append("\n   AND alo_event_name IN (");
            for (int i = 0; i < eventNames.length; i++) {
                sb.append(i > 0 ? ", '" : "'").append(StringUtils.escapeSqlExact(eventNames[i])).append("'");
            }
            sb.append(")");
        }
        if (startDate != null) {
            sb.append("\n   AND alo_time_stamp >= ")
              .append(DBConst.getTimestampBindStr(ctx.getDateContext().formatJava4DBDateTime(startDate)));
        }
        if (endDate != null) {
            sb.append("\n   AND alo_time_stamp <= ")
              .append(DBConst.getTimestampBindStr(ctx.getDateContext().formatJava4DBDateTime(endDate)));
        }
        return sb.append("\n ORDER BY alo_time_stamp, alo_id").toString();
    }

    /**
     * The usage report row (company id, date, data type, count) of the context's company for the
     * day (DD-MON-YYYY) and data type.
     */
    public static String getAuditorQueryString(AustinContext ctx, String day, String dataType) {
        return "SELECT usr_company_id, TO_CHAR(usr_date, 'YYYY-MM-DD HH24:MI:SS'), usr_data_type, usr_count"
            + "\n  FROM tusr_usr_usage_report"
            + "\n WHERE usr_company_id = " + ctx.getCompanyId()
            + "\n   AND usr_date = TO_DATE('" + StringUtils.escapeSqlExact(day) + "', 'DD-MON-YYYY')"
            + "\n   AND usr_data_type = '" + StringUtils.escapeSqlExact(dataType) + "'";
    }
}
