/*
 * Gives each named query a static method that packs its arguments into an int array and a String
 * array. These go, with the query's QueryXML id, down one of three paths: a new QueryExec run at
 * once through execute(), the same result reduced to one number by count(), or
 * IDBContext.executeUpdate for changes. Query.bindValues fills the '?' markers by walking the kind
 * string, taking the next int for each 'i' and the next String otherwise, so only the order inside
 * each array matters, not the order of a method's parameters. Methods ending in Q build the query
 * without taking a connection and leave running or deriving from it to the caller.
 */
package austin.db;

import austin.context.AustinContext;
import austin.error.AustinException;

import java.util.Date;

/**
 * The hand-written named queries, one static method each. A method that returns rows gives
 * String[][]; one that counts gives the count; one that changes rows gives the number changed
 * (through the context's transaction or batch); one ending in Q gives the query to execute with
 * a processor. The SQL of each is in QueryXML's registry under the method's name in capitals.
 */
public class QueryExec extends Query {

    /**
     * Values are checked against the kind string here, before any connection is used. A wrong
     * count surfaces as IllegalArgumentException from the Query constructor, not as the
     * AustinException the static methods declare.
     */
    public QueryExec(AustinContext ctx, int sqlId, int[] ints, String[] strs) {
        super(ctx, sqlId, ints, strs);
    }

    /** the first cell of a one-row count result; 0 when there is no row **/
    static int count(String[][] res) {
        // A null result, no row, an empty first row or a NULL first cell all count as 0. Otherwise
        // the cell is trimmed and parsed, so " 42 " gives 42, and text that is not an int throws
        // NumberFormatException.
        if (res == null || res.length == 0 || res[0].length == 0 || res[0][0] == null) {
            return 0;
        }
        return Integer.parseInt(res[0][0].trim());
    }

    /** dates are bound as text, read with to_date(?, 'DD-MON-YYYY HH24:MI:SS') **/
    static String dbDate(AustinContext ctx, Date d) {
        // A null date stays null, so its String slot is still filled and the value counts stay
        // matched; other dates go through the date context's DB formatter.
        return d == null ? null : ctx.getDateContext().formatJava4DBDateTime(d);
    }

    public static String[][] ccmGetItemsForMod(AustinContext ctx, int a1, int a2, int a3, int a4, int a5) throws AustinException {
        // Five ints and a null String array, which bindValues counts as empty, so the kind string
        // must hold exactly five 'i'.
        return new QueryExec(ctx, QueryXML.CCM_GET_ITEMS_FOR_MOD, new int[] { a1, a2, a3, a4, a5 }, null).execute();
    }

    public static String[][] ccmRunGetItemsInSrcWithSecondCtr(AustinContext ctx, int a1, int a2, int a3, int a4, String a5) throws AustinException {
        // Four ints, then one String; bindValues places the String wherever the kind string has
        // its one non-'i' mark.
        return new QueryExec(ctx, QueryXML.CCM_RUN_GET_ITEMS_IN_SRC_WITH_SECOND_CTR, new int[] { a1, a2, a3, a4 }, new String[] { a5 }).execute();
    }

    public static String[][] ccmRunGetLockCtgIds(AustinContext ctx, int a1, int a2, int a3) throws AustinException {
        // Three ints and no Strings; the rows are returned as read, each cell as text.
        return new QueryExec(ctx, QueryXML.CCM_RUN_GET_LOCK_CTG_IDS, new int[] { a1, a2, a3 }, null).execute();
    }

    public static String[][] ccmRunGetLockCtrIds(AustinContext ctx, int a1, int a2) throws AustinException {
        return new QueryExec(ctx, QueryXML.CCM_RUN_GET_LOCK_CTR_IDS, new int[] { a1, a2 }, null).execute();
    }

    public static String[][] ccmRunGetSrcCategories(AustinContext ctx, int a1, int a2) throws AustinException {
        return new QueryExec(ctx, QueryXML.CCM_RUN_GET_SRC_CATEGORIES, new int[] { a1, a2 }, null).execute();
    }

    public static String[][] checkUserLogin(AustinContext ctx, String a1, String a2, String a3, String a4) throws AustinException {
        // Strings only: all four go to the non-'i' marks in the order given, and a null int array
        // counts as zero ints.
        return new QueryExec(ctx, QueryXML.CHECK_USER_LOGIN, null, new String[] { a1, a2, a3, a4 }).execute();
    }

    public static int delEemBySrcEntry(AustinContext ctx, int a1, String a2) throws AustinException {
        // No QueryExec is built for a change. The id, both arrays and the method's own name go to
        // the context's executeUpdate, and the count it returns is passed back.
        return ctx.getDBContext().executeUpdate(QueryXML.DEL_EEM_BY_SRC_ENTRY, new int[] { a1 }, new String[] { a2 }, "delEemBySrcEntry");
    }

    public static int doesDuplicateNameExistForCatalogAndLookupTable(AustinContext ctx, int a1, String a2) throws AustinException {
        // Returns the count rather than rows, so a caller can test for more than 0; a result with
        // no row also gives 0.
        return count(new QueryExec(ctx, QueryXML.DOES_DUPLICATE_NAME_EXIST_FOR_CATALOG_AND_LOOKUP_TABLE, new int[] { a1 }, new String[] { a2 }).execute());
    }

    public static String[][] eemExists(AustinContext ctx, int a1, int a2, int a3, int a4, int a5, int a6, int a7) throws AustinException {
        return new QueryExec(ctx, QueryXML.EEM_EXISTS, new int[] { a1, a2, a3, a4, a5, a6, a7 }, null).execute();
    }

    public static String[][] fullMktList(AustinContext ctx) throws AustinException {
        // No values at all, so the registered SQL must have no '?'; any '?' would fail bindValues
        // with too few values.
        return new QueryExec(ctx, QueryXML.FULL_MKT_LIST, null, null).execute();
    }

    public static String[][] genRptRpiReportInstanceGetbyname(AustinContext ctx, int a1, String a2) throws AustinException {
        // One int and one String; the result is String[][], so numeric columns come back as text.
        return new QueryExec(ctx, QueryXML.GEN_RPT_RPI_REPORT_INSTANCE_GETBYNAME, new int[] { a1 }, new String[] { a2 }).execute();
    }

    public static QueryExec getAddedItemIdsQ(AustinContext ctx, int a1, int a2, int a3, int a4, int a5, int a6) throws AustinException {
        // Built but not run: a caller may execute it with its own processor, or derive a count,
        // range or ordered query, each of which copies these six values.
        return new QueryExec(ctx, QueryXML.GET_ADDED_ITEM_IDS, new int[] { a1, a2, a3, a4, a5, a6 }, null);
    }

    public static int getAddedItemsCount(AustinContext ctx, int a1, int a2, int a3, int a4, int a5, int a6) throws AustinException {
        // A separate registry entry from getAddedItemIdsQ, fed the same six values in the same
        // order; each entry's kind string must take six ints on its own.
        return count(new QueryExec(ctx, QueryXML.GET_ADDED_ITEMS_COUNT, new int[] { a1, a2, a3, a4, a5, a6 }, null).execute());
    }

    public static String[][] getAggregationQueueId(AustinContext ctx) throws AustinException {
        return new QueryExec(ctx, QueryXML.GET_AGGREGATION_QUEUE_ID, null, null).execute();
    }

    public static String[][] getAllAttrGroups(AustinContext ctx, int a1) throws AustinException {
        return new QueryExec(ctx, QueryXML.GET_ALL_ATTR_GROUPS, new int[] { a1 }, null).execute();
    }

    public static String[][] getAllAttrGroupsOfType(AustinContext ctx, int a1, String a2) throws AustinException {
        // The same int as getAllAttrGroups plus one String, under a different id, so this kind
        // string needs one non-'i' mark that the other must not have.
        return new QueryExec(ctx, QueryXML.GET_ALL_ATTR_GROUPS_OF_TYPE, new int[] { a1 }, new String[] { a2 }).execute();
    }

    public static String[][] getAllCatalogsLinkedToThisCatalog(AustinContext ctx, int a1, int a2, int a3) throws AustinException {
        return new QueryExec(ctx, QueryXML.GET_ALL_CATALOGS_LINKED_TO_THIS_CATALOG, new int[] { a1, a2, a3 }, null).execute();
    }

    public static QueryExec getAllChildrenForNodeIdQ(AustinContext ctx, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9) throws AustinException {
        // Nine ints. The Q form lets a caller page or count the result through Query's derived
        // queries instead of reading every row.
        return new QueryExec(ctx, QueryXML.GET_ALL_CHILDREN_FOR_NODE_ID, new int[] { a1, a2, a3, a4, a5, a6, a7, a8, a9 }, null);
    }

    public static String[][] getAllReports(AustinContext ctx, int a1) throws AustinException {
        return new QueryExec(ctx, QueryXML.GET_ALL_REPORTS, new int[] { a1 }, null).execute();
    }

    public static QueryExec getAllRoleIdForCompanyQ(AustinContext ctx, int a1) throws AustinException {
        return new QueryExec(ctx, QueryXML.GET_ALL_ROLE_ID_FOR_COMPANY, new int[] { a1 }, null);
    }

    public static String[][] getCaCompletedStepJobs(AustinContext ctx) throws AustinException {
        return new QueryExec(ctx, QueryXML.GET_CA_COMPLETED_STEP_JOBS, null, null).execute();
    }

    public static int getCaEntryCount(AustinContext ctx, int a1, int a2) throws AustinException {
        // count() reads only the first cell of the first row; any further rows or columns are
        // ignored.
        return count(new QueryExec(ctx, QueryXML.GET_CA_ENTRY_COUNT, new int[] { a1, a2 }, null).execute());
    }

    public static int getCaStepEntryCount(AustinContext ctx, int a1, int a2, int a3) throws AustinException {
        return count(new QueryExec(ctx, QueryXML.GET_CA_STEP_ENTRY_COUNT, new int[] { a1, a2, a3 }, null).execute());
    }

    public static int getCatCountInCategory(AustinContext ctx, int a1, int a2, int a3, int a4) throws AustinException {
        return count(new QueryExec(ctx, QueryXML.GET_CAT_COUNT_IN_CATEGORY, new int[] { a1, a2, a3, a4 }, null).execute());
    }

    public static QueryExec getCategoryIdsForItemInTreeQ(AustinContext ctx, int a1, int a2, int a3, int a4) throws AustinException {
        // Four ints, returned unrun. The caller chooses the processor, such as Int2DProcessor when
        // every column is an int.
        return new QueryExec(ctx, QueryXML.GET_CATEGORY_IDS_FOR_ITEM_IN_TREE, new int[] { a1, a2, a3, a4 }, null);
    }

    public static String[][] getColAreaEntriesCountInSteps(AustinContext ctx, int a1, int a2, int a3, int a4) throws AustinException {
        // Despite the name, the rows come back unparsed as String[][], unlike the int-returning
        // methods that go through count().
        return new QueryExec(ctx, QueryXML.GET_COL_AREA_ENTRIES_COUNT_IN_STEPS, new int[] { a1, a2, a3, a4 }, null).execute();
    }

    public static String[][] getColAreaEntryLockId(AustinContext ctx, int a1, int a2, int a3, int a4) throws AustinException {
        return new QueryExec(ctx, QueryXML.GET_COL_AREA_ENTRY_LOCK_ID, new int[] { a1, a2, a3, a4 }, null).execute();
    }

    public static int getColAreaEntryLockedCount(AustinContext ctx, int a1, int a2, int a3) throws AustinException {
        return count(new QueryExec(ctx, QueryXML.GET_COL_AREA_ENTRY_LOCKED_COUNT, new int[] { a1, a2, a3 }, null).execute());
    }

    public static int getColAreaEntryLockedCountInStep(AustinContext ctx, int a1, int a2, int a3, int a4) throws AustinException {
        return count(new QueryExec(ctx, QueryXML.GET_COL_AREA_ENTRY_LOCKED_COUNT_IN_STEP, new int[] { a1, a2, a3, a4 }, null).execute());
    }

    public static String[][] getCollaborationAreaForAggregation(AustinContext ctx, int a1) throws AustinException {
        return new QueryExec(ctx, QueryXML.GET_COLLABORATION_AREA_FOR_AGGREGATION, new int[] { a1 }, null).execute();
    }

    public static String[][] getCurrentDbTime(AustinContext ctx) throws AustinException {
        // No values; whatever the query selects comes back as text.
        return new QueryExec(ctx, QueryXML.GET_CURRENT_DB_TIME, null, null).execute();
    }

    public static QueryExec getDeletedItemIdsQ(AustinContext ctx, int a1, int a2, int a3, int a4, int a5, int a6) throws AustinException {
        // Same six-int shape as getAddedItemIdsQ, under its own id.
        return new QueryExec(ctx, QueryXML.GET_DELETED_ITEM_IDS, new int[] { a1, a2, a3, a4, a5, a6 }, null);
    }

    public static int getDeletedItemsCount(AustinContext ctx, int a1, int a2, int a3, int a4, int a5, int a6) throws AustinException {
        // Paired with getDeletedItemIdsQ like the added-items pair: the same six ints go to a
        // separate registry entry.
        return count(new QueryExec(ctx, QueryXML.GET_DELETED_ITEMS_COUNT, new int[] { a1, a2, a3, a4, a5, a6 }, null).execute());
    }

    public static QueryExec getDescendentCatIdsQ(AustinContext ctx, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9) throws AustinException {
        return new QueryExec(ctx, QueryXML.GET_DESCENDENT_CAT_IDS, new int[] { a1, a2, a3, a4, a5, a6, a7, a8, a9 }, null);
    }

    public static String[][] getDstEntriesForSrcEntry(AustinContext ctx, int a1, int a2, int a3, int a4, int a5) throws AustinException {
        // Shares its id and values with getDstEntriesForSrcEntryQ; this one runs at once, while
        // the other returns the query unrun.
        return new QueryExec(ctx, QueryXML.GET_DST_ENTRIES_FOR_SRC_ENTRY, new int[] { a1, a2, a3, a4, a5 }, null).execute();
    }

    public static QueryExec getDstEntriesForSrcEntryQ(AustinContext ctx, int a1, int a2, int a3, int a4, int a5) throws AustinException {
        // Each call builds a fresh query, so this one never shares its values list with
        // getDstEntriesForSrcEntry.
        return new QueryExec(ctx, QueryXML.GET_DST_ENTRIES_FOR_SRC_ENTRY, new int[] { a1, a2, a3, a4, a5 }, null);
    }

    public static int getEprCount(AustinContext ctx, int a1, String a2) throws AustinException {
        return count(new QueryExec(ctx, QueryXML.GET_EPR_COUNT, new int[] { a1 }, new String[] { a2 }).execute());
    }

    public static QueryExec getIdsForInactiveJvmsQ(AustinContext ctx, String a1, int a2) throws AustinException {
        // The int comes second in the signature but first in the int array. Ints and Strings fill
        // their own marks, so the kind string sets the '?' order, not this argument order.
        return new QueryExec(ctx, QueryXML.GET_IDS_FOR_INACTIVE_JVMS, new int[] { a2 }, new String[] { a1 });
    }

    public static String[][] getInhCtgIdNamesForCmp(AustinContext ctx, int a1, String a2, int a3, int a4, int a5, String a6) throws AustinException {
        // a1, a3, a4 and a5 go to the int marks in that order, and a2 and a6 go to the String
        // marks, however the kind string interleaves them.
        return new QueryExec(ctx, QueryXML.GET_INH_CTG_ID_NAMES_FOR_CMP, new int[] { a1, a3, a4, a5 }, new String[] { a2, a6 }).execute();
    }

    public static String[][] getInhCtrIdNamesForCmp(AustinContext ctx, int a1, String a2, String a3, int a4, int a5, int a6, String a7) throws AustinException {
        // Three Strings (a2, a3, a7) and four ints (a1, a4, a5, a6), each group kept in argument
        // order.
        return new QueryExec(ctx, QueryXML.GET_INH_CTR_ID_NAMES_FOR_CMP, new int[] { a1, a4, a5, a6 }, new String[] { a2, a3, a7 }).execute();
    }

    public static QueryExec getItaForItemPkQ(AustinContext ctx, int a1, int a2, int a3, int a4, String a5, int a6, int a7, int a8) throws AustinException {
        // The lone String a5 sits in the middle of the signature, yet the int array skips it and
        // runs a1 to a4, then a6 to a8.
        return new QueryExec(ctx, QueryXML.GET_ITA_FOR_ITEM_PK, new int[] { a1, a2, a3, a4, a6, a7, a8 }, new String[] { a5 });
    }

    public static String[][] getItemCountInCtgCtrVer(AustinContext ctx, int a1, int a2, int a3, int a4, int a5) throws AustinException {
        // Five ints where getItemCountInCtgVer takes four; both return raw rows, not a parsed
        // count.
        return new QueryExec(ctx, QueryXML.GET_ITEM_COUNT_IN_CTG_CTR_VER, new int[] { a1, a2, a3, a4, a5 }, null).execute();
    }

    public static String[][] getItemCountInCtgVer(AustinContext ctx, int a1, int a2, int a3, int a4) throws AustinException {
        // Rows come back as text, so a caller wanting the number must parse the cell itself, as
        // count() does.
        return new QueryExec(ctx, QueryXML.GET_ITEM_COUNT_IN_CTG_VER, new int[] { a1, a2, a3, a4 }, null).execute();
    }

    public static QueryExec getItemCountInCtgVerQ(AustinContext ctx, int a1, int a2, int a3, int a4) throws AustinException {
        // Same id and values as getItemCountInCtgVer, returned unrun for a caller's processor or
        // derived query.
        return new QueryExec(ctx, QueryXML.GET_ITEM_COUNT_IN_CTG_VER, new int[] { a1, a2, a3, a4 }, null);
    }

    public static String[][] getItmPrimKeyAndCtgName(AustinContext ctx, int a1, int a2, int a3, int a4, int a5) throws AustinException {
        return new QueryExec(ctx, QueryXML.GET_ITM_PRIM_KEY_AND_CTG_NAME, new int[] { a1, a2, a3, a4, a5 }, null).execute();
    }

    public static String[][] getLookupsByCompany(AustinContext ctx, int a1) throws AustinException {
        return new QueryExec(ctx, QueryXML.GET_LOOKUPS_BY_COMPANY, new int[] { a1 }, null).execute();
    }

    public static QueryExec getMappedCategoriesForCategoryQ(AustinContext ctx, int a1, int a2, int a3, int a4, int a5) throws AustinException {
        return new QueryExec(ctx, QueryXML.GET_MAPPED_CATEGORIES_FOR_CATEGORY, new int[] { a1, a2, a3, a4, a5 }, null);
    }

    public static QueryExec getMappedCategoriesForItemInCategoryTreeQ(AustinContext ctx, int a1, int a2, int a3, int a4, int a5) throws AustinException {
        return new QueryExec(ctx, QueryXML.GET_MAPPED_CATEGORIES_FOR_ITEM_IN_CATEGORY_TREE, new int[] { a1, a2, a3, a4, a5 }, null);
    }

    public static QueryExec getModifiedAttrsItemIdsQ(AustinContext ctx, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10) throws AustinException {
        // Ten ints, all in argument order; getModifiedAttrsItemsCount passes the same ten to its
        // own entry.
        return new QueryExec(ctx, QueryXML.GET_MODIFIED_ATTRS_ITEM_IDS, new int[] { a1, a2, a3, a4, a5, a6, a7, a8, a9, a10 }, null);
    }

    public static int getModifiedAttrsItemsCount(AustinContext ctx, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10) throws AustinException {
        // Sends its ten ints to its own count entry, then count() reads the first cell.
        return count(new QueryExec(ctx, QueryXML.GET_MODIFIED_ATTRS_ITEMS_COUNT, new int[] { a1, a2, a3, a4, a5, a6, a7, a8, a9, a10 }, null).execute());
    }

    public static QueryExec getModifiedIcmsItemIdsQ(AustinContext ctx, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10) throws AustinException {
        return new QueryExec(ctx, QueryXML.GET_MODIFIED_ICMS_ITEM_IDS, new int[] { a1, a2, a3, a4, a5, a6, a7, a8, a9, a10 }, null);
    }

    public static int getModifiedIcmsItemsCount(AustinContext ctx, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10) throws AustinException {
        return count(new QueryExec(ctx, QueryXML.GET_MODIFIED_ICMS_ITEMS_COUNT, new int[] { a1, a2, a3, a4, a5, a6, a7, a8, a9, a10 }, null).execute());
    }

    public static QueryExec getModifiedItemIdsInhQ(AustinContext ctx, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8) throws AustinException {
        // Eight ints for this id pair; the count method below passes the same eight.
        return new QueryExec(ctx, QueryXML.GET_MODIFIED_ITEM_IDS_INH, new int[] { a1, a2, a3, a4, a5, a6, a7, a8 }, null);
    }

    public static int getModifiedItemsCountInh(AustinContext ctx, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8) throws AustinException {
        return count(new QueryExec(ctx, QueryXML.GET_MODIFIED_ITEMS_COUNT_INH, new int[] { a1, a2, a3, a4, a5, a6, a7, a8 }, null).execute());
    }

    public static QueryExec getModifiedItemIdsQ(AustinContext ctx, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10, int a11, int a12, int a13, int a14) throws AustinException {
        // Fourteen ints, as getModifiedItemsCount and both unchanged-items methods also take. A
        // slip at any position shifts every later int to the wrong '?'.
        return new QueryExec(ctx, QueryXML.GET_MODIFIED_ITEM_IDS, new int[] { a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12, a13, a14 }, null);
    }

    public static int getModifiedItemsCount(AustinContext ctx, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10, int a11, int a12, int a13, int a14) throws AustinException {
        // Fourteen ints go to the count entry; the rows of GET_MODIFIED_ITEM_IDS are not read
        // here.
        return count(new QueryExec(ctx, QueryXML.GET_MODIFIED_ITEMS_COUNT, new int[] { a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12, a13, a14 }, null).execute());
    }

    public static QueryExec getNextRunnableScheduleImmediateWithLockQ(AustinContext ctx, String a1, String a2) throws AustinException {
        // Two Strings and no ints, so the kind string must hold exactly two non-'i' marks.
        return new QueryExec(ctx, QueryXML.GET_NEXT_RUNNABLE_SCHEDULE_IMMEDIATE_WITH_LOCK, null, new String[] { a1, a2 });
    }

    public static QueryExec getNextRunnableScheduleQ(AustinContext ctx) throws AustinException {
        return new QueryExec(ctx, QueryXML.GET_NEXT_RUNNABLE_SCHEDULE, null, null);
    }

    public static QueryExec getNextRunnableScheduleWithLockQ(AustinContext ctx, String a1, String a2) throws AustinException {
        // Same two Strings as the immediate variant above, under a different id.
        return new QueryExec(ctx, QueryXML.GET_NEXT_RUNNABLE_SCHEDULE_WITH_LOCK, null, new String[] { a1, a2 });
    }

    public static String[][] getObjectActions(AustinContext ctx) throws AustinException {
        return new QueryExec(ctx, QueryXML.GET_OBJECT_ACTIONS, null, null).execute();
    }

    public static String[][] getObjectTypes(AustinContext ctx) throws AustinException {
        return new QueryExec(ctx, QueryXML.GET_OBJECT_TYPES, null, null).execute();
    }

    public static QueryExec getOldestEntryProcessorRunQ(AustinContext ctx, int a1, String a2, int a3, String a4) throws AustinException {
        // The ints {a1, a3} and Strings {a2, a4} split alternating arguments by type, and
        // bindValues puts each back at its own mark.
        return new QueryExec(ctx, QueryXML.GET_OLDEST_ENTRY_PROCESSOR_RUN, new int[] { a1, a3 }, new String[] { a2, a4 });
    }

    public static String[][] getPerfProfile(AustinContext ctx, int a1) throws AustinException {
        // One int, rows read at once; getPerfProfileByScheduleIndex below takes one int for a
        // different id.
        return new QueryExec(ctx, QueryXML.GET_PERF_PROFILE, new int[] { a1 }, null).execute();
    }

    public static String[][] getPerfProfileByScheduleIndex(AustinContext ctx, int a1) throws AustinException {
        return new QueryExec(ctx, QueryXML.GET_PERF_PROFILE_BY_SCHEDULE_INDEX, new int[] { a1 }, null).execute();
    }

    public static String[][] getRecategorizingCollaborationAreas(AustinContext ctx, int a1, int a2) throws AustinException {
        return new QueryExec(ctx, QueryXML.GET_RECATEGORIZING_COLLABORATION_AREAS, new int[] { a1, a2 }, null).execute();
    }

    public static String[][] getReportsByType(AustinContext ctx, int a1, String a2) throws AustinException {
        return new QueryExec(ctx, QueryXML.GET_REPORTS_BY_TYPE, new int[] { a1 }, new String[] { a2 }).execute();
    }

    public static int getSelectionUseCountInAggregateUpdate(AustinContext ctx, String a1) throws AustinException {
        // A single String and a null int array, so the kind string may hold no 'i'.
        return count(new QueryExec(ctx, QueryXML.GET_SELECTION_USE_COUNT_IN_AGGREGATE_UPDATE, null, new String[] { a1 }).execute());
    }

    public static int getSelectionUseCountInSyn(AustinContext ctx, int a1) throws AustinException {
        return count(new QueryExec(ctx, QueryXML.GET_SELECTION_USE_COUNT_IN_SYN, new int[] { a1 }, null).execute());
    }

    public static String[][] getSelectionsList(AustinContext ctx, int a1, int a2) throws AustinException {
        return new QueryExec(ctx, QueryXML.GET_SELECTIONS_LIST, new int[] { a1, a2 }, null).execute();
    }

    public static String[][] getSingleStringKeyLookupsByCompany(AustinContext ctx, int a1) throws AustinException {
        return new QueryExec(ctx, QueryXML.GET_SINGLE_STRING_KEY_LOOKUPS_BY_COMPANY, new int[] { a1 }, null).execute();
    }

    public static String[][] getSpecDisplayPathNodeIdsRootNodeInfoForCtr(AustinContext ctx, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10, int a11, int a12, int a13) throws AustinException {
        // Thirteen ints, run at once; any count other than thirteen makes the Query constructor
        // throw before the SQL runs.
        return new QueryExec(ctx, QueryXML.GET_SPEC_DISPLAY_PATH_NODE_IDS_ROOT_NODE_INFO_FOR_CTR, new int[] { a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12, a13 }, null).execute();
    }

    public static QueryExec getSpecIdByNodeIdQ(AustinContext ctx, int a1, int a2, int a3) throws AustinException {
        return new QueryExec(ctx, QueryXML.GET_SPEC_ID_BY_NODE_ID, new int[] { a1, a2, a3 }, null);
    }

    public static String[][] getSpecMapListByType(AustinContext ctx, int a1, String a2, int a3, int a4) throws AustinException {
        // a2 is the only String; the int array runs a1, a3, a4.
        return new QueryExec(ctx, QueryXML.GET_SPEC_MAP_LIST_BY_TYPE, new int[] { a1, a3, a4 }, new String[] { a2 }).execute();
    }

    public static String[][] getSpecsByCompanyAndType(AustinContext ctx, int a1, int a2, String a3, String a4) throws AustinException {
        return new QueryExec(ctx, QueryXML.GET_SPECS_BY_COMPANY_AND_TYPE, new int[] { a1, a2 }, new String[] { a3, a4 }).execute();
    }

    public static QueryExec getUnchangedItemIdsQ(AustinContext ctx, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10, int a11, int a12, int a13, int a14) throws AustinException {
        return new QueryExec(ctx, QueryXML.GET_UNCHANGED_ITEM_IDS, new int[] { a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12, a13, a14 }, null);
    }

    public static int getUnchangedItemsCount(AustinContext ctx, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10, int a11, int a12, int a13, int a14) throws AustinException {
        // Same fourteen ints as getUnchangedItemIdsQ, reduced to one number by count().
        return count(new QueryExec(ctx, QueryXML.GET_UNCHANGED_ITEMS_COUNT, new int[] { a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12, a13, a14 }, null).execute());
    }

    public static String[][] getUsageCountForMonth(AustinContext ctx, int a1, String a2, Date a3, Date a4) throws AustinException {
        // The two dates become text through dbDate and follow a2 in the String array, so the query
        // gets three Strings and one int. A null date binds as a null String.
        return new QueryExec(ctx, QueryXML.GET_USAGE_COUNT_FOR_MONTH, new int[] { a1 }, new String[] { a2, dbDate(ctx, a3), dbDate(ctx, a4) }).execute();
    }

    public static String[][] getUserData(AustinContext ctx, int a1) throws AustinException {
        return new QueryExec(ctx, QueryXML.GET_USER_DATA, new int[] { a1 }, null).execute();
    }

    public static QueryExec isLeafCategoryQ(AustinContext ctx, int a1, int a2, int a3, int a4, int a5) throws AustinException {
        // Returned unrun; whatever the SQL selects is left for the caller's processor to read.
        return new QueryExec(ctx, QueryXML.IS_LEAF_CATEGORY, new int[] { a1, a2, a3, a4, a5 }, null);
    }

    public static QueryExec leftNavGetLastWindowQ(AustinContext ctx, int a1, int a2) throws AustinException {
        return new QueryExec(ctx, QueryXML.LEFT_NAV_GET_LAST_WINDOW, new int[] { a1, a2 }, null);
    }

    public static QueryExec leftNavLockCmpModulesQ(AustinContext ctx, int a1) throws AustinException {
        return new QueryExec(ctx, QueryXML.LEFT_NAV_LOCK_CMP_MODULES, new int[] { a1 }, null);
    }

    public static QueryExec leftNavLockUserModulesQ(AustinContext ctx, int a1, int a2) throws AustinException {
        return new QueryExec(ctx, QueryXML.LEFT_NAV_LOCK_USER_MODULES, new int[] { a1, a2 }, null);
    }

    public static String[][] mktList(AustinContext ctx) throws AustinException {
        return new QueryExec(ctx, QueryXML.MKT_LIST, null, null).execute();
    }

    public static int populateRgmForCollabRules(AustinContext ctx, int a1, int a2, int a3, int a4) throws AustinException {
        // An update with ints only; the null String array means the kind string may hold no
        // non-'i' mark.
        return ctx.getDBContext().executeUpdate(QueryXML.POPULATE_RGM_FOR_COLLAB_RULES, new int[] { a1, a2, a3, a4 }, null, "populateRgmForCollabRules");
    }

    public static int updEemVersionIdBySrcEntryTypeAndDstEntryId(AustinContext ctx, int a1, int a2, int a3, int a4, String a5) throws AustinException {
        return ctx.getDBContext().executeUpdate(QueryXML.UPD_EEM_VERSION_ID_BY_SRC_ENTRY_TYPE_AND_DST_ENTRY_ID, new int[] { a1, a2, a3, a4 }, new String[] { a5 }, "updEemVersionIdBySrcEntryTypeAndDstEntryId");
    }

    public static int updPasswd(AustinContext ctx, String a1, String a2, int a3) throws AustinException {
        // The two Strings lead the signature, but the int a3 travels in its own array, so only the
        // kind string decides where each lands.
        return ctx.getDBContext().executeUpdate(QueryXML.UPD_PASSWD, new int[] { a3 }, new String[] { a1, a2 }, "updPasswd");
    }

    public static int updateAgdNextVersion(AustinContext ctx, int a1, int a2, int a3, int a4, int a5) throws AustinException {
        // Five ints under UPDATE_AGD_NEXT_VERSION; updateAgnNextVersion below takes the same five
        // for another id.
        return ctx.getDBContext().executeUpdate(QueryXML.UPDATE_AGD_NEXT_VERSION, new int[] { a1, a2, a3, a4, a5 }, null, "updateAgdNextVersion");
    }

    public static int updateAgnNextVersion(AustinContext ctx, int a1, int a2, int a3, int a4, int a5) throws AustinException {
        return ctx.getDBContext().executeUpdate(QueryXML.UPDATE_AGN_NEXT_VERSION, new int[] { a1, a2, a3, a4, a5 }, null, "updateAgnNextVersion");
    }

    public static int updateLockIdForCaeWhereLockUnset(AustinContext ctx, int a1, int a2, int a3, int a4, int a5) throws AustinException {
        return ctx.getDBContext().executeUpdate(QueryXML.UPDATE_LOCK_ID_FOR_CAE_WHERE_LOCK_UNSET, new int[] { a1, a2, a3, a4, a5 }, null, "updateLockIdForCaeWhereLockUnset");
    }

    public static int updateNoaNextVersion(AustinContext ctx, int a1, int a2, int a3, int a4) throws AustinException {
        // Four ints, as the two methods after it also take, each with its own id and label.
        return ctx.getDBContext().executeUpdate(QueryXML.UPDATE_NOA_NEXT_VERSION, new int[] { a1, a2, a3, a4 }, null, "updateNoaNextVersion");
    }

    public static int updateNodNextVersion(AustinContext ctx, int a1, int a2, int a3, int a4) throws AustinException {
        return ctx.getDBContext().executeUpdate(QueryXML.UPDATE_NOD_NEXT_VERSION, new int[] { a1, a2, a3, a4 }, null, "updateNodNextVersion");
    }

    public static int updateNohChildNextVersion(AustinContext ctx, int a1, int a2, int a3, int a4) throws AustinException {
        return ctx.getDBContext().executeUpdate(QueryXML.UPDATE_NOH_CHILD_NEXT_VERSION, new int[] { a1, a2, a3, a4 }, null, "updateNohChildNextVersion");
    }

    public static int updateNohParentNextVersion(AustinContext ctx, int a1, int a2, int a3, int a4) throws AustinException {
        return ctx.getDBContext().executeUpdate(QueryXML.UPDATE_NOH_PARENT_NEXT_VERSION, new int[] { a1, a2, a3, a4 }, null, "updateNohParentNextVersion");
    }

    public static int updateOddNextVersionByParentOrderingAndType(AustinContext ctx, int a1, int a2, int a3, int a4, String a5, int a6) throws AustinException {
        // a5 is the lone String; the int array is a1 to a4, then a6.
        return ctx.getDBContext().executeUpdate(QueryXML.UPDATE_ODD_NEXT_VERSION_BY_PARENT_ORDERING_AND_TYPE, new int[] { a1, a2, a3, a4, a6 }, new String[] { a5 }, "updateOddNextVersionByParentOrderingAndType");
    }

    public static int updateUnsetLockIdForCaeWhereLockSet(AustinContext ctx, int a1, int a2, int a3, int a4, int a5, int a6) throws AustinException {
        // Six ints where updateLockIdForCaeWhereLockUnset takes five, each under its own id.
        return ctx.getDBContext().executeUpdate(QueryXML.UPDATE_UNSET_LOCK_ID_FOR_CAE_WHERE_LOCK_SET, new int[] { a1, a2, a3, a4, a5, a6 }, null, "updateUnsetLockIdForCaeWhereLockSet");
    }

    public static int updateUsageCountForMonth(AustinContext ctx, int a1, int a2, String a3, Date a4, Date a5) throws AustinException {
        // As in getUsageCountForMonth, the two dates become text and follow a3, giving three
        // Strings and two ints.
        return ctx.getDBContext().executeUpdate(QueryXML.UPDATE_USAGE_COUNT_FOR_MONTH, new int[] { a1, a2 }, new String[] { a3, dbDate(ctx, a4), dbDate(ctx, a5) }, "updateUsageCountForMonth");
    }

    public static QueryExec viewNodeSearchQ(AustinContext ctx, int a1, int a2, String a3) throws AustinException {
        // Two ints and one String, returned unrun, so a caller can add a selection, ordering or
        // range through Query's derived queries.
        return new QueryExec(ctx, QueryXML.VIEW_NODE_SEARCH, new int[] { a1, a2 }, new String[] { a3 });
    }

    public static String[][] ccmRunGetDstCategoriesForSrc(AustinContext ctx, int a1, int a2, int a3) throws AustinException {
        return new QueryExec(ctx, QueryXML.CCM_RUN_GET_DST_CATEGORIES_FOR_SRC, new int[] { a1, a2, a3 }, null).execute();
    }

    public static String[][] getActionablesForUser(AustinContext ctx, int a1, int a2, String a3) throws AustinException {
        return new QueryExec(ctx, QueryXML.GET_ACTIONABLES_FOR_USER, new int[] { a1, a2 }, new String[] { a3 }).execute();
    }

    public static String[][] getLkpTimestamp(AustinContext ctx, String a1, int a2, int a3) throws AustinException {
        // The String a1 comes first in the signature but travels in the String array, with a2 and
        // a3 as the ints.
        return new QueryExec(ctx, QueryXML.GET_LKP_TIMESTAMP, new int[] { a2, a3 }, new String[] { a1 }).execute();
    }
}
