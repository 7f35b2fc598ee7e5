/*
 * Checks that console rows are filtered first by the viewer's privileges and then by the user's
 * search. The setup creates a plain user, lplain, whose only role is Lplain, and three
 * daily-scheduled jobs: LcritAdmin owned by Admin, and LcritMine and LcritOther owned by lplain.
 * The catalogs from CatalogConsoleTest.catalogs also exist, and lplain must not see them.
 */
package fenririo.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.enum_.gen.ExecutableEnum;
import austin.enum_.gen.ScheduleTypeEnum;
import austin.enum_.gen.SearchPredicateEnum;
import austin.gendb.GenSecRolRoleTable;
import austin.locale.ResourceList;
import austin.security.SecurityUtils;
import austin.util.common.Attributes;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

import fenririo.catalog.CatalogConsole;
import fenririo.catalog.CatalogConsoleTest;
import fenririo.job.JobConsole;

import ralsanix.common.Job;
import ralsanix.common.Schedule;

/**
 * A console's rows are the ones every criterion keeps: the basic ones of the user's privileges
 * and the user's search, negated or not.
 */
public class ConsoleCriteriaTest
{
    static AustinContext admin;
    static AustinContext user;

    @BeforeClass
    public static void data() throws Exception
    {
        admin = Consoles.ctx();
        CatalogConsoleTest.catalogs(admin);
        Consoles.run(admin, "createRole(\"Lplain\");\n");
        ArrayList roles = new ArrayList();
        roles.add(GenSecRolRoleTable.getByRoleName(admin, "Lplain", admin.getCompanyId()));
        // The user's context is opened only after createUser has made the user.
        int uid = SecurityUtils.createUser(admin, "lplain", "pw", "Plain", "User", "u@example.org", Boolean.TRUE, null, roles, true).getUserId();
        user = AustinContext.getInitializedContext("acme", "lplain");
        job(admin, admin.getSecurityContext().getUserId(), "LcritAdmin");
        job(admin, uid, "LcritMine");
        job(admin, uid, "LcritOther");
    }

    static void job(AustinContext ctx, int userId, String desc) throws Exception
    {
        // Creates a report job owned by userId and adds a daily schedule before inserting it.
        Job job = new Job(ctx, ExecutableEnum.REPORTEXE_ENUM, desc, userId, ctx.getCompanyId(), new Attributes(), 'R');
        job.addSchedule(new Schedule(ctx, -1, "later", ScheduleTypeEnum.DAILY_ENUM));
        job.insertToDb();
    }

    @Test
    public void aUserSeesOnlyWhatThePrivilegesAllow() throws Exception
    {
        String jobs = Consoles.show(user, JobConsole.class, ResourceList.PAGE_OBJ_JOB_CONSOLE);
        assertTrue(jobs, jobs.contains("LcritMine") && jobs.contains("LcritOther"));
        assertFalse(jobs.contains("LcritAdmin"));
        assertTrue(Consoles.show(admin, JobConsole.class, ResourceList.PAGE_OBJ_JOB_CONSOLE).contains("LcritAdmin"));

        String catalogs = Consoles.show(user, CatalogConsole.class, ResourceList.PAGE_OBJ_CTG_CONSOLE);
        assertFalse(catalogs, catalogs.contains("LcatA"));
    }

    @Test
    public void theSearchNarrowsTheBasicCriteriaAndCanBeNegated() throws Exception
    {
        // A negated CONTAINS search for "mine" on column 1. LcritMine is dropped even though it
        // spells Mine with a capital, so the match ignores case. LcritAdmin stays out through the
        // privilege criterion, not the search.
        String jobs = Consoles.show(user, JobConsole.class, ResourceList.PAGE_OBJ_JOB_CONSOLE, "table_do_search", "true",
                                    "table_search_column", "1", "table_search_function", "" + SearchPredicateEnum.CONTAINS,
                                    "table_search_string", "mine", "table_negate_search_function", "true");
        assertTrue(jobs, jobs.contains("LcritOther"));
        assertFalse(jobs.contains("LcritMine") || jobs.contains("LcritAdmin"));
    }
}
