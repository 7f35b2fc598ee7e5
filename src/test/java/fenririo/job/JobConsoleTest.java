/*
 * Checks the job console against three report jobs, each with one daily schedule. Jobs are listed,
 * searched and sorted by description in both directions. One job's schedules are stopped and
 * another job is deleted. The ids in jobs follow the name array, so jobs[0] is LjobB and jobs[2]
 * is LjobC.
 */
package fenririo.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.enum_.gen.ExecutableEnum;
import austin.enum_.gen.ScheduleTypeEnum;
import austin.enum_.gen.SearchPredicateEnum;
import austin.locale.ResourceList;
import austin.util.common.Attributes;

import org.junit.BeforeClass;
import org.junit.Test;

import fenririo.common.Consoles;

import ralsanix.common.Job;
import ralsanix.common.Schedule;

/** The job console: jobs listed, searched and sorted by description, a job's schedules stopped, a job deleted. */
public class JobConsoleTest
{
    static AustinContext ctx;
    /**
     * Index i holds the id of the job named names[i].
     */
    static int[] jobs = new int[3];

    @BeforeClass
    public static void jobs() throws Exception
    {
        ctx = Consoles.ctx();
        // The unsorted order B, A, C makes both sort directions visible.
        String[] names = {"LjobB", "LjobA", "LjobC"};
        for (int i = 0; i < names.length; i++)
        {
            Job job = new Job(ctx, ExecutableEnum.REPORTEXE_ENUM, names[i], ctx.getSecurityContext().getUserId(), ctx.getCompanyId(),
                              new Attributes(), 'R');
            // Exactly one schedule per job, so stopping reports "1 schedules".
            job.addSchedule(new Schedule(ctx, -1, "later", ScheduleTypeEnum.DAILY_ENUM));
            job.insertToDb();
            // The id is read after insertToDb.
            jobs[i] = job.getJobId();
        }
    }

    static String show(String... params) throws Exception
    {
        return Consoles.show(ctx, JobConsole.class, ResourceList.PAGE_OBJ_JOB_CONSOLE, params);
    }

    @Test
    public void listsSearchesAndSortsByDescription() throws Exception
    {
        String[] search = Consoles.search(1, SearchPredicateEnum.BEGINS_WITH, "Ljob");
        // Sort order 0 is ascending and order 1 is descending, both on column 1.
        String up = show(concat(search, "table_sort_column", "1", "table_sort_order", "0"));
        assertTrue(up, Consoles.inOrder(up, "LjobA", "LjobB", "LjobC"));
        String down = show(concat(search, "table_sort_column", "1", "table_sort_order", "1"));
        assertTrue(down, Consoles.inOrder(down, "LjobC", "LjobB", "LjobA"));
        // EQ matches the whole text, so searching LjobA leaves LjobB out.
        assertFalse(show(Consoles.search(1, SearchPredicateEnum.EQ, "LjobA")).contains("LjobB"));
    }

    @Test
    public void stopsSchedulesAndDeletes() throws Exception
    {
        // Stops the schedules of jobs[0], LjobB.
        String html = show("doit", "disable", "job_id", "" + jobs[0]);
        assertTrue(html, html.contains("1 schedules for this job have been successfully Stopped"));
        assertFalse(Job.getById(ctx, jobs[0]).getSchedules()[0].getEnabled() == 'E');

        // Deletes jobs[2], LjobC, while the search is sent again, so the list shown afterwards no
        // longer holds it.
        html = show(concat(Consoles.search(1, SearchPredicateEnum.BEGINS_WITH, "Ljob"), "doit", "delete", "job_id", "" + jobs[2]));
        assertTrue(html, html.contains("Job was successfully deleted"));
        assertFalse(html.contains("LjobC"));
        assertNull(Job.getById(ctx, jobs[2]));
    }

    /**
     * Joins a before b into a new array. The varargs b lets callers add name/value pairs inline.
     */
    static String[] concat(String[] a, String... b)
    {
        String[] c = new String[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }
}
