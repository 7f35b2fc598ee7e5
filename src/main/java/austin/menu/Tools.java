package austin.menu;

import austin.context.AustinContext;
import austin.locale.ResourceList;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Urls of pages and documents.
 */
public class Tools {

    /** The url of the page (a ResourceList page id) in the context's locale. */
    public static String getURL(AustinContext ctx, int pageId) {
        return ctx.getPageURL(pageId);
    }

    /** The url that shows a document of the document store. */
    public static String getDocURL(AustinContext ctx, String docPath) {
        String path = docPath == null ? "" : docPath;
        try {
            path = URLEncoder.encode(path, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always there
        }
        return getURL(ctx, ResourceList.PAGE_OBJ_ADM_VIEW_DOCUMENT_CONTENT) + "?docstore_selected_path=" + path;
    }
}
