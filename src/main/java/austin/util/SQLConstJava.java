package austin.util;

/**
 * The SQL that depends on the database: the dialect forms (casts, storage clauses, statistics,
 * limits) and the statements the callers build from their values. Written for H2 in Oracle mode,
 * which reads the Oracle forms; the storage clauses appear only with db_tablespaces=true.
 */
public class SQLConstJava {

    // ==== C: dialect ====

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

    // ==== E: specs and entries (cyvalor callers) ====

    // ==== F: catalogs (alsanor callers) ====

    // ==== later parts (fenririo, audit, event callers) ====
}
