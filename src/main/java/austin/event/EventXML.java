/*
 * Defines the event table as one array of rows and derives parallel per-column arrays from it. An
 * event's id is simply its row index, and every eventX[id] describes the same event. A static
 * block turns the alertable column into booleans and fills the name-to-id map that getEventId
 * reads; DB_TO_MKT's id is looked up only after that block has run. Field order matters, because
 * Java runs these static initializers from top to bottom.
 */
package austin.event;

import java.util.HashMap;

/**
 * The events the program raises (austin.event.Enqueue), by id: each event's name, description,
 * group, level (an AlertLevelEnum db name), the auditor and alert handler classes of
 * austin.event.common that take it ("" for the generic ones), whether users may subscribe alerts
 * to it, and its parameters as name|type|alertable triples, in the order Enqueue passes them
 * after the message.
 */
public class EventXML {

    /**
     * groups and groupsAbbr are parallel by index. EventsCalendar names each group's checkboxes
     * groupsAbbr[g] + "_events", e.g. "usr_events" for User, and lists under a group only the rows
     * whose group column equals groups[g] exactly.
     */
    public static final String[] groups = { "User", "Catalog", "Category", "Import", "Export", "Approval" };
    public static final String[] groupsAbbr = { "usr", "ctg", "cat", "imp", "exp", "app" };
    /** the message names of the groups (ResourceList); a group without one shows its name **/
    public static final String[] groupsIndex = { "EVENTS_GROUP_USER", "EVENTS_GROUP_CATALOG", "EVENTS_GROUP_CATEGORY",
        "EVENTS_GROUP_IMPORT", "EVENTS_GROUP_EXPORT", "EVENTS_GROUP_APPROVAL" };

    /**
     * Row order fixes the ids: USER_ENABLED is 0 and DB_TO_MKT is 16, and inserting a row shifts
     * the id of every row after it. The parameter column must hold a multiple of three
     * '|'-separated tokens, because DeQueue reads name, type and alertable three at a time; ""
     * means no parameters.
     */
    private static final String[][] EVENTS = {
        // name, description, group, level, auditor, handler, alertable, parameters
        { "USER_ENABLED", "User enabled", "User", "INFORMATION", "", "", "true", "username|string|true" },
        { "USER_DISABLED", "User disabled", "User", "WARNING", "", "", "true", "username|string|true" },
        { "USER_ADDED", "User added", "User", "INFORMATION", "", "", "true", "" },
        { "USER_PROFILE_MODIFIED", "User profile modified", "User", "INFORMATION", "", "", "false", "" },
        { "PASSWORD_CHANGED", "Password changed", "User", "INFORMATION", "", "", "false", "" },
        { "USER_ROLE_DELETED", "Roles of a user deleted", "User", "WARNING", "", "", "true",
          "username|string|true|roles|string|true" },
        { "CATALOG_ROLLBACK", "Catalog rolled back", "Catalog", "WARNING", "", "", "true", "catalog|string|true" },
        { "CATALOG_DELETED", "Catalog deleted", "Catalog", "WARNING", "", "", "true", "catalog|string|true" },
        { "CATEGORY_COPIED", "Category copied", "Category", "INFORMATION", "", "", "true",
          "category|string|true|parent|string|true|categoryid|int|false|parentid|int|false" },
        { "CATEGORY_MOVED", "Category moved", "Category", "INFORMATION", "", "", "true",
          "category|string|true|oldparent|string|true|newparent|string|true|categoryid|int|false|oldparentid|int|false|newparentid|int|false" },
        { "CATEGORY_DELINKED", "Category removed from a parent", "Category", "INFORMATION", "", "", "true",
          "parent|string|true|category|string|true|parentid|int|false|categoryid|int|false" },
        { "CATEGORY_DELETED", "Category deleted", "Category", "WARNING", "", "", "true",
          "category|string|true|categoryid|int|false" },
        { "CTG_FILE_TO_DB_UPLOADED", "Import completed", "Import", "INFORMATION", "AggregationAuditor", "", "true",
          "feedid|int|true|cmpid|int|false|catalog|string|true" },
        { "FAIL_CTG_FILE_TO_DB_UPLOADED", "Import failed", "Import", "ERROR", "", "", "true",
          "feedid|int|true|cmpid|int|false|catalog|string|true" },
        { "FAIL_IMPORT_CTG_LOCKED", "Import failed: catalog locked", "Import", "ERROR", "", "", "true",
          "feedid|int|true|cmpid|int|false|catalog|string|true" },
        { "FAIL_IMPORT_CTR_LOCKED", "Import failed: hierarchy locked", "Import", "ERROR", "", "", "true",
          "feedid|int|true|cmpid|int|false|hierarchy|string|true" },
        { "DB_TO_MKT", "Export completed", "Export", "INFORMATION", "", "", "true",
          "synid|int|true|cmpid|int|false|catalog|string|true|items|int|true" },
        { "EXPORT_FAILED", "Export failed", "Export", "ERROR", "", "", "true",
          "cmpid|int|false|catalog|string|true|syndication|string|true" },
        { "APPROVAL_REQUEST", "Approval requested", "Approval", "ACTIONABLE", "", "", "true",
          "cmpid|int|false|approverid|int|true" },
    };

    /**
     * Each column array has one entry per row. column() can build them here because EVENTS is
     * declared, and so initialized, above.
     */
    public static final String[] eventName = column(0);
    public static final String[] eventDesc = column(1);
    public static final String[] eventGroup = column(2);
    public static final String[] eventLevel = column(3);
    public static final String[] eventAuditor = column(4);
    public static final String[] eventHandler = column(5);
    /**
     * Starts all false and is filled by the static block, since column 6 holds text.
     */
    public static final boolean[] eventAlertable = new boolean[EVENTS.length];
    public static final String[] eventParamNameType = column(7);

    /**
     * Must be declared before the static block that fills it.
     */
    private static final HashMap s_ids = new HashMap();

    static {
        for (int i = 0; i < EVENTS.length; i++) {
            // Only the exact text "true" counts; "TRUE" or "yes" give false.
            eventAlertable[i] = "true".equals(EVENTS[i][6]);
            // If two rows shared a name, the later index would overwrite the earlier one in the
            // map.
            s_ids.put(EVENTS[i][0], Integer.valueOf(i));
        }
    }

    /**
     * Evaluates to 16. If moved above the static block but below s_ids, it would be -1 because the
     * map is still empty. Above s_ids, class initialization would fail with NullPointerException.
     */
    public static final int DB_TO_MKT = getEventId("DB_TO_MKT");

    private static String[] column(int c) {
        String[] values = new String[EVENTS.length];
        for (int i = 0; i < EVENTS.length; i++) {
            values[i] = EVENTS[i][c];
        }
        return values;
    }

    /** the id of the event of that name, or -1 **/
    public static int getEventId(String name) {
        Integer id = (Integer) s_ids.get(name);
        // An unknown or null name finds no entry and gives -1.
        return id == null ? -1 : id.intValue();
    }
}
