package austin.util;

import austin.context.AustinContext;
import austin.error.AustinException;

import javax.servlet.http.HttpServletRequest;

import selnovel.interfaces.IDoc;

/**
 * Named parameters that outlive a request: without a parent they belong to the session; under a
 * parent (a document store folder, e.g. a workflow's script folder) they are kept as the document
 * parent/name.
 */
public class PersistUtils {

    private static final String SESSION_PREFIX = "PersistUtils.";

    /**
     * The value of a parameter: the request's, when a request is given and carries it, else the
     * kept one (null when none).
     */
    public static String getParameter(HttpServletRequest request, AustinContext ctx, String parentId, String name) throws AustinException {
        if (null != request && null != request.getParameter(name)) {
            return request.getParameter(name);
        }
        if (null == parentId) {
            return (String) ctx.getSessionContext().getFromSession(SESSION_PREFIX + name);
        }
        IDoc doc = ctx.getDocStoreMgr().get(path(parentId, name));
        return null == doc ? null : doc.getContent();
    }

    public static void saveParameter(AustinContext ctx, String parentId, String name, String value) throws AustinException {
        if (null == parentId) {
            ctx.getSessionContext().saveIntoSession(SESSION_PREFIX + name, value);
            return;
        }
        ctx.getDocStoreMgr().create(path(parentId, name)).setContent(value);
    }

    private static String path(String parentId, String name) {
        return StringUtils.concatPath(parentId, name);
    }
}
