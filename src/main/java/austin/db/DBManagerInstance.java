/*
 * Picks the process-wide DBManager once, when the class loads, and returns that same object from
 * every getInstance call.
 */
package austin.db;

import austin.util.Configuration;
import austin.util.StringUtils;

public class DBManagerInstance {
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/db/DBManagerInstance.java#1 $";
    private static final String cvsTagName = "$" + "Name" + "$";
    /**
     * Only the exact value "true" turns this on; a missing setting falls back to "false", which
     * selects LiteDBManager.
     */
    public static final boolean PROFILE_DB_CONNECTIONS =
            StringUtils.checkString(Configuration.getValue("debug_profile_db_connections"), "false").equals("true");
    static DBManager instance = (PROFILE_DB_CONNECTIONS ? new ThinPoolDBManager() : new LiteDBManager());

    public static DBManager getInstance() {
        return instance;
    }

}
