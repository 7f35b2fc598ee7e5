package austin.page.interfaces;

import austin.context.interfaces.IManager;
import austin.error.AustinException;

/**
 * The page layouts of the context's company.
 */
public interface IPageMgr extends IManager {

    public IPageLayout newPageLayout();

    /** The layout of the name, or null. */
    public IPageLayout getPageLayoutByName(String name) throws AustinException;
}
