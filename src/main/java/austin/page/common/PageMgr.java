/*
 * Keeps the context given by initContext and hands it to every PageLayout it makes or looks up by
 * name, so initContext must be called first.
 */
package austin.page.common;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.page.interfaces.IPageLayout;
import austin.page.interfaces.IPageMgr;

/**
 * Makes and finds the page layouts of the context's company.
 */
public class PageMgr implements IPageMgr {

    private AustinContext m_ctx;

    public void initContext(AustinContext context) {
        m_ctx = context;
    }

    public IPageLayout newPageLayout() {
        return new PageLayout(m_ctx);
    }

    public IPageLayout getPageLayoutByName(String name) throws AustinException {
        return PageLayout.getByName(m_ctx, name);
    }
}
