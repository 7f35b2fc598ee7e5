/*
 * Declares the manager through which stand-alone widget trees are obtained for a request,
 * identified by a root widget type, a root widget name and a sub-menu number, and later released
 * with freeStandAloneWidget.
 */
package quaneza.interfaces;

import austin.context.AustinContext;
import austin.context.interfaces.IManager;
import austin.error.AustinException;

import javax.servlet.http.HttpServletRequest;

/** The stand-alone widgets of a session. */
public interface IRenderingMgr extends IManager
{
    public void initContext(AustinContext a_ctx);

    public IStandAloneWidget getNewStandAloneWidget(HttpServletRequest a_req, String a_sRootWidgetType, String a_sRootWidgetName, int a_subMenu)
        throws AustinException;

    public IStandAloneWidget getStandAloneWidget(HttpServletRequest a_req, String a_sRootWidgetType, String a_sRootWidgetName, int a_subMenu)
        throws AustinException;

    public void freeStandAloneWidget(IStandAloneWidget a_widget);
}
