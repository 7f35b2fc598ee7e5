package ixvitor.view;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.jspTools.PageWriter;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.util.StringUtils;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The page of a job run's performance information (SCHEDULE_RUN_PERF_INFO): the steps the run
 * recorded, as the tree of PerfLogViewer. The request parameter sch_index names the run (its
 * schedule index, as the job's runs give it).
 */
public class SchRunPerfInfoPage extends HttpServlet
{
    protected void doGet(HttpServletRequest a_req, HttpServletResponse a_resp) throws ServletException, IOException
    {
        doPost(a_req, a_resp);
    }

    protected void doPost(HttpServletRequest a_req, HttpServletResponse a_resp) throws ServletException, IOException
    {
        AustinContext ctx = (AustinContext) a_req.getSession().getAttribute("ctx");
        a_resp.setContentType("text/html;charset=UTF-8");
        PrintWriter out = a_resp.getWriter();
        int nPage = ResourceList.PAGE_OBJ_SCHEDULE_RUN_PERF_INFO;
        try
        {
            out.println("<html><head><meta charset=\"UTF-8\"><title>" + StringUtils.escapeForHTML(ctx.getPageTitle(nPage)) + "</title>"
                        + PageWriter.PAGE_SCRIPT + PerfLogViewer.getStyleAndJs() + "</head><body>");
            out.println("<p><a href=\"" + a_req.getContextPath() + "/home.html\">Home</a></p>");
            out.println(PerfLogViewer.getPerfLogDetailByScheduleIndex(ctx, a_req, nPage, StringUtils.checkInt(a_req.getParameter("sch_index"), -1),
                                                                      false));
            out.println("</body></html>");
        }
        catch (AustinException e)
        {
            out.println(UtilBean.showError(ctx, "The performance information could not be read", e));
        }
        finally
        {
            ctx.getDBContext().cleanUp();
        }
    }
}
