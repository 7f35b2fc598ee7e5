/*
 * Runs report jobs through a live scheduler inside the test JVM. start creates the schema, stores
 * report scripts in the document store, adds a document-store distribution, and starts a pool with
 * a completion thread and a master thread. stop asks both threads to stop and wakes them through
 * the pool monitor. Tests create a report through a script call, schedule it, and poll
 * ScheduleStatus rows with waitForRun until the run is recorded. The threads are shared across
 * tests, so each test depends on what earlier runs left in the pool.
 */
package ralsanix.threads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import austin.appsvr.current.web.WebApplicationTest;
import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.DestinationEnum;
import austin.enum_.gen.ExecutableEnum;
import austin.enum_.gen.LocModeEnum;
import austin.enum_.gen.ScheduleStatusEnum;
import austin.enum_.gen.ScheduleTypeEnum;
import austin.interpreter.engine.Script;
import austin.util.StringUtils;
import austin.util.common.Attributes;

import java.io.StringReader;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import welvelix.common.Distribution;

import fenririo.common.Consoles;

import qualerix.common.Report;
import qualerix.common.ReportMgr;
import qualerix.interfaces.IReport;
import ralsanix.common.Job;
import ralsanix.common.Schedule;
import ralsanix.common.ScheduleStatus;

/**
 * The scheduler's threads as Scheduler.main starts them after the licence check: a worker pool,
 * the completion thread and the master thread, running due schedules of report jobs.
 */
public class SchedulerJobsTest
{
    static AustinContext ctx;
    static SchedulerThreadPool pool;
    static MasterThread master;
    static CompletionThread completion;
    static int destId;

    @BeforeClass
    public static void start() throws Exception
    {
        TestDB.createSchema();
        ctx = AustinContext.getInitializedContext("democo", "Admin");
        // Three report scripts: one writes a line of output, one sleeps so that a run stays busy,
        // and one loops over getCategoryTreeNamesList long enough to be stopped mid-run.
        ctx.getDocStoreMgr().create("scripts/reports/SCH_TEST", false).setContent("out.writeln(\"stock report\");");
        ctx.getDocStoreMgr().create("scripts/reports/SCH_SLOW", false).setContent("sleep(\"1500\");");
        ctx.getDocStoreMgr().create("scripts/reports/SCH_LOOP", false).setContent("for (i = 0; i < 10000000; i++) { getCategoryTreeNamesList(); }");
        HashMap dest = new HashMap();
        dest.put("distribution_name", "sch reports");
        dest.put("destination", DestinationEnum.DOC_STORE_ENUM.db);
        dest.put("type", LocModeEnum.STAGING_AREA_ENUM.db);
        dest.put("path", "delivered/");
        destId = Distribution.createDistribution(ctx, dest).getDistributionId();
        pool = new SchedulerThreadPool("test", 2, null);
        completion = new CompletionThread(pool);
        completion.start();
        master = new MasterThread(pool, 100, 10);
        master.start();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        master.pleaseStop();
        completion.pleaseStop();
        // Waking every thread that waits on the pool monitor lets them notice the stop request;
        // each join then waits at most five seconds.
        synchronized (pool.m_monitor)
        {
            pool.m_monitor.notifyAll();
        }
        master.join(5000);
        completion.join(5000);
    }

    /**
     * A report made by the script operation newReport(report name, script name, distribution).
     */
    static Report newReport(String name, String type)
    {
        HashMap vars = new HashMap();
        // The name and type are spliced into the script text with no escaping, so they must not
        // contain a double quote. The report comes back through the variable r.
        Script.getScript(ctx, new StringReader("r = newReport(\"" + name + "\", \"" + type + "\", getDistributionByName(\"sch reports\"));"))
            .run(ctx, vars);
        return (Report)vars.get("r");
    }

    static ScheduleStatus waitForRun(int scheduleId) throws InterruptedException
    {
        // Polls every 100 ms for up to 300 tries, about 30 seconds, and returns the first status
        // row as soon as one exists.
        for (int i = 0; i < 300; i++)
        {
            ScheduleStatus[] st = ScheduleStatus.getById(ctx, scheduleId);
            if (st.length > 0)
            {
                return st[0];
            }
            Thread.sleep(100);
        }
        throw new AssertionError("schedule " + scheduleId + " did not run");
    }

    @Test
    public void scheduledJobRunsOnceAndItsStatusIsRecorded() throws Exception
    {
        Report report = newReport("stock", "SCH_TEST");
        // scheduleNow returns the new schedule's id, which keys both the status rows and
        // Schedule.getById.
        int sch = report.scheduleNow();
        ScheduleStatus st = waitForRun(sch);
        assertEquals(ScheduleStatusEnum.COMPLETED_ENUM, st.getStatusEnum());
        assertEquals("The report was successfully generated", st.getReturnValue());
        // A run-now schedule is disabled once it has run, so the master thread does not pick it up
        // again.
        assertEquals(Schedule.DISABLED, Schedule.getById(ctx, sch).getEnabled());
        String[] out = ctx.getDocStoreMgr().getSubTree("reports/");
        boolean found = false;
        for (int i = 0; i < out.length; i++)
        {
            // The output document's path is not fixed, so any report.out under reports/ whose
            // content starts with the script's line counts.
            found |= out[i].endsWith("/report.out") && ctx.getDocStoreMgr().get(out[i]).getContent().startsWith("stock report");
        }
        assertTrue(found);
        Report listed = (Report)((ReportMgr)ctx.getReportMgr()).getReportsByType("SCH_TEST")[0];
        IReport[] all = ctx.getReportMgr().getAllReports();
        for (int i = 0; i < all.length; i++)
        {
            if (all[i].getName().equals("stock"))
            {
                // The same report found in the list of all reports must carry the same job and
                // destination ids.
                assertEquals(listed.getJobId() + " " + listed.getDestinationId(), ((Report)all[i]).getJobId() + " " + all[i].getDestinationId());
            }
        }
        assertEquals("stock SCH_TEST sch reports", listed.getName() + " " + listed.getType() + " " + listed.getDestinationName());
        assertEquals(report.getJobId() + " " + destId, listed.getJobId() + " " + listed.getDestinationId());
        // the run's performance information, from where the job's runs link it
        WebApplicationTest.start();
        try
        {
            java.net.http.HttpClient c = WebApplicationTest.loggedIn();
            String link = "/pages/schedule_run_perf_info.jsp?sch_index=" + st.getScheduleIndex();
            // a second run of the job (a schedule of its own) is listed first
            String later = "?sch_index=" + waitForRun(report.scheduleNow()).getScheduleIndex() + "\"";
            String runs = WebApplicationTest.get(c, "/pages/job_details.jsp?job_id=" + report.getJobId()).body();
            assertTrue(runs, Consoles.inOrder(runs, later, link + "\""));
            String page = WebApplicationTest.get(c, link).body();
            // a tree: the job's own step first, each step before the steps inside it, every div closed
            assertTrue(page, Consoles.inOrder(page, "Executable::qualerix.common.ReportExe", "ScriptCache::getScript", "Script::parsing"));
            assertEquals(StringUtils.countOccurences(page, "<div"), StringUtils.countOccurences(page, "</div>"));
        }
        finally
        {
            WebApplicationTest.stop();
        }
    }

    @Test
    public void failingJobIsRecordedAsAnError() throws Exception
    {
        Attributes params = new Attributes();
        params.setValue("report_id", "987654");
        // A report job whose report_id names no report. The run fails, and its error text carries
        // that id.
        Job job = new Job(ctx, ExecutableEnum.REPORTEXE_ENUM, "broken report", ctx.getSecurityContext().getUserId(),
                          ctx.getCompanyId(), params, 'R');
        // The immediate schedule is added before insertToDb, so it is stored with the job and the
        // master thread can run it at once.
        Schedule sch = new Schedule(ctx, -1, "now", ScheduleTypeEnum.IMMEDIATE_ENUM);
        job.addSchedule(sch);
        job.insertToDb();
        ScheduleStatus st = waitForRun(sch.getScheduleId());
        assertEquals(ScheduleStatusEnum.ERROR_ENUM, st.getStatusEnum());
        assertTrue(st.getReturnValue(), st.getReturnValue().indexOf("Invalid report id:987654") >= 0);
    }

    @Test
    public void aRunningJobIsNotStartedAgain() throws Exception
    {
        Report slow = newReport("slow", "SCH_SLOW");
        int first = slow.scheduleNow();
        // Waits up to five seconds for a worker to become busy, so the second schedule is created
        // while the first run is still going.
        for (int i = 0; i < 100 && pool.getNumberOfBusyThreads() == 0; i++)
        {
            Thread.sleep(50);
        }
        int second = slow.scheduleNow();
        assertEquals(ScheduleStatusEnum.COMPLETED_ENUM, waitForRun(first).getStatusEnum());
        // The extra half second gives the master thread time to pick up the second schedule. That
        // schedule must still have no status and must be disabled.
        Thread.sleep(500);
        assertEquals(0, ScheduleStatus.getById(ctx, second).length);
        assertEquals(Schedule.DISABLED, Schedule.getById(ctx, second).getEnabled());
    }

    @Test
    public void aStoppedJobEndsAtItsNextDatabaseCall() throws Exception
    {
        int sch = newReport("loop", "SCH_LOOP").scheduleNow();
        for (int i = 0; i < 100 && pool.getNumberOfBusyThreads() == 0; i++)
        {
            Thread.sleep(50);
        }
        // Gives the loop time to start running before the first busy thread is killed.
        Thread.sleep(300);
        pool.GetBusyThreads()[0]._kill();
        ScheduleStatus st = waitForRun(sch);
        assertEquals(ScheduleStatusEnum.ERROR_ENUM, st.getStatusEnum());
        assertEquals("The Job was stopped by user request", st.getReturnValue());
    }

    @Test
    public void aReportNameWithoutReportFindsNone() throws Exception
    {
        assertEquals(null, ctx.getReportMgr().getReportByName("no such report"));
    }
}
