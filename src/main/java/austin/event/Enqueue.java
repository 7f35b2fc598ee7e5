/*
 * Gives each event kind a public name constant and a one-line wrapper that hands it to enQueue.
 * enQueue puts the message in front of the further values, inserts one event through the context's
 * event context and then flushes. The constant strings match the names in EventXML's table, and
 * DeQueue uses that name to find an event's id and parameter list. DeQueue reads the parameters
 * back from the end of the stored values, so callers must pass exactly the parameters EventXML
 * lists for the event, in that order; any extra values end up inside the message.
 */
package austin.event;

import austin.context.AustinContext;
import austin.error.AustinException;

/**
 * Puts events on the event queue (through the context's event context, written at once) for the
 * event processor. Each event carries its message and the method's further values, in order.
 */
public class Enqueue {

    public static final String USER_ENABLED = "USER_ENABLED";

    /**
     * EventXML lists one parameter for USER_ENABLED, username, so a call passes the message and
     * then the name.
     */
    public static void enQueueUserEnabled(AustinContext ctx, String message, String... params) throws AustinException {
        enQueue(ctx, USER_ENABLED, message, params);
    }

    public static final String USER_DISABLED = "USER_DISABLED";

    public static void enQueueUserDisabled(AustinContext ctx, String message, String... params) throws AustinException {
        enQueue(ctx, USER_DISABLED, message, params);
    }

    public static final String CATALOG_ROLLBACK = "CATALOG_ROLLBACK";

    public static void enQueueCatalogRollback(AustinContext ctx, String message, String... params) throws AustinException {
        enQueue(ctx, CATALOG_ROLLBACK, message, params);
    }

    public static final String CATALOG_DELETED = "CATALOG_DELETED";

    public static void enQueueCatalogDeleted(AustinContext ctx, String message, String... params) throws AustinException {
        enQueue(ctx, CATALOG_DELETED, message, params);
    }

    public static final String CATEGORY_COPIED = "CATEGORY_COPIED";

    /**
     * CATEGORY_COPIED expects four values after the message: category, parent, categoryid,
     * parentid. Because DeQueue fills parameters from the end, passing only two would land them in
     * categoryid and parentid and leave category and parent empty.
     */
    public static void enQueueCategoryCopied(AustinContext ctx, String message, String... params) throws AustinException {
        enQueue(ctx, CATEGORY_COPIED, message, params);
    }

    public static final String CATEGORY_MOVED = "CATEGORY_MOVED";

    /**
     * CATEGORY_MOVED expects six values: category, oldparent, newparent, categoryid, oldparentid,
     * newparentid.
     */
    public static void enQueueCategoryMoved(AustinContext ctx, String message, String... params) throws AustinException {
        enQueue(ctx, CATEGORY_MOVED, message, params);
    }

    public static final String CATEGORY_DELINKED = "CATEGORY_DELINKED";

    public static void enQueueCategoryDelinked(AustinContext ctx, String message, String... params) throws AustinException {
        enQueue(ctx, CATEGORY_DELINKED, message, params);
    }

    public static final String CATEGORY_DELETED = "CATEGORY_DELETED";

    public static void enQueueCategoryDeleted(AustinContext ctx, String message, String... params) throws AustinException {
        enQueue(ctx, CATEGORY_DELETED, message, params);
    }

    public static final String PASSWORD_CHANGED = "PASSWORD_CHANGED";

    public static void enQueuePasswordChanged(AustinContext ctx, String message, String... params) throws AustinException {
        enQueue(ctx, PASSWORD_CHANGED, message, params);
    }

    public static final String USER_PROFILE_MODIFIED = "USER_PROFILE_MODIFIED";

    public static void enQueueUserProfileModified(AustinContext ctx, String message, String... params) throws AustinException {
        enQueue(ctx, USER_PROFILE_MODIFIED, message, params);
    }

    public static final String USER_ADDED = "USER_ADDED";

    /**
     * USER_ADDED, USER_PROFILE_MODIFIED and PASSWORD_CHANGED have no parameters in EventXML, so
     * any further values passed here are read back as part of the message.
     */
    public static void enQueueUserAdded(AustinContext ctx, String message, String... params) throws AustinException {
        enQueue(ctx, USER_ADDED, message, params);
    }

    public static final String USER_ROLE_DELETED = "USER_ROLE_DELETED";

    /**
     * USER_ROLE_DELETED expects the username and then the roles.
     */
    public static void enQueueUserRoleDeleted(AustinContext ctx, String message, String... params) throws AustinException {
        enQueue(ctx, USER_ROLE_DELETED, message, params);
    }

    public static final String EXPORT_FAILED = "EXPORT_FAILED";

    public static void enQueueExportFailed(AustinContext ctx, String message, String... params) throws AustinException {
        enQueue(ctx, EXPORT_FAILED, message, params);
    }

    public static final String APPROVAL_REQUEST = "APPROVAL_REQUEST";

    /**
     * APPROVAL_REQUEST expects cmpid and then approverid; since cmpid is among them, DeQueue does
     * not add its -1 default.
     */
    public static void enQueueApprovalRequest(AustinContext ctx, String message, String... params) throws AustinException {
        enQueue(ctx, APPROVAL_REQUEST, message, params);
    }

    public static final String DB_TO_MKT = "DB_TO_MKT";

    /**
     * DB_TO_MKT expects synid, cmpid, catalog and items. EventXML also exposes this event's id as
     * EventXML.DB_TO_MKT.
     */
    public static void enQueueDbToMkt(AustinContext ctx, String message, String... params) throws AustinException {
        enQueue(ctx, DB_TO_MKT, message, params);
    }

    public static final String CTG_FILE_TO_DB_UPLOADED = "CTG_FILE_TO_DB_UPLOADED";

    public static void enQueueCtgFileToDbUploaded(AustinContext ctx, String message, String... params) throws AustinException {
        enQueue(ctx, CTG_FILE_TO_DB_UPLOADED, message, params);
    }

    public static final String FAIL_CTG_FILE_TO_DB_UPLOADED = "FAIL_CTG_FILE_TO_DB_UPLOADED";

    public static void enQueueFailCtgFileToDbUploaded(AustinContext ctx, String message, String... params) throws AustinException {
        enQueue(ctx, FAIL_CTG_FILE_TO_DB_UPLOADED, message, params);
    }

    public static final String FAIL_IMPORT_CTG_LOCKED = "FAIL_IMPORT_CTG_LOCKED";

    public static void enQueueFailImportCtgLocked(AustinContext ctx, String message, String... params) throws AustinException {
        enQueue(ctx, FAIL_IMPORT_CTG_LOCKED, message, params);
    }

    public static final String FAIL_IMPORT_CTR_LOCKED = "FAIL_IMPORT_CTR_LOCKED";

    public static void enQueueFailImportCtrLocked(AustinContext ctx, String message, String... params) throws AustinException {
        enQueue(ctx, FAIL_IMPORT_CTR_LOCKED, message, params);
    }

    /**
     * Builds one array with the message first: message "m" with params {"a", "b"} gives {"m", "a",
     * "b"}, and no further values gives just {"m"}. params must not be null, because params.length
     * would throw NullPointerException.
     */
    static void enQueue(AustinContext ctx, String type, String message, String[] params) throws AustinException {
        String[] args = new String[params.length + 1];
        args[0] = message;
        System.arraycopy(params, 0, args, 1, params.length);
        // The second argument is always the empty string here.
        ctx.getEventContext().insertEvent(type, "", args);
        ctx.getEventContext().flush();
    }
}
