/*
 * Serves the home tab as one HTML page. doPost takes the context from the session and writes the
 * title and a Home link, then the output of render. render builds one parameter map per request
 * and passes it to each module in turn for its name, content and form, then to cleanUpInstance.
 * The module instances are static, so every request uses the same objects.
 */
package austin.per.modules;

import austin.context.AustinContext;
import austin.jspTools.PageWriter;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.util.StringUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import trigo_customization.common.UserModule;

/**
 * The modules of a user's home page (alerts, approvals, company activity), one under the other:
 * each module's title, content and the form of its parameters. A module gets the request's
 * parameters with __subMenu__ (this page), __user_id__ and __effCmpId__ (the session's user and
 * company).
 */
public class HomeModulesPage extends HttpServlet
{
    private static Logger logger = Logger.getLogger(HomeModulesPage.class.getName());

    /**
     * Shared by all requests and threads; a module's per-request state must live in the props map
     * it is given.
     */
    static final UserModule[] MODULES = {new AlertsModule(), new ApprovalModule(), new CompanyActivityHistory()};

    /** the parameters a module is given on this page */
    static HashMap props(AustinContext a_ctx, HttpServletRequest a_req, int a_nPage)
    {
        HashMap props = new HashMap();
        // Each request parameter is stored as its full String[] of values; a null enumeration
        // simply adds none.
        for (Enumeration e = a_req.getParameterNames(); e != null && e.hasMoreElements();)
        {
            String sName = (String) e.nextElement();
            props.put(sName, a_req.getParameterValues(sName));
        }
        // The reserved keys are put last, so a request parameter of the same name is overwritten
        // by the page, user and company ids.
        props.put("__subMenu__", "" + a_nPage);
        props.put("__user_id__", "" + a_ctx.getSecurityContext().getUserId());
        props.put("__effCmpId__", "" + a_ctx.getCompanyId());
        return props;
    }

    /** the modules' HTML */
    static String render(AustinContext a_ctx, HttpServletRequest a_req, int a_nPage)
    {
        HashMap props = props(a_ctx, a_req, a_nPage);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < MODULES.length; i++)
        {
            try
            {
                sb.append("<table border=0 cellspacing=0 cellpadding=4 width='100%'><tr><td bgcolor='#848484' style='color:#ffffff; font-weight:bold'>"
                          + MODULES[i].getModuleName(a_ctx, props) + "</td></tr><tr><td>\n");
                sb.append(MODULES[i].getModuleHTML(a_req, a_ctx, props));
                // A module with no form (null or "") gets no Show button; otherwise the button
                // submits the form named per_form.
                String sForm = MODULES[i].getParamFormHTML(a_ctx, "per_form", props);
                if (sForm != null && sForm.length() > 0)
                    sb.append(sForm + "<input type=button value='Show' onclick='document.per_form.submit();'>\n");
                sb.append("</td></tr></table><br>\n");
                MODULES[i].cleanUpInstance(props);
            }
            catch (Exception e)
            {
                // A failing module is logged and replaced by an error block, and the loop goes on
                // to the remaining modules.
                logger.error("Home page module " + MODULES[i].getClass().getName(), e);
                sb.append(UtilBean.showError(a_ctx, "The module could not be shown", e));
            }
        }
        return sb.toString();
    }

    protected void doGet(HttpServletRequest a_req, HttpServletResponse a_resp) throws ServletException, IOException
    {
        // GET and POST render the same page.
        doPost(a_req, a_resp);
    }

    protected void doPost(HttpServletRequest a_req, HttpServletResponse a_resp) throws ServletException, IOException
    {
        AustinContext ctx = (AustinContext) a_req.getSession().getAttribute("ctx");
        a_resp.setContentType("text/html;charset=UTF-8");
        PrintWriter out = a_resp.getWriter();
        // The home tab's page id gives both the title and the __subMenu__ value the modules
        // receive.
        int nPage = ResourceList.PAGE_OBJ_DEFAULT_LAYOUT_HOME_TAB;
        try
        {
            out.println("<html><head><meta charset=\"UTF-8\"><title>" + StringUtils.escapeForHTML(ctx.getPageTitle(nPage)) + "</title>" + PageWriter.PAGE_SCRIPT + "</head><body>");
            out.println("<p><a href=\"" + a_req.getContextPath() + "/home.html\">Home</a></p>");
            out.println(render(ctx, a_req, nPage));
            out.println("</body></html>");
        }
        finally
        {
            // Runs even when writing the page throws, so the context's database resources are
            // released on every request.
            ctx.getDBContext().cleanUp();
        }
    }
}
