/*
 * Reads request text into int ids and tests whether an id is usable. Every checkXxxId method goes
 * through checkId, and every isXxxIdValid method goes through isIdValid, so all kinds of id share
 * one reading rule and one validity rule. isItemIdValid(String) chains the two. The class holds no
 * state, so its methods can be called in any order. To change the rule for every kind at once,
 * change checkId, isIdValid or ID_DEFAULT_VALUE.
 */
package austin.util;

import java.util.List;

/**
 * Reading of ids from request parameters and texts, and their validity. An id that is missing or
 * not a number reads as -1 (the default value), and only ids of 0 or more are valid.
 */
public class Checks {

    /**
     * The result for unreadable text. It is negative, so it always fails isIdValid, and a caller
     * may test a read id either against this value or with an isXxxIdValid method.
     */
    public static final int ID_DEFAULT_VALUE = -1;

    /**
     * Each per-kind default is an alias of ID_DEFAULT_VALUE, so changing that constant moves all
     * of them together.
     */
    public static final int ACTIONABLE_MESSAGES_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int ATTR_GROUP_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int CATALOG_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int CATEGORY_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int CATEGORY_TREE_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int COLLABORATION_AREA_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int CONTAINER_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int ENTRY_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int ITEM_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int NODE_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int OBJECT_GROUP_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int PATH_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int SELECTION_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int SPEC_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int TAB_VIEW_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;

    /** The log flag of a user: the number s holds, else 0 (no login notice). */
    public static int checkUserLogFlag(String s) {
        // Unlike the ids, this falls back to 0 and not -1: "" gives 0 and "2" gives 2.
        return StringUtils.checkInt(s, 0);
    }

    /**
     * The common reader behind every checkXxx method that returns an id. For example, "42" gives
     * 42, while "" or "x" gives ID_DEFAULT_VALUE.
     */
    private static int checkId(String s) {
        return StringUtils.checkInt(s, ID_DEFAULT_VALUE);
    }

    /**
     * Zero counts as valid, so 0 is a usable id. Any negative value fails, the -1 default
     * included.
     */
    private static boolean isIdValid(int id) {
        return id >= 0;
    }

    public static int checkActionableId(String s) {
        return checkId(s);
    }

    public static int checkAlertDescId(String s) {
        return checkId(s);
    }

    public static int checkAttrGroupId(String s) {
        return checkId(s);
    }

    public static int checkCatalogId(String s) {
        return checkId(s);
    }

    public static int checkCategoryId(String s) {
        return checkId(s);
    }

    public static int checkCategoryTreeId(String s) {
        return checkId(s);
    }

    public static int checkCollaborationAreaId(String s) {
        return checkId(s);
    }

    public static int checkCompanyId(String s) {
        return checkId(s);
    }

    public static int checkDataSourceId(String s) {
        return checkId(s);
    }

    public static int checkDistId(String s) {
        return checkId(s);
    }

    public static int checkFeedId(String s) {
        return checkId(s);
    }

    public static int checkGroupId(String s) {
        return checkId(s);
    }

    public static int checkItemId(String s) {
        return checkId(s);
    }

    public static int checkJobId(String s) {
        return checkId(s);
    }

    public static int checkNodeId(String s) {
        return checkId(s);
    }

    public static int checkObjectGroupId(String s) {
        return checkId(s);
    }

    public static int checkObjectTypeId(String s) {
        return checkId(s);
    }

    public static int checkReportInstanceId(String s) {
        return checkId(s);
    }

    public static int checkRequestId(String s) {
        return checkId(s);
    }

    public static int checkRoleId(String s) {
        return checkId(s);
    }

    public static int checkScheduleId(String s) {
        return checkId(s);
    }

    /**
     * A schedule index is read with the same rule as an id, so index 0 comes back as 0 and a
     * missing index comes back as -1.
     */
    public static int checkScheduleIndex(String s) {
        return checkId(s);
    }

    public static int checkSelectionId(String s) {
        return checkId(s);
    }

    public static int checkSpecId(String s) {
        return checkId(s);
    }

    public static int checkStepId(String s) {
        return checkId(s);
    }

    public static int checkSyndicationId(String s) {
        return checkId(s);
    }

    public static int checkUserId(String s) {
        return checkId(s);
    }

    public static int checkVersionId(String s) {
        return checkId(s);
    }

    public static int checkWorkflowId(String s) {
        return checkId(s);
    }

    public static boolean isAttrGroupIdValid(int id) {
        return isIdValid(id);
    }

    public static boolean isCatalogIdValid(int id) {
        return isIdValid(id);
    }

    public static boolean isCategoryTreeIdValid(int id) {
        return isIdValid(id);
    }

    public static boolean isCollaborationAreaIdValid(int id) {
        return isIdValid(id);
    }

    public static boolean isCtgViewIdValid(int id) {
        return isIdValid(id);
    }

    public static boolean isDataSourceIdValid(int id) {
        return isIdValid(id);
    }

    public static boolean isDistIdValid(int id) {
        return isIdValid(id);
    }

    public static boolean isGroupIdValid(int id) {
        return isIdValid(id);
    }

    public static boolean isItemIdValid(int id) {
        return isIdValid(id);
    }

    public static boolean isJobIdValid(int id) {
        return isIdValid(id);
    }

    public static boolean isLockIdValid(int id) {
        return isIdValid(id);
    }

    public static boolean isNodeIdValid(int id) {
        return isIdValid(id);
    }

    public static boolean isPathIdValid(int id) {
        return isIdValid(id);
    }

    public static boolean isRequestIdValid(int id) {
        return isIdValid(id);
    }

    public static boolean isScheduleIdValid(int id) {
        return isIdValid(id);
    }

    public static boolean isSelectionIdValid(int id) {
        return isIdValid(id);
    }

    public static boolean isSpecIdValid(int id) {
        return isIdValid(id);
    }

    public static boolean isUserIdValid(int id) {
        return isIdValid(id);
    }

    public static boolean isVersionIdValid(int id) {
        return isIdValid(id);
    }

    public static boolean isWorkflowIdValid(int id) {
        return isIdValid(id);
    }

    /**
     * Reads and tests in one step: "17" is valid, while "" or "abc" reads as -1 and is not.
     */
    public static boolean isItemIdValid(String s) {
        return isIdValid(checkId(s));
    }

    /**
     * A null list and an empty list both count as empty, so callers need no separate null test.
     */
    public static boolean isEmpty(List l) {
        return null == l || l.isEmpty();
    }
}
