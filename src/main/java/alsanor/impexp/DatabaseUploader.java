package alsanor.impexp;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.logger.Logger;

/**
 * Uploads one TrigoXML file (a spec, a spec map or an inheritance rule) to the database through
 * the bridge XMLDBBridgeFactory picks for it. A failure is kept as the error message (and logged
 * when logErrors is on); toDB then answers false.
 */
public class DatabaseUploader {

    private static Logger logger = Logger.getLogger(DatabaseUploader.class.getName());

    private static boolean s_logErrors = false;
    private static String s_errorMessage = null;

    public static void logErrors(boolean log) {
        s_logErrors = log;
    }

    /**
     * The message of the last failed upload (null after a success).
     */
    public static String getErrorMessage() {
        return s_errorMessage;
    }

    /**
     * Uploads a file.
     *
     * @param fileName the TrigoXML file
     * @param bUpdate update an object that already exists instead of failing
     * @param actionMessage written to the log with each upload, when not null
     * @param bIgnoreCompanyCheck accept a file of another company, into the logged in one
     * @param bLogAction write the action message and file name to the log
     * @return true when the upload succeeded
     */
    public static boolean toDB(AustinContext ctx, String fileName, boolean bUpdate, String actionMessage,
                               boolean bIgnoreCompanyCheck, boolean bLogAction) {
        s_errorMessage = null;
        try {
            if (bLogAction)
                logger.info((actionMessage == null ? "Uploading" : actionMessage) + " " + fileName);
            IBridge bridge = XMLDBBridgeFactory.getBridge(ctx, fileName, false, null, false, null, null,
                                                          null, null, null, null, null, bUpdate, bIgnoreCompanyCheck);
            if (bridge == null)
                throw new AustinException("Nothing to upload in " + fileName);
            bridge.toDB();
            return true;
        } catch (AustinException e) {
            s_errorMessage = "Upload of " + fileName + " failed: " + e.getMessage();
            if (s_logErrors)
                logger.error(s_errorMessage, e);
            return false;
        }
    }
}
