/*
 * Drives a scheduler job console page. initialize acts on a posted doit value: "disable" stops all
 * schedules of a job and "delete" removes the job. getBasicSearchCriterions limits the listing to
 * the user's own jobs unless the user may view company jobs. Search and sort choices become
 * JobSearchCriteria and JobSortCriteria, and the chosen ids load as a JobSet. Each Job renders as
 * four cells that match the column headers. getJS emits the JavaScript that the row links and
 * buttons call to fill job_id and doit and submit forms.
 */
package fenririo.job;

import austin.context.AustinContext;
import austin.enum_.gen.ConsoleSearchCriteriaEnum;
import austin.enum_.gen.ConsoleSortingCriteriaEnum;
import austin.enum_.gen.SearchPredicateEnum;
import austin.enum_.gen.SortingOrderEnum;
import austin.error.AustinException;
import austin.gendb.GenSchScjJobTable;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.security.ObjectActionInfo;
import austin.util.ButtonList;
import austin.util.Checks;
import austin.util.StringUtils;
import austin.web.webactions.gen.SchRunProgressForJobWA;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import fenririo.common.AbstractConsole;
import fenririo.common.AbstractSearchCriteria;
import fenririo.interfaces.ISearchCriteria;
import fenririo.interfaces.ISortCriteria;

import cyvalor.interfaces.ITrigoObjectSet;

import ralsanix.common.Job;
import ralsanix.common.JobStatus;
import ralsanix.common.Schedule;

public class JobConsole extends AbstractConsole {
    
    private static Logger logger = Logger.getLogger(JobConsole.class.getName());

    /**
     * Four headers fix the cell count of each row, because processTrigoObject sizes its array from
     * this array. The search and sort column arrays line up with it by position.
     */
    private static final String[] ms_aColumnHeaders         = {"Created by",
                                                               "Description",
                                                               "Schedule Information",
                                                               "Action"};

    // search types: creator, job description
    private static final int[] ms_aSearchColumnEnumInts = {28,
                                                           22,
                                                           0,
                                                           0};

    // sort types: creator, job description
    private static final int[] ms_aSortingColumnEnumInts = {20,
                                                            1,
                                                            0,
                                                            0};

    /**
     * Set from the security context each time getBasicSearchCriterions runs.
     */
    private boolean m_bCanViewAllJobs;

    /**
     * Page-level buttons returned by getButtons. Each call to processTrigoObjectSet appends one
     * more button here.
     */
    ButtonList m_buttonList = new ButtonList();
    
    public JobConsole(AustinContext ctx, HttpServletRequest request, JspWriter out, int iConsoleType)
    {
        super(ctx, request, out, iConsoleType);
    }
    
    /**
     * job_id falls back to GenSchScjJobTable.JOB_ID_DEFAULT_VALUE when absent. Any doit other than
     * "disable" or "delete", including the empty default, does nothing beyond super.initialize.
     */
    public void initialize() throws AustinException
    {
        super.initialize();
        String doit = getStringParameter("doit", "");
        int jobId = getIntParameter("job_id", GenSchScjJobTable.JOB_ID_DEFAULT_VALUE);

        /*
         * Call Job.stopAllSchedules method if doit equals disable.
         * This method plays with the database.
         */

        try
        {
            if (doit.equals("disable"))
            {
                try
                {
                    // The transaction makes the stop a single unit. On AustinException it rolls
                    // back and prints a failure message instead of propagating the error.
                    m_ctx.getDBContext().useTransaction();
                    // n is the count returned by stopAllSchedules and is shown to the user. For
                    // example, 3 gives "3 schedules for this job have been successfully Stopped".
                    int n = Job.stopAllSchedules(m_ctx, jobId);

                    m_ctx.getDBContext().commit();
                    m_out.println(UtilBean.showResult(m_ctx, n + " schedules for this job have been " +
                                                             "successfully Stopped"));
                }catch(AustinException e)
                {
                    m_ctx.getDBContext().rollback();

                    m_out.println(UtilBean.showResult(m_ctx,"There was an error stopping the schedules"));
                }
            }
            else if(doit.equals("delete"))
            {
                try
                {
                    m_ctx.getDBContext().useTransaction();
                    // The delete runs in its own transaction, with the same rollback-and-message
                    // handling on AustinException as the disable branch.
                    Job.delById(m_ctx, jobId);

                    m_ctx.getDBContext().commit();

                    m_out.println(UtilBean.showResult(m_ctx, "Job was successfully deleted"));
                }catch(AustinException e)
                {
                    m_ctx.getDBContext().rollback();

                    m_out.println(UtilBean.showResult(m_ctx, "There was an error deleting the job"));
                }
            }
        } catch(Exception e)
        {
            // Other exceptions are caught here and passed to UtilBean.showError rather than
            // propagated. These include one thrown by commit, rollback or writing to m_out.
            UtilBean.showError(m_ctx, "Cannot print status!");
        }
    }

    public String[] getColumnHearders() {return ms_aColumnHeaders;}
    public int []   getSortColumns() { return ms_aSortingColumnEnumInts; }
    /**
     * Creator is the default sort. JobSortCriteria also falls back to creator for any sort type it
     * does not match.
     */
    public int      getDefaultSortColumn() {return ConsoleSortingCriteriaEnum.CREATOR;}
    public int[]    getSearchColumns() {return ms_aSearchColumnEnumInts;}

    /**
     * A user with Scheduler__view_company_jobs gets every job of the company. Anyone else gets a
     * created-by-user-id criterion with an exact match on their own id.
     */
    public List getBasicSearchCriterions()
    {
        List lst = new ArrayList();

        m_bCanViewAllJobs = m_ctx.getSecurityContext().hasAccess(ObjectActionInfo.Scheduler__view_company_jobs);

        if(m_bCanViewAllJobs)
        {
            lst.add( new JobSearchCriteria( m_ctx,
                    ConsoleSearchCriteriaEnum.DEFAULT_ALL_ENUM, 999999999));
        }
        else
        {

            AbstractSearchCriteria criterion = new JobSearchCriteria(  m_ctx,
                                                                ConsoleSearchCriteriaEnum.CREATED_BY_USERID_ENUM, 999999999);

            criterion.setPredicate(SearchPredicateEnum.EXACT_MATCH_ENUM);

            // The user id goes in as text, so 17 becomes "17". JobSearchCriteria compares it with
            // SCJ_USER_ID through getSQLForCondition.
            criterion.setSearchData(m_iUserId + "");

            lst.add( criterion );
        }

        return lst;
    }
    
    /**
     * Builds a criterion from the user's search form by applying the search type, predicate,
     * search data and negation flag.
     */
    public ISearchCriteria getSearchCriterion(ConsoleSearchCriteriaEnum csce, boolean isNeg, SearchPredicateEnum spe, String sData)
    {
        AbstractSearchCriteria alc = new JobSearchCriteria(m_ctx, csce);
        alc.setPredicate(spe);
        alc.setSearchData(sData, true);
        alc.setNegated(isNeg);
        return alc;
    }

    public ISortCriteria getSortCriteria(ConsoleSortingCriteriaEnum csce, SortingOrderEnum soe)
    {
        return new JobSortCriteria(m_ctx, csce, soe);
    }

    
    /**
     * The set is created writable (read-only false). It fetches Jobs for these ids only when a
     * page is requested.
     */
    public ITrigoObjectSet getTrigoObjectSet(int[] ids)
    {
        return new JobSet(m_ctx, ids, false);
    }
    
    /**
     * The argument s is not read. The method appends a button that submits search_stat_form, once
     * per call.
     */
    public void processTrigoObjectSet(ITrigoObjectSet s) throws AustinException
    {
        /*
        * schedule status page button
        */


        m_buttonList.addButton(UtilBean.getSubmitButtonJS(m_ctx, m_ctx.getMap(ResourceList.SCHEDULER_MAP_SEARCHSTATUS),
                "Search Schedule Status Page",
                "onClick='document.search_stat_form.submit(); return false'", true));
    }
    
    /**
     * Returns the cells creator, description link, schedule information and action buttons, in
     * that order. If o is null, the array comes back with all four cells null.
     */
    public String[] processTrigoObject(Object o, int index) throws AustinException
    {
        String[] aCells = null;
        aCells = new String[getColumnHearders().length];

        Job job = (Job) o;

        int cell = 0, jobId;

        boolean hasEnableSchedule = false;

        boolean repeating;

        if(job != null)
        {
            jobId = job.getJobId();
            // Only a recurring flag of 'R' counts as repeating, and only repeating jobs get the
            // add-schedule and disable buttons.
            repeating = (job.getRecurring() == 'R') ? true : false;


                aCells[cell++] = UtilBean.displayUser(m_ctx, job.getUserId() );

                // The description is HTML-escaped before it goes into the link. jobId is an int,
                // so it is placed in the JavaScript call as is.
                aCells[cell++] = "<a href=\'\' onClick='submit_job_detail_form(\"" + jobId + "\"); return false;'>" + StringUtils.escapeForHTML(job.getDescription()) + " </a>";

                ButtonList btnList = new ButtonList();

                // The final button order is: view info, add schedule if repeating, delete, disable
                // if applicable, then run progress.
                btnList.addButton(JobStatus.getHTMLforJob(m_ctx, jobId, "View Job Info"));


            if(repeating)
            {
                btnList.addButton(UtilBean.getSubmitButtonJS(m_ctx, m_ctx.getImage(ResourceList.COMMON_IMAGE_ADD_BUTTON),
                        "onClick='submit_update_schedule(\"" + jobId + "\"); return false'", true));
            }

            btnList.addButton(UtilBean.getSubmitButtonJS(m_ctx, m_ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON),
                    "Delete Job",
                    "onClick='submit_job_action_form(\"" + jobId + "\", \"delete\"); return false'", true));

            Schedule[] aAsSchedules = job.getSchedules();

            int nSchedules = aAsSchedules.length;


            // The loop stops at the first schedule whose enabled flag is 'E', because it only
            // matters whether one exists.
            for(int i=0; i< aAsSchedules.length; i++)
            {
                if(aAsSchedules[i].getEnabled() == 'E')
                {
                    hasEnableSchedule = true;
                    break;
                }
            }


            // Example: a recurring job with 2 schedules, one of them enabled, shows the link "2
            // associated schedules" plus a disable button. A non-recurring job with the same
            // schedules gets no disable button. With 0 schedules, the cell reads "No Associated
            // Schedules".
            if(nSchedules >0)
            {

                aCells[cell++] =
                        "<a href=\'\' onClick='submit_view_schedules_form(\"" + jobId + "\"); return false;'>" + nSchedules + " associated schedules </a>";


                if(repeating && hasEnableSchedule)
                {
                    btnList.addButton(UtilBean.getSubmitButtonJS(m_ctx, m_ctx.getImage(ResourceList.ALERTS_IMAGE_ALARM_DISABLED),
                            "Disable all associated schedules",
                            "onClick='submit_job_action_form(\"" + jobId + "\", \"disable\"); return false'", true));
                }

            }


            else
            {

                aCells[cell++] = "No Associated Schedules";
            }

            // The run-progress button is added for every non-null job, after all the conditional
            // buttons.
            btnList.addButton( (new SchRunProgressForJobWA(m_ctx, jobId, Checks.checkScheduleId(null), Checks.checkScheduleIndex(null))).getSubmit(true));
            // The rendered button list fills the fourth cell, the Action column.
            aCells[cell++] = btnList.toString();
        }

        return aCells;
    }

    public String[] getRowArgumentsForTrigoObject(Object o)
    {
        // One empty argument per column, matching the four headers.
        return new String[] {"","","",""};
    }

    public ButtonList getButtons()
    {
        return m_buttonList;
    }


    /**
     * Each function sets hidden job_id (and doit where used) on a named form and submits it, then
     * returns false so the link does not navigate. submit_job_action_form asks for confirmation
     * with the action word, such as "Are you sure you want to delete this job ?". The doit it
     * posts is what initialize reads on the next request.
     */
    public StringBuffer getJS()
    {
        StringBuffer sb = new StringBuffer("\n");
        sb.append("<script language=\"JavaScript\">\n");

        sb.append("\n");
        sb.append("function submit_change_user()\n");
        sb.append("{\n");
        sb.append("    var f = document.change_user_form;\n");
        sb.append("    f.submit();\n");
        sb.append("    return false;\n");
        sb.append("}\n");

        sb.append("\n");
        sb.append("function submit_update_schedule(id)\n");
        sb.append("{\n");
        sb.append("    var f = document.update_schedule_form;\n");
        sb.append("    f.job_id.value = id;\n");
        sb.append("    f.submit();\n");
        sb.append("    return false;\n");
        sb.append("}\n");

        sb.append("\n");
        sb.append("function submit_job_action_form(id, action)\n");
        sb.append("{\n");
        sb.append("    var f = document." + getTableFormName() + ";\n");
        sb.append("    f.job_id.value = id;\n");
        sb.append("    f.doit.value = action;\n");
        sb.append("    if (!confirm(\"Are you sure you want to \" + action + \" this job ?\"))\n");
        sb.append("    {\n");
        sb.append("        return false;\n");
        sb.append("    }\n");
        sb.append("    f.submit();\n");
        sb.append("    return false;\n");
        sb.append("}\n");

        sb.append("\n");
        sb.append("function submit_view_schedules_form(id)\n");
        sb.append("{\n");
        sb.append("    var f = document.view_schedules_form;\n");
        sb.append("    f.job_id.value = id;\n");
        sb.append("    f.submit();\n");
        sb.append("    return false;\n");
        sb.append("}\n");

        sb.append("\n");
        sb.append("</script>\n");
        sb.append("\n");
        
        return sb;
    }
    
}
