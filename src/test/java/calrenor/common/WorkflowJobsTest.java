/*
 * Drives workflows and collaboration areas end to end through the static helpers of
 * WorkflowFixture, which all share its one acme context. Data made by one test stays in the
 * database for the rest, so each test gives its catalogs, workflows and areas names of their own.
 * Events are processed synchronously, so an assertion made right after move or postEvent already
 * sees the entry's new step. The deadline and step-job tests start the engine on a background
 * thread and poll for at most 100 rounds of 200 ms. exitOf runs a program's main inside the test
 * JVM and reports its exit status.
 */
package calrenor.common;

import static calrenor.common.WorkflowFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import austin.context.AustinContext;
import austin.enum_.gen.ColAreaEventTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.LockObjectEnum;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.enum_.gen.WorkEntryStateEnum;
import austin.enum_.gen.WorkflowStepTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenWflCehCollEntryHistory;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import org.junit.BeforeClass;
import org.junit.Test;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;
import cyvalor.common.AbstractEntrySet;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntrySet;
import cyvalor.interfaces.IMutableSpec;
import calrenor.common.events.DropEvent;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;
import calrenor.interfaces.IWorkflow;
import calrenor.interfaces.IWorkflowStep;

/**
 * The jobs of workflows and collaboration areas, as a user runs them: define a workflow, make an
 * area over a catalog, run entries through it, approvals, the engine's timeouts, step scripts,
 * history, reservations and drops, nested workflows.
 */
public class WorkflowJobsTest {

    @BeforeClass
    public static void data() {
        // setUp returns at once once the fixture's context exists, so the schema, WflSpec and the
        // WflNames group are made only once however often it is called.
        setUp();
    }

    @Test
    public void defineSaveAndReadBackAWorkflow() {
        // mapWflStepExitValueToNextStep accepts the next step either by name ("Edit") or as a step
        // object (check). Performers and attribute groups are passed as script arrays keyed "0".
        // saveWfl's result is written to out, so a successful save reads back as "true".
        String out = run("wfl = newWorkflow(\"WflDefined\", \"catalog\");\n"
            + "edit = createWflStep(wfl, \"MODIFY\", \"Edit\");\n"
            + "check = createWflStep(wfl, \"OR_APPROVAL\", \"Check\");\n"
            + "mapWflStepExitValueToNextStep(getWflInitialStep(wfl), \"SUCCESS\", \"Edit\");\n"
            + "mapWflStepExitValueToNextStep(edit, \"DONE\", check);\n"
            + "mapWflStepExitValueToNextStep(check, \"APPROVED\", \"Success\");\n"
            + "mapWflStepExitValueToNextStep(check, \"REJECTED\", \"Failure\");\n"
            + "u = []; u[\"0\"] = \"Admin\"; setWflStepPerformerUsers(check, u);\n"
            + "g = []; g[\"0\"] = \"WflNames\"; setWflStepAttributeGroups(edit, g);\n"
            + "setWflStepTimeoutDuration(check, 3600);\n"
            + "out.writeln(saveWfl(wfl));\n");
        assertEquals("true\n", out);

        IWorkflow w = ctx.getWorkflowMgr().getWorkflowByName("WflDefined");
        // Initial, Success, Failure and Fixit exist although the script never made them. The steps
        // the script created follow them, in the order they were created.
        assertEquals("[Initial, Success, Failure, Fixit, Edit, Check]", w.getSteps().keySet().toString());
        assertEquals("[Edit]", w.getInitialStep().getNextStepsForExitValue("SUCCESS").toString());
        IWorkflowStep check = w.getStep("Check");
        assertEquals(WorkflowStepTypeEnum.OR_APPROVAL_ENUM, check.getStepType());
        assertEquals("[Check]", w.getStep("Edit").getNextStepsForExitValue("DONE").toString());
        assertEquals("[Success]", check.getNextStepsForExitValue("APPROVED").toString());
        assertEquals("[Failure]", check.getNextStepsForExitValue("REJECTED").toString());
        assertEquals("Admin", ((WorkflowPerformer) check.getPerformers().get(0)).getName());
        // The timeout duration of 3600 given to the script is read back as 3600000, that is, in
        // milliseconds.
        assertEquals(3600000L, check.getDeadline().getDuration());
        assertEquals("WflNames", ((cyvalor.interfaces.IAttrGroup) w.getStep("Edit").getAttributeGroups().get(0)).getName());
        assertEquals("[Initial, Success, Failure, Fixit, Edit, Check]", java.util.Arrays.asList(w.getStepPaths()).toString());
    }

    @Test
    public void createACollaborationAreaOverACatalog() {
        ICatalog src = catalog("WflShopB", new String[] {"B1"});
        IWorkflow w = reviewWorkflow("WflB", WorkflowStepTypeEnum.OR_APPROVAL_ENUM, new Object[] {userPerformer("Admin")});
        String out = run("ca = newCollaborationArea(\"WflAreaB\", getWflByName(\"WflB\"), getCtgByName(\"WflShopB\"));\n"
            + "u = []; u[\"0\"] = \"Admin\"; setColAreaAdminUsers(ca, u);\n"
            + "saveColArea(ca);\n"
            + "out.writeln(getColAreaName(getColAreaByName(\"WflAreaB\")));\n");
        assertEquals("WflAreaB\n", out);

        // The area is read back through a fresh Admin context, so the script's save must have
        // reached the database.
        ICollaborationArea ca = as("Admin").getWorkflowMgr().getCollaborationAreaByName("WflAreaB");
        assertEquals(w.getId(), ca.getWorkflow().getId());
        assertEquals(src.getId(), ca.getSrcContainer().getId());
        // The area's container is a catalog of its own, flagged as a collaboration area and named
        // after the area.
        assertTrue(((ICatalog) ca.getContainer()).isCollaborationArea());
        assertEquals("WflAreaB", ((ICatalog) ca.getContainer()).getName());
        assertTrue(ca.isUserAdmin("Admin"));

        // found as CollaborationAreaSet's main finds areas: object group and source catalog name
        java.util.ArrayList criteria = new java.util.ArrayList();
        // Two CONTAINS criteria apply together: the object group name must contain "Default", and
        // the source container name must contain "ShopB". The ids are sorted ascending by source
        // container name, and the test requires exactly one match, WflAreaB's id.
        fenririo.common.AbstractSearchCriteria sc = new fenririo.collaboration_area.CollaborationAreaSearchCriteria(ctx,
            austin.enum_.gen.ConsoleSearchCriteriaEnum.ACG_NAME_ENUM, true);
        sc.setPredicate(austin.enum_.gen.SearchPredicateEnum.CONTAINS_ENUM);
        sc.setSearchData("Default", true);
        criteria.add(sc);
        sc = new fenririo.collaboration_area.CollaborationAreaSearchCriteria(ctx,
            austin.enum_.gen.ConsoleSearchCriteriaEnum.SOURCE_CONTAINER_NAME_ENUM, true);
        sc.setPredicate(austin.enum_.gen.SearchPredicateEnum.CONTAINS_ENUM);
        sc.setSearchData("ShopB", true);
        criteria.add(sc);
        int[] ids = new fenririo.common.SortedQueryIdSource(ctx, criteria, new fenririo.collaboration_area.CollaborationAreaSortCriteria(
            ctx, true, austin.enum_.gen.ConsoleSortingCriteriaEnum.SOURCE_CONTAINER_NAME_ENUM,
            austin.enum_.gen.SortingOrderEnum.ASCENDING_ENUM)).getIds();
        assertEquals("[" + ca.getId() + "]", java.util.Arrays.toString(ids));
        // indexOf > 0 requires the name to appear somewhere after the start of the set's text.
        assertTrue(new fenririo.collaboration_area.CollaborationAreaSet(ctx, ids, true).toString().indexOf("WflAreaB") > 0);
    }

    @Test
    public void anAreaOverACatalogWithAHierarchyTakesEntriesInTheScriptThatMadeIt() {
        reviewWorkflow("WflHier", WorkflowStepTypeEnum.OR_APPROVAL_ENUM, new Object[] {userPerformer("Admin")});
        // The hierarchy is saved before the catalog that uses it is made. The item is checked out
        // in the same script, and Initial's SUCCESS exit moves it straight on, so Edit counts 1.
        String out = run("ctr = newCategoryTree(getSpecByName(\"WflSpec\"), \"WflTreeHier\");\nsaveCategoryTree(ctr);\n"
            + "ctg = newCatalog(getSpecByName(\"WflSpec\"), \"WflShopHier\", ctr);\n"
            + "item = ctg.newCtgItem();\nitem.setCtgItemAttrib(\"WflSpec/id\", \"H1\");\nitem.saveCtgItem();\n"
            + "ca = newCollaborationArea(\"WflAreaHier\", getWflByName(\"WflHier\"), ctg);\n"
            + "u = []; u[\"0\"] = \"Admin\"; setColAreaAdminUsers(ca, u);\nsaveColArea(ca);\n"
            + "checkOutEntries(ca, getItemSetForCatalog(ctg));\n"
            + "out.writeln(getItemSetSize(getEntriesInStep(ca, \"Edit\")));\n");
        assertEquals("1\n", out);
    }

    @Test
    public void anAreaOverAHierarchyTakesItsCategoriesIntoItsFirstStep() {
        // The full-name path starts with the hierarchy's name, as in "WflTreeCa/A/C1". Only the
        // category that path names is checked out, so Edit holds one entry, not A as well.
        String out = run("ctr = newCategoryTree(getSpecByName(\"WflSpec\"), \"WflTreeCa\");\n"
            + "buildCategory(ctr, \"A/C1\", \"/\");\nsaveCategoryTree(ctr);\n"
            + "wfl = newWorkflow(\"WflCtr\", \"CATEGORY_TREE\"); edit = createWflStep(wfl, \"MODIFY\", \"Edit\");\n"
            + "mapWflStepExitValueToNextStep(getWflInitialStep(wfl), \"SUCCESS\", \"Edit\");\n"
            + "mapWflStepExitValueToNextStep(edit, \"DONE\", \"Success\");\nsaveWfl(wfl);\n"
            + "ca = newCollaborationArea(\"WflAreaCtr\", wfl, ctr);\n"
            + "u = []; u[\"0\"] = \"Admin\"; setColAreaAdminUsers(ca, u);\nsaveColArea(ca);\n"
            + "p = []; p[\"0\"] = \"WflTreeCa/A/C1\";\ncheckOutEntries(ca, getCategorySetByFullNamePath(ctr, p, \"/\"));\n"
            + "out.writeln(getCountOfEntriesInColAreaStep(ca, \"Edit\"));\n");
        assertEquals("1\n", out);
    }

    /**
     * A category whose new code its source hierarchy already has cannot be saved there when it is
     * checked in: it goes to Fixit, and the source keeps its categories.
     */
    @Test
    public void aCategoryItsHierarchyRefusesAtCheckInGoesToFixit() {
        // WflKeys puts WflSpec/id among Edit's attribute groups, which lets the test change a
        // category's code while it is in that step.
        run("ctr = newCategoryTree(getSpecByName(\"WflSpec\"), \"WflTreeFx\");\n"
            + "buildCategory(ctr, \"A/C1\", \"/\");\nbuildCategory(ctr, \"A/C2\", \"/\");\nsaveCategoryTree(ctr);\n"
            + "g = newAttrGroup(\"WflKeys\", \"GENERAL\"); addAttributeToAttrGroup(g, \"WflSpec/id\");\n"
            + "wfl = newWorkflow(\"WflCtrFx\", \"CATEGORY_TREE\"); edit = createWflStep(wfl, \"MODIFY\", \"Edit\");\n"
            + "mapWflStepExitValueToNextStep(getWflInitialStep(wfl), \"SUCCESS\", \"Edit\");\n"
            + "mapWflStepExitValueToNextStep(edit, \"DONE\", \"Success\");\n"
            + "a = []; a[\"0\"] = \"WflKeys\"; setWflStepAttributeGroups(edit, a); saveWfl(wfl);\n"
            + "ca = newCollaborationArea(\"WflAreaCtrFx\", wfl, ctr);\n"
            + "u = []; u[\"0\"] = \"Admin\"; setColAreaAdminUsers(ca, u);\nsaveColArea(ca);\n"
            + "p = []; p[\"0\"] = \"WflTreeFx/A/C1\";\ncheckOutEntries(ca, getCategorySetByFullNamePath(ctr, p, \"/\"));\n");
        ICollaborationArea ca = ctx.getWorkflowMgr().getCollaborationAreaByName("WflAreaCtrFx");
        // C1 is the only entry in Edit. Changing its code to C2 clashes with the sibling A/C2 that
        // the source hierarchy already has.
        ICategory c1 = (ICategory) ca.getAllEntriesInStep(step(ca, "Edit")).getIterator().next();
        c1.setAttributeValueUsingPath("WflSpec/id", "C2", false);
        c1.getCategoryTree().toDB(DatabaseActionEnum.UPDATE, new ArrayList(), SaveEventTypeEnum.SCRIPT_SAVE_CTR_ENUM);

        // The area's entry now has the key C2, so that is the key the move looks up.
        move(ctx, "WflAreaCtrFx", "C2", "Edit", "DONE");
        assertEquals("[C2]", keysIn(ca, "Fixit"));
        ICategoryTree src = ctx.getCatalogMgr().getCategoryTreeByName("WflTreeFx");
        assertTrue(src.getCategoryByPath("A/C1", "/") != null && src.getCategoryByPath("A/C2", "/") != null);
    }

    @Test
    public void entriesRunThroughTheWorkflowAndBackIntoTheCatalog() {
        ICatalog src = catalog("WflShopC", new String[] {"C1", "C2"});
        IWorkflow w = reviewWorkflow("WflC", WorkflowStepTypeEnum.OR_APPROVAL_ENUM, new Object[] {userPerformer("Admin")});
        ICollaborationArea ca = area("WflAreaC", w, src);

        // checkOutEntries takes primary keys and returns a map from each key to its checkout
        // state's db value.
        HashMap status = ca.checkOutEntries(list(new Object[] {"C1", "C2"}));
        assertEquals(WorkEntryStateEnum.CHECKOUT_SUCCESSFUL_ENUM.db, status.get("C1"));
        assertEquals(WorkEntryStateEnum.CHECKOUT_SUCCESSFUL_ENUM.db, status.get("C2"));
        assertEquals("[C1, C2]", keysIn(ca, "Edit"));

        // Only C1's copy in the area is changed. The move from Edit with DONE takes every entry in
        // Edit, so both C1 and C2 reach Check.
        run("ca = getColAreaByName(\"WflAreaC\");\n"
          + "item = getCtgItemByPrimaryKey(getColAreaContainer(ca), \"C1\");\n"
          + "item.setCtgItemAttrib(\"WflSpec/name\", \"changed\");\n"
          + "item.saveCtgItem();\n"
          + "moveEntriesToNextStep(ca, getEntriesInStep(ca, \"Edit\"), \"Edit\", \"DONE\");\n");
        assertEquals("[C1, C2]", keysIn(ca, "Check"));

        // Both exits end the workflow (Success and Failure), which empties the area. Only the
        // approved C1 carries its change back to the source; the rejected C2 keeps "n-C2".
        move(ctx, "WflAreaC", "C1", "Check", "APPROVED");
        move(ctx, "WflAreaC", "C2", "Check", "REJECTED");
        assertEquals(0, ca.getAllEntriesCount());
        assertEquals("changed", name(src, "C1"));
        assertEquals("n-C2", name(src, "C2"));
        // both are free again: a new checkout succeeds
        status = ca.checkOutEntries(list(new Object[] {"C1", "C2"}));
        assertEquals(WorkEntryStateEnum.CHECKOUT_SUCCESSFUL_ENUM.db, status.get("C1"));
        assertEquals(WorkEntryStateEnum.CHECKOUT_SUCCESSFUL_ENUM.db, status.get("C2"));
    }

    @Test
    public void approvalsNeedTheirPerformers() {
        // user makes each user only when missing, so these calls also work when another test has
        // already made them.
        user("wfl_ann", null);
        user("wfl_bob", null);
        user("wfl_eve", null);
        ICatalog src = catalog("WflShopD", new String[] {"D1", "D2"});
        area("WflAreaAnd", reviewWorkflow("WflAnd", WorkflowStepTypeEnum.AND_APPROVAL_ENUM,
            new Object[] {userPerformer("wfl_ann"), userPerformer("wfl_bob")}), src);
        ICollaborationArea and = ctx.getWorkflowMgr().getCollaborationAreaByName("WflAreaAnd");
        and.checkOutEntries(list(new Object[] {"D1"}));
        move(ctx, "WflAreaAnd", "D1", "Edit", "DONE");
        // wfl_eve is not a performer of Check, so her approval leaves D1 where it is.
        move(as("wfl_eve"), "WflAreaAnd", "D1", "Check", "APPROVED");
        assertEquals("[D1]", keysIn(and, "Check"));
        // AND_APPROVAL needs every performer: ann's approval alone is not enough while bob's is
        // missing.
        move(as("wfl_ann"), "WflAreaAnd", "D1", "Check", "APPROVED");
        assertEquals("[D1]", keysIn(and, "Check"));
        move(as("wfl_bob"), "WflAreaAnd", "D1", "Check", "APPROVED");
        assertEquals(0, and.getAllEntriesCount());

        area("WflAreaOr", reviewWorkflow("WflOr", WorkflowStepTypeEnum.OR_APPROVAL_ENUM,
            new Object[] {userPerformer("wfl_ann"), userPerformer("wfl_bob")}), src);
        ICollaborationArea or = ctx.getWorkflowMgr().getCollaborationAreaByName("WflAreaOr");
        or.checkOutEntries(list(new Object[] {"D2"}));
        move(ctx, "WflAreaOr", "D2", "Edit", "DONE");
        // Under OR_APPROVAL a non-performer is still ignored, but one performer's approval (bob's,
        // below) is enough to move D2 on.
        move(as("wfl_eve"), "WflAreaOr", "D2", "Check", "APPROVED");
        assertEquals("[D2]", keysIn(or, "Check"));
        move(as("wfl_bob"), "WflAreaOr", "D2", "Check", "APPROVED");
        assertEquals(0, or.getAllEntriesCount());
    }

    @Test
    public void theEngineTimesEntriesOutOfAStepWithADeadline() throws Exception {
        ICatalog src = catalog("WflShopT", new String[] {"T1"});
        IWorkflow w = reviewWorkflow("WflT", WorkflowStepTypeEnum.OR_APPROVAL_ENUM, new Object[] {userPerformer("Admin")});
        // A 500 ms deadline whose TIMEOUT exit leads back to Edit. The workflow is saved again so
        // that the area made below uses the changed step.
        w.getStep("Check").setDeadline(new WorkflowDeadline(500L));
        w.getStep("Check").addNextStep("TIMEOUT", "Edit", false);
        w.toDB(2);
        ICollaborationArea ca = area("WflAreaT", w, src);
        ca.checkOutEntries(list(new Object[] {"T1"}));
        move(ctx, "WflAreaT", "T1", "Edit", "DONE");
        assertEquals("[T1]", keysIn(ca, "Check"));
        // Sleeping past the deadline before starting the engine means the engine finds it already
        // expired.
        Thread.sleep(1000);

        startEngine();
        // Polls every 200 ms, 100 times at most (about 20 s), until T1 is back in Edit.
        for (int i = 0; i < 100 && !"[T1]".equals(keysIn(ca, "Edit")); i++)
            Thread.sleep(200);
        assertEquals("[T1]", keysIn(ca, "Edit"));
        assertEquals("[]", keysIn(ca, "Check"));
    }

    @Test
    public void theEngineMovesEntriesOnWhenTheirStepJobIsDone() throws Exception {
        ICatalog src = catalog("WflShopJ", new String[] {"J1"});
        IWorkflow w = reviewWorkflow("WflJ", WorkflowStepTypeEnum.OR_APPROVAL_ENUM, new Object[] {userPerformer("Admin")});
        // Maps the engine's job-success exit value on Check to Success, so a completed step job
        // ends the workflow for the entry.
        w.getStep("Check").addNextStep(WorkflowEngine.JOB_SUCCESSFUL_EXIT_VALUE, "Success", false);
        w.toDB(2);
        ICollaborationArea ca = area("WflAreaJ", w, src);
        ca.checkOutEntries(list(new Object[] {"J1"}));
        run("ca = getColAreaByName(\"WflAreaJ\");\n"
          + "item = getCtgItemByPrimaryKey(getColAreaContainer(ca), \"J1\");\n"
          + "item.setCtgItemAttrib(\"WflSpec/name\", \"by job\");\n"
          + "item.saveCtgItem();\n");
        move(ctx, "WflAreaJ", "J1", "Edit", "DONE");
        // the scheduler ran the job attached to the step (runStepJob) and completed it
        int cmp = ctx.getCompanyId();
        // The schedule row named for the Check step, the step-job row and the completed-schedule
        // row all share schId. The completed row's status is the first character of COMPLETED's db
        // value. Together they make the step job look finished for J1 in Check.
        int schId = austin.gendb.GenSchSchScheduleTable.getSequence(ctx);
        Date now = new Date();
        austin.gendb.GenSchSchScheduleTable.insertAll(ctx, new austin.gendb.GenSchSchSchedule(schId, now, "ColAreaStepJob_Check",
            "O", -1, now, cmp, user("Admin", null), 'E'));
        IEntry e = ca.getContainer().getEntryByPrimaryKey("J1");
        austin.gendb.GenWflCsjCollAreaStepJobTable.insert(ctx, new austin.gendb.GenWflCsjCollAreaStepJob(cmp, ca.getId(),
            e.getId(), step(ca, "Check").getId(), -1, "load", "IMPORT", now, schId));
        austin.gendb.GenSchSccCompletedschedulesTable.insertAll(ctx, new austin.gendb.GenSchSccCompletedschedules(schId, 0,
            "ok", austin.enum_.gen.ScheduleStatusEnum.COMPLETED_ENUM.db.charAt(0), now, now, cmp, user("Admin", null)));

        // Success is reached only through the job exit, so an empty area and the source name "by
        // job" show that the engine moved J1 on and checked in the change.
        startEngine();
        for (int i = 0; i < 100 && ca.getAllEntriesCount() > 0; i++)
            Thread.sleep(200);
        assertEquals(0, ca.getAllEntriesCount());
        assertEquals("by job", name(src, "J1"));
    }

    /** a completed step job whose schedule is gone does not keep the engine from the other jobs **/
    @Test
    public void theEngineGoesOnPastAStepJobItCannotRead() throws Exception {
        ICatalog src = catalog("WflShopJ2", new String[] {"K1"});
        IWorkflow w = reviewWorkflow("WflJ2", WorkflowStepTypeEnum.OR_APPROVAL_ENUM, new Object[] {userPerformer("Admin")});
        w.getStep("Check").addNextStep(WorkflowEngine.JOB_SUCCESSFUL_EXIT_VALUE, "Success", false);
        w.toDB(2);
        ICollaborationArea ca = area("WflAreaJ2", w, src);
        ca.checkOutEntries(list(new Object[] {"K1"}));
        move(ctx, "WflAreaJ2", "K1", "Edit", "DONE");
        int cmp = ctx.getCompanyId();
        // goneId takes a sequence value, but no schedule row is ever written for it. The step-job
        // and completed rows below still point at it.
        int goneId = austin.gendb.GenSchSchScheduleTable.getSequence(ctx);
        int schId = austin.gendb.GenSchSchScheduleTable.getSequence(ctx);
        Date now = new Date();
        austin.gendb.GenSchSchScheduleTable.insertAll(ctx, new austin.gendb.GenSchSchSchedule(schId, now, "ColAreaStepJob_Check",
            "O", -1, now, cmp, user("Admin", null), 'E'));
        IEntry e = ca.getContainer().getEntryByPrimaryKey("K1");
        // goneId comes first in the array, so its rows are inserted before those of the job that
        // has a schedule.
        int[] ids = {goneId, schId};
        for (int i = 0; i < ids.length; i++) {
            austin.gendb.GenWflCsjCollAreaStepJobTable.insert(ctx, new austin.gendb.GenWflCsjCollAreaStepJob(cmp, ca.getId(),
                e.getId(), step(ca, "Check").getId(), -1, "load", "IMPORT", now, ids[i]));
            austin.gendb.GenSchSccCompletedschedulesTable.insertAll(ctx, new austin.gendb.GenSchSccCompletedschedules(ids[i], 0,
                "ok", austin.enum_.gen.ScheduleStatusEnum.COMPLETED_ENUM.db.charAt(0), now, now, cmp, user("Admin", null)));
        }

        startEngine();
        for (int i = 0; i < 100 && ca.getAllEntriesCount() > 0; i++)
            Thread.sleep(200);
        // The area empties only if the engine still handles the job with a schedule after meeting
        // the one without.
        assertEquals(0, ca.getAllEntriesCount());
    }

    /** the engine, made and run the way WorkflowEngine.main does after the licence check **/
    static void startEngine() throws Exception {
        // The logger field is filled by reflection with a logger named after WorkflowEngine before
        // run is called directly.
        Field logger = WorkflowEngine.class.getDeclaredField("logger");
        logger.setAccessible(true);
        logger.set(null, austin.logger.Logger.getLogger(WorkflowEngine.class.getName()));
        final WorkflowEngine we = new WorkflowEngine();
        final Method run = WorkflowEngine.class.getDeclaredMethod("run");
        run.setAccessible(true);
        // Nothing here stops the thread, so each call adds one more engine running alongside those
        // started by earlier tests.
        Thread t = new Thread("wfl_engine_test") {
            public void run() {
                try {
                    run.invoke(we);
                }
                catch (Exception e) {
                    // A failure inside run is only printed; the caller then sees it as a polling
                    // loop that ends with a failing assertion.
                    e.printStackTrace();
                }
            }
        };
        // As a daemon, an engine that never returns does not keep the JVM alive after the tests.
        t.setDaemon(true);
        t.start();
    }

    @Test
    public void stepScriptsRunWhenEntriesEnterLeaveAndTimeOut() {
        ICatalog src = catalog("WflShopS", new String[] {"S1"});
        IWorkflow w = reviewWorkflow("WflS", WorkflowStepTypeEnum.OR_APPROVAL_ENUM, new Object[] {userPerformer("Admin")});
        // The step script stores IN, OUT and TIMEOUT functions. Each writes a document under
        // /wfltest whose content shows which function ran and, for IN and OUT, the size of the
        // entry set (for example "in 1").
        ctx.getDocStoreMgr().create("/scripts/wfltest/edit").setContent(
            "function IN(entrySet) { ctx.getDocStoreMgr().create(\"/wfltest/IN\").setContent(\"in \" + getEntrySetSize(entrySet)); }\n"
          + "function OUT(entrySet) { ctx.getDocStoreMgr().create(\"/wfltest/OUT\").setContent(\"out \" + getEntrySetSize(entrySet)); }\n"
          + "function TIMEOUT(entrySet) { ctx.getDocStoreMgr().create(\"/wfltest/TIMEOUT\").setContent(\"timeout\"); }\n");
        // The workflow is saved again so that the area made below uses Edit's script path.
        w.getStep("Edit").setScriptPath("/scripts/wfltest/edit");
        w.toDB(2);
        ICollaborationArea ca = area("WflAreaS", w, src);
        ca.checkOutEntries(list(new Object[] {"S1"}));
        // The checkout moves S1 into Edit, so IN has run with one entry while OUT has not run yet.
        assertEquals("in 1", ctx.getDocStoreMgr().get("/wfltest/IN").getContent());
        assertNull(ctx.getDocStoreMgr().get("/wfltest/OUT"));
        move(ctx, "WflAreaS", "S1", "Edit", "DONE");
        assertEquals("out 1", ctx.getDocStoreMgr().get("/wfltest/OUT").getContent());

        // a timeout of the entry in Edit runs TIMEOUT
        move(ctx, "WflAreaS", "S1", "Check", "REJECTED");
        ca.checkOutEntries(list(new Object[] {"S1"}));
        // The timeout event is built by hand instead of waiting for the engine. Its deadline step
        // is set to Edit so that Edit's TIMEOUT function is the one that runs.
        calrenor.common.events.TimeoutEvent te = new calrenor.common.events.TimeoutEvent(ctx, ca,
            entry(ctx, ca, "S1"), "", step(ca, "Edit"));
        te.setDeadlineStepAtPathId(step(ca, "Edit").getId());
        ctx.getWorkflowMgr().postEvent(te);
        assertEquals("timeout", ctx.getDocStoreMgr().get("/wfltest/TIMEOUT").getContent());
    }

    @Test
    public void historyListsTheMovesBetweenTwoDates() throws Exception {
        ICatalog src = catalog("WflShopH", new String[] {"H1"});
        IWorkflow w = reviewWorkflow("WflH", WorkflowStepTypeEnum.OR_APPROVAL_ENUM, new Object[] {userPerformer("Admin")});
        ICollaborationArea ca = area("WflAreaH", w, src);
        // Widening the range by 2 s on each side keeps the checkout and the move inside it even
        // when the database's clock rounds the stored times.
        Date from = new Date(System.currentTimeMillis() - 2000);
        ca.checkOutEntries(list(new Object[] {"H1"}));
        move(ctx, "WflAreaH", "H1", "Edit", "DONE");
        Date to = new Date(System.currentTimeMillis() + 2000);

        // Each value of the returned map is one history row for the area.
        HashMap h = ColAreaHistory.getColAreaHistoryByDates(ctx, "WflAreaH", from, to);
        HashSet moves = new HashSet();
        for (Iterator it = h.values().iterator(); it.hasNext();) {
            GenWflCehCollEntryHistory r = (GenWflCehCollEntryHistory) it.next();
            assertEquals("H1", r.getEntryKey());
            assertEquals("WflH", r.getWflName());
            moves.add(r.getEvent() + " " + r.getStepPath());
        }
        assertTrue(moves.toString(), moves.contains(ColAreaEventTypeEnum.ENTERSTEPS_ENUM.db + " Edit"));
        assertTrue(moves.toString(), moves.contains(ColAreaEventTypeEnum.LEAVESTEP_ENUM.db + " Edit"));
        assertTrue(moves.toString(), moves.contains(ColAreaEventTypeEnum.ENTERSTEPS_ENUM.db + " Check"));
        // A range in the first second of the epoch holds none of these moves.
        assertEquals(0, ColAreaHistory.getColAreaHistoryByDates(ctx, "WflAreaH", new Date(0), new Date(1000)).size());

        // the entry's own history, as the script operation gives it: every move, as above
        String rows = run("forEachHmElement(getColAreaEntryHistory(\"WflAreaH\", \"WflH\", \"H1\"), k, v) { out.writeln(k); }\n");
        // Each key is written on its own line, so the number of newlines is the number of rows.
        // For example, three rows give "a\nb\nc\n", whose length minus its length without newlines
        // is 3.
        assertEquals(h.size(), rows.length() - rows.replace("\n", "").length());
    }

    /**
     * The programs, as README gives them: CheckOutEntryProcessor's main checks the items of
     * catalog "master ctg" of trigo out into area "my ctg" (past Initial, when it exits), and
     * CollaborationArea's main checks the area's entries, with their changes, back in.
     */
    @Test
    public void theMainsCheckEntriesOutAndBackIn() throws Exception {
        // A second company, trigo, gets its own spec, catalog, workflow and area through its own
        // context t, as the programs expect.
        AustinContext t = AustinContext.getInitializedContext("trigo", "Admin");
        IMutableSpec spec = t.getCatalogMgr().newSpec();
        spec.setName("MySpec");
        spec.setType(SpecTypeEnum.PRIMARY_SPEC_ENUM.db);
        spec.newNode("MySpec/id");
        spec.setPrimaryKeyAttributePath("MySpec/id");
        spec.newNode("MySpec/name");
        spec.toDB(DatabaseActionEnum.INSERT);
        run(t, "ctg = newCatalog(getSpecByName(\"MySpec\"), \"master ctg\", null);\n"
            + "item = ctg.newCtgItem(); item.setCtgItemAttrib(\"MySpec/id\", \"M1\"); item.saveCtgItem();\n"
            + "item = ctg.newCtgItem(); item.setCtgItemAttrib(\"MySpec/id\", \"M2\"); item.saveCtgItem();\n"
            + "g = newAttrGroup(\"MyNames\", \"GENERAL\"); addAttributeToAttrGroup(g, \"MySpec/name\");\n"
            + "wfl = newWorkflow(\"MyWfl\", \"CATALOG\"); edit = createWflStep(wfl, \"MODIFY\", \"Edit\");\n"
            + "mapWflStepExitValueToNextStep(getWflInitialStep(wfl), \"SUCCESS\", \"Edit\");\n"
            + "mapWflStepExitValueToNextStep(edit, \"DONE\", \"Success\");\n"
            + "a = []; a[\"0\"] = \"MyNames\"; setWflStepAttributeGroups(edit, a); saveWfl(wfl);\n"
            + "ca = newCollaborationArea(\"my ctg\", wfl, ctg); u = []; u[\"0\"] = \"Admin\"; setColAreaAdminUsers(ca, u);\n"
            + "saveColArea(ca);\n");

        // 0 means CheckOutEntryProcessor's main called System.exit(0). Returning without exiting
        // would leave the status at -1.
        assertEquals(0, exitOf(new Main() { public void run() throws Exception { cyvalor.common.CheckOutEntryProcessor.main(new String[0]); } }));
        ICollaborationArea ca = t.getWorkflowMgr().getCollaborationAreaByName("my ctg");
        IStepAtPath edit = calrenor.common.steps.StepAtPath.getByTextPath(t, ca.getWorkflow().getId(), "Edit");
        // Both items of "master ctg" have passed Initial and are waiting in Edit.
        assertEquals(2, ca.getAllEntriesInStep(edit).getSize());

        run(t, "item = getCtgItemByPrimaryKey(getColAreaContainer(getColAreaByName(\"my ctg\")), \"M1\");\n"
            + "item.setCtgItemAttrib(\"MySpec/name\", \"checked in\"); item.saveCtgItem();\n");
        // CollaborationArea's main gets the area by name through dash-prefixed key=value arguments
        // and must also exit with 0.
        assertEquals(0, exitOf(new Main() { public void run() throws Exception { CollaborationArea.main(new String[] {
            "-collaboration_area_name=my ctg", "-company_id=1", "-node_id=0", "-source_catalog_id=0", "-object_group_id=0"}); } }));
        assertEquals(0, ca.getAllEntriesCount());
        IEntry m1 = t.getCatalogMgr().getCatalogByName("master ctg").getEntryByPrimaryKey("M1");
        // The area is empty and M1's change made in the area is now in the source catalog.
        assertEquals("checked in", m1.getAttributeValueUsingPath("MySpec/name").getValue());
    }

    /**
     * Lets a main that throws checked exceptions be passed to exitOf.
     */
    interface Main {
        void run() throws Exception;
    }

    /** the status a main leaves the JVM with; the exit is refused so that the tests' JVM stays **/
    static int exitOf(Main main) throws Exception {
        // A one-element array, so the anonymous SecurityManager can write to it. It keeps -1 when
        // main returns without calling exit.
        final int[] status = {-1};
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allowing every other permission means only exits are intercepted.
            public void checkPermission(java.security.Permission p) {
            }

            public void checkExit(int s) {
                status[0] = s;
                // Throwing stops System.exit from ending the JVM. The exception travels up out of
                // main and is swallowed by the empty catch below.
                throw new SecurityException("exit " + s);
            }
        });
        try {
            main.run();
        }
        catch (SecurityException exit) {
        }
        finally {
            // The previous security manager comes back whether main exits, returns or throws.
            System.setSecurityManager(old);
        }
        return status[0];
    }

    /**
     * An item saved straight into the area's catalog has no source entry mapped: a check-in or a
     * drop of it with another entry fails as a whole, and the caller's rollback (the main's, the
     * drop event's) leaves the source and the area as they were.
     */
    @Test
    public void aCheckInOrDropThatFailsIsReportedAndRolledBack() {
        ICatalog src = catalog("WflShopF", new String[] {"F1"});
        ICollaborationArea ca = area("WflAreaF", reviewWorkflow("WflF", WorkflowStepTypeEnum.OR_APPROVAL_ENUM,
            new Object[] {userPerformer("Admin")}), src);
        ca.checkOutEntries(list(new Object[] {"F1"}));
        run("ctg = getColAreaContainer(getColAreaByName(\"WflAreaF\"));\n"
          + "item = getCtgItemByPrimaryKey(ctg, \"F1\"); item.setCtgItemAttrib(\"WflSpec/name\", \"changed\"); item.saveCtgItem();\n"
          + "item = ctg.newCtgItem(); item.setCtgItemAttrib(\"WflSpec/id\", \"F2\"); item.saveCtgItem();\n");
        // F2 was saved straight into the area's catalog, so of the two entries only F1 has a
        // source entry.
        IEntrySet both = AbstractEntrySet.getEntrySet(ctx, ca.getContainer(), new IEntry[] {
            ca.getContainer().getEntryByPrimaryKey("F1"), ca.getContainer().getEntryByPrimaryKey("F2")});

        // The check-in runs in a transaction so that its failure can be rolled back here. cleanUp
        // runs in finally on every path.
        ctx.getDBContext().useTransaction(true);
        try {
            ca.checkInEntries(both);
            fail("the check-in gave no error");
        }
        catch (AustinException e) {
            ctx.getDBContext().rollback();
        }
        finally {
            ctx.getDBContext().cleanUp();
        }
        assertEquals("n-F1", name(src, "F1"));
        assertEquals("[F1]", keysIn(ca, "Edit"));

        // The drop of both entries also fails, and its rollback leaves F1 in Edit.
        ctx.getWorkflowMgr().postEvent(new DropEvent(ctx, ca, both, "", null));
        assertEquals("[F1]", keysIn(ca, "Edit"));
    }

    /**
     * The source item is locked by another user when its entry is approved: the entry goes to
     * Fixit with its change, and is checked in from there once the lock is gone.
     */
    @Test
    public void anEntryWhoseSourceIsLockedAtCheckInGoesToFixit() throws Exception {
        ICatalog src = catalog("WflShopL", new String[] {"L1"});
        ICollaborationArea ca = area("WflAreaL", reviewWorkflow("WflL", WorkflowStepTypeEnum.OR_APPROVAL_ENUM,
            new Object[] {userPerformer("Admin")}), src);
        ca.checkOutEntries(list(new Object[] {"L1"}));
        run("item = getCtgItemByPrimaryKey(getColAreaContainer(getColAreaByName(\"WflAreaL\")), \"L1\");\n"
          + "item.setCtgItemAttrib(\"WflSpec/name\", \"changed\"); item.saveCtgItem();\n");
        move(ctx, "WflAreaL", "L1", "Edit", "DONE");

        // The id of the item in the source catalog, which is what the other thread locks, not the
        // area's copy.
        final int id = src.getEntryByPrimaryKey("L1").getId();
        final CountDownLatch held = new CountDownLatch(1);
        final CountDownLatch letGo = new CountDownLatch(1);
        // Holds a master lock on the source item from a second Admin context, in its own thread,
        // until letGo opens. releaseLocksForThread must run in that same thread.
        Thread holder = new Thread() {
            public void run() {
                AustinContext other = AustinContext.getInitializedContext("acme", "Admin");
                other.getLockMgr().acquireMasterLock(LockObjectEnum.ITEM_ENUM, id);
                held.countDown();
                try { letGo.await(); } catch (InterruptedException e) { }
                other.getLockMgr().releaseLocksForThread();
            }
        };
        holder.start();
        // Waits until the lock is really held before the approval, so the check-in is sure to meet
        // it.
        held.await();
        move(ctx, "WflAreaL", "L1", "Check", "APPROVED");
        letGo.countDown();
        // Joining waits until the holder has released its locks, so the CHECKIN from Fixit below
        // no longer meets the lock.
        holder.join();
        assertEquals("[L1]", keysIn(ca, "Fixit"));
        assertEquals("n-L1", name(src, "L1"));

        move(ctx, "WflAreaL", "L1", "Fixit", "CHECKIN");
        assertEquals(0, ca.getAllEntriesCount());
        assertEquals("changed", name(src, "L1"));
    }

    @Test
    public void reserveAndReleaseAnEntryThenDropIt() {
        int ann = user("wfl_ann", null);
        ICatalog src = catalog("WflShopR", new String[] {"R1"});
        ICollaborationArea ca = area("WflAreaR", reviewWorkflow("WflR", WorkflowStepTypeEnum.OR_APPROVAL_ENUM,
            new Object[] {userPerformer("Admin")}), src);
        ca.checkOutEntries(list(new Object[] {"R1"}));
        IEntry e = ca.getContainer().getEntryByPrimaryKey("R1");
        IStepAtPath edit = step(ca, "Edit");

        // A second reservation of the same entry and step by the same user is refused.
        assertTrue(ca.reserveLockForEntry(e, edit));
        assertTrue(ca.isEntryReserved(e, edit));
        assertFalse(ca.reserveLockForEntry(e, edit));
        AustinContext annCtx = as("wfl_ann");
        ICollaborationArea annCa = annCtx.getWorkflowMgr().getCollaborationAreaByName("WflAreaR");
        // The step is looked up through ann's context. Her release of Admin's reservation fails,
        // while Admin's own release succeeds.
        assertTrue(annCa.isEntryReservedByAnotherUser(e, StepAtPathOf(annCtx, ca, "Edit"), ann));
        assertFalse(annCa.releaseLockForEntry(e, StepAtPathOf(annCtx, ca, "Edit")));
        assertTrue(ca.releaseLockForEntry(e, edit));
        assertFalse(ca.isEntryReserved(e, edit));

        // Dropping the entry empties the area without changing the source, and R1 can then be
        // checked out again.
        ctx.getWorkflowMgr().postEvent(new DropEvent(ctx, ca, entry(ctx, ca, "R1"), "", null));
        assertEquals(0, ca.getAllEntriesCount());
        assertEquals("n-R1", name(src, "R1"));
        HashMap status = ca.checkOutEntries(list(new Object[] {"R1"}));
        assertEquals(WorkEntryStateEnum.CHECKOUT_SUCCESSFUL_ENUM.db, status.get("R1"));
    }

    /**
     * Does what the fixture's step does, but through the given context, so the step belongs to
     * that context's user.
     */
    static IStepAtPath StepAtPathOf(AustinContext c, ICollaborationArea ca, String path) {
        return calrenor.common.steps.StepAtPath.getByTextPath(c, ca.getWorkflow().getId(), path);
    }

    @Test
    public void aNestedWorkflowStepRunsItsWorkflowAndReturns() {
        // The inner workflow has the single MODIFY step Work, and Work's DONE exit ends it at
        // Success.
        IWorkflow inner = ctx.getWorkflowMgr().newWorkflow("WflInner", null);
        IWorkflowStep work = inner.addStep(WorkflowStepTypeEnum.MODIFY_ENUM, "Work");
        work.addNextStep("DONE", "Success", false);
        work.setAttributeGroups(list(new Object[] {cyvalor.common.AttrGroup.getByName(ctx, "WflNames")}));
        inner.getInitialStep().addNextStep("SUCCESS", "Work", false);
        inner.toDB(2);
        IWorkflow outer = ctx.getWorkflowMgr().newWorkflow("WflOuter", null);
        // The nested step Sub runs WflInner. Sub's SUCCESS exit leads to the outer Success,
        // reached once the inner workflow ends.
        outer.addNestedWorkflowStep(inner.getId(), "Sub", "", null, null, null, null, null, null)
             .addNextStep("SUCCESS", "Success", false);
        outer.getInitialStep().addNextStep("SUCCESS", "Sub", false);
        outer.toDB(2);

        ICatalog src = catalog("WflShopN", new String[] {"N1"});
        ICollaborationArea ca = area("WflAreaN", ctx.getWorkflowMgr().getWorkflowByName("WflOuter"), src);
        ca.checkOutEntries(list(new Object[] {"N1"}));
        // The text path joins the nested step and the inner step with a dot, which gives a depth
        // of 2.
        assertEquals("[N1]", keysIn(ca, "Sub.Work"));
        assertEquals(2, step(ca, "Sub.Work").pathDepth());

        run("ca = getColAreaByName(\"WflAreaN\");\n"
          + "item = getCtgItemByPrimaryKey(getColAreaContainer(ca), \"N1\");\n"
          + "item.setCtgItemAttrib(\"WflSpec/name\", \"nested\");\n"
          + "item.saveCtgItem();\n"
          + "moveEntriesToNextStep(ca, getEntriesInStep(ca, \"Sub.Work\"), \"Sub.Work\", \"DONE\");\n");
        // Leaving Sub.Work with DONE ends the inner workflow and then the outer one, so the entry
        // is checked in with its change and the area empties.
        assertEquals(0, ca.getAllEntriesCount());
        assertEquals("nested", name(src, "N1"));
    }
}
