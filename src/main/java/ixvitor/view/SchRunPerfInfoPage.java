/*
 * Serves one of two views of a job's run performance, chosen by request parameters. With job_id
 * and no sch_index, it shows a table of the job's runs, each linking back to this page with its
 * sch_index. Otherwise it shows the perf log tree that PerfLogViewer renders for the run named by
 * sch_index. Both views share a head carrying PerfLogViewer's style and script, and the session's
 * DB context is cleaned up after every request.
 */
package ixvitor.view;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.jspTools.PageWriter;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.util.StringUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ralsanix.common.Job;
import ralsanix.common.Schedule;
import ralsanix.common.ScheduleStatus;

/**
 * The page of a job run's performance information (SCHEDULE_RUN_PERF_INFO): the steps the run
 * recorded, as the tree of PerfLogViewer. The request parameter sch_index names the run (its
 * schedule index, as the job's runs give it).
 */
public class SchRunPerfInfoPage extends HttpServlet
{
    /**
     * GET is served exactly like POST, so the runs' plain links reach the same code.
     */
    protected void doGet(HttpServletRequest a_req, HttpServletResponse a_resp) throws ServletException, IOException
    {
        doPost(a_req, a_resp);
    }

    protected void doPost(HttpServletRequest a_req, HttpServletResponse a_resp) throws ServletException, IOException
    {
        // Every title, URL and query below is built from this context, so the session must hold it
        // under "ctx".
        AustinContext ctx = (AustinContext) a_req.getSession().getAttribute("ctx");
        a_resp.setContentType("text/html;charset=UTF-8");
        PrintWriter out = a_resp.getWriter();
        int nPage = ResourceList.PAGE_OBJ_SCHEDULE_RUN_PERF_INFO;
        try
        {
            out.println("<html><head><meta charset=\"UTF-8\"><title>" + StringUtils.escapeForHTML(ctx.getPageTitle(nPage)) + "</title>"
                        + PageWriter.PAGE_SCRIPT + PerfLogViewer.getStyleAndJs() + "</head><body>");
            out.println("<p><a href=\"" + a_req.getContextPath() + "/home.html\">Home</a></p>");
            // sch_index takes precedence: a request carrying both parameters shows the run's
            // detail, not the list.
            if (a_req.getParameter("sch_index") == null && a_req.getParameter("job_id") != null)
            {
                out.println(getRuns(ctx, a_req.getContextPath(), StringUtils.checkInt(a_req.getParameter("job_id"), -1)));
            }
            else
            {
                // Each run's link written by getRuns comes back here with only sch_index and so
                // lands in this branch.
                out.println(PerfLogViewer.getPerfLogDetailByScheduleIndex(ctx, a_req, nPage,
                                                                          StringUtils.checkInt(a_req.getParameter("sch_index"), -1), false));
            }
            out.println("</body></html>");
        }
        catch (AustinException e)
        {
            // An AustinException is written after whatever part of the page was already sent; the
            // closing tags are not written in that case.
            out.println(UtilBean.showError(ctx, "The performance information could not be read", e));
        }
        finally
        {
            // The DB context is cleaned up whether the page was written or failed.
            ctx.getDBContext().cleanUp();
        }
    }

    /**
     * The runs of a job (JOB_DETAILS, the job console's job link), the most recent first, each
     * linking its performance information.
     */
    private static String getRuns(AustinContext ctx, String contextPath, int jobId) throws AustinException
    {
        Job job = Job.getById(ctx, jobId);
        StringBuffer sb = new StringBuffer("<table border=1><tr><th>Schedule</th><th>Started</th><th>Completed</th><th>Status</th>"
                                           + "<th>Return value</th></tr>\n");
        // A job that is not found gives a table with only its header row.
        Schedule[] schedules = (job == null) ? new Schedule[0] : job.getSchedules();
        ArrayList<ScheduleStatus> runs = new ArrayList<ScheduleStatus>();
        HashMap<Integer, String> descs = new HashMap<Integer, String>();
        for (int i = 0; i < schedules.length; i++)
        {
            // The runs of all the job's schedules are gathered into one list. Each schedule's
            // description is kept by schedule id, so a run can still be labelled after the list is
            // sorted.
            runs.addAll(Arrays.asList(ScheduleStatus.getById(ctx, schedules[i].getScheduleId())));
            descs.put(schedules[i].getScheduleId(), schedules[i].getDescription());
        }
        // each "run now" is a schedule of its own: all the runs, the most recent start first (the later index on a tie)
        runs.sort(Comparator.comparing(ScheduleStatus::getStartTime).thenComparing(ScheduleStatus::getScheduleIndex).reversed());
        // Reversing the whole comparator sorts both keys descending: runs started at the same time
        // with indexes 7 and 9 list 9 first.
        for (ScheduleStatus run : runs)
        {
            // The link is the context path, then the page's URL, then the run's sch_index. The
            // description and return value are escaped, while the times and the status are written
            // as they are.
            sb.append("<tr><td><a href=\"").append(contextPath).append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SCHEDULE_RUN_PERF_INFO))
              .append("?sch_index=").append(run.getScheduleIndex()).append("\">")
              .append(StringUtils.escapeForHTML(descs.get(run.getScheduleId()))).append("</a></td><td>").append(run.getStartTime())
              .append("</td><td>").append(run.getCompletionTime()).append("</td><td>").append(run.getStatusEnum().toString(ctx))
              .append("</td><td>").append(StringUtils.escapeForHTML(run.getReturnValue())).append("</td></tr>\n");
        }
        // The table is closed even when it has no rows.
        return sb.append("</table>").toString();
    }
}
