package austin.util;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;

/**
 * Small look-ups for scripts.
 */
public class Utils {

    /** The user name of a user id, or null when there is no such user. */
    public static String getUserNameById(AustinContext ctx, int userId) throws AustinException {
        GenSecScuUser user = GenSecScuUserTable.getById(ctx, userId);
        return null == user ? null : user.getUsername();
    }
}
