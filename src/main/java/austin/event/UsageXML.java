package austin.event;

/**
 * The usages counted from events of the super company (austin.event.common.PopulateUsage): each
 * usage's name, whether one event ("single") or several ("multiple") drive it, and whether its
 * count starts anew each month; which events drive which usage (usage|event), and what each
 * event does to the count of a "multiple" usage (event|increment or event|decrement).
 */
public class UsageXML {

    public static final String[] usageNames = { "ACTIVE_USERS", "EXPORTS", "IMPORTS" };
    public static final String[] drivenByArray = { "multiple", "single", "single" };
    public static final boolean[] resetArray = { false, true, true };

    public static final String[] usgEvtMap = {
        "ACTIVE_USERS|USER_ADDED", "ACTIVE_USERS|USER_ENABLED", "ACTIVE_USERS|USER_DISABLED",
        "EXPORTS|DB_TO_MKT", "IMPORTS|CTG_FILE_TO_DB_UPLOADED"
    };

    public static final String[] evtAttMap = {
        "USER_ADDED|increment", "USER_ENABLED|increment", "USER_DISABLED|decrement"
    };

    /** the id of the usage of that name, or -1 **/
    public static int getUsageId(String name) {
        for (int i = 0; i < usageNames.length; i++) {
            if (usageNames[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
