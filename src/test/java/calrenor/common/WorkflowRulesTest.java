/*
 * Exercises workflow behaviour against one shared schema: each test builds its own workflow,
 * source catalog and collaboration area under names no other test uses, checks entries out, moves
 * them between steps by exit value and asserts which step holds which keys. Moves take a context,
 * so a test can act as a given user or inside a transaction of its own. The fixture is set up once
 * for the whole class, so no test may rely on running before or after another.
 */
package calrenor.common;

import static calrenor.common.WorkflowFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.WorkEntryStateEnum;
import austin.enum_.gen.WorkflowPerformerTypeEnum;
import austin.enum_.gen.WorkflowStepTypeEnum;
import austin.util.Checks;

import java.util.Date;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

import alsanor.interfaces.ICatalog;
import calrenor.common.steps.StepAtPath;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;
import calrenor.interfaces.IWorkflow;
import calrenor.interfaces.IWorkflowStep;

/**
 * The rules the workflow jobs rest on: routing by exit value, approval counting by user and role,
 * which deadline is effective, checkout conflicts, step paths in nested workflows, and when posted events are
 * handled.
 */
public class WorkflowRulesTest {

    @BeforeClass
    public static void data() {
        // Runs once before all tests; every test then shares this context and data, which is why
        // names must not repeat between tests.
        setUp();
    }

    @Test
    public void entriesLeaveByTheirExitValueOrTheDefaultOne() {
        IWorkflow w = ctx.getWorkflowMgr().newWorkflow("WflRoute", null);
        // Routes: Edit leaves by DONE to Check; Check leaves by REJECTED to Failure and by
        // APPROVED back to Edit; the initial step leaves by SUCCESS to Edit.
        w.addStep(WorkflowStepTypeEnum.MODIFY_ENUM, "Edit").addNextStep("DONE", "Check", false);
        IWorkflowStep check = w.addStep(WorkflowStepTypeEnum.OR_APPROVAL_ENUM, "Check");
        check.addNextStep("REJECTED", "Failure", false);
        check.addNextStep("APPROVED", "Edit", false);
        w.getInitialStep().addNextStep("SUCCESS", "Edit", false);
        w.toDB(2);
        ICatalog src = catalog("WflShopRoute", new String[] {"X1", "X2", "X3"});
        ICollaborationArea ca = area("WflAreaRoute", ctx.getWorkflowMgr().getWorkflowByName("WflRoute"), src);
        ca.checkOutEntries(list(new Object[] {"X1", "X2", "X3"}));
        move(ctx, "WflAreaRoute", "X1", "Edit", "DONE");
        move(ctx, "WflAreaRoute", "X2", "Edit", "DONE");
        move(ctx, "WflAreaRoute", "X3", "Edit", "DONE");
        assertEquals("[X1, X2, X3]", keysIn(ca, "Check"));

        // an exit value the step does not have: the first in sorted order, APPROVED
        move(ctx, "WflAreaRoute", "X1", "Check", "MAYBE");
        // FIXIT is not one of Check's exit values either, yet X2 ends in the Fixit step instead of
        // taking the default.
        move(ctx, "WflAreaRoute", "X2", "Check", "FIXIT");
        move(ctx, "WflAreaRoute", "X3", "Check", "REJECTED");
        assertEquals("[X1]", keysIn(ca, "Edit"));
        assertEquals("[X2]", keysIn(ca, "Fixit"));
        assertEquals("[]", keysIn(ca, "Check"));
        // X3 went to Failure and is no longer counted: of the 3 checked out, X1 in Edit and X2 in
        // Fixit remain.
        assertEquals(2, ca.getAllEntriesCount());
    }

    @Test
    public void andApprovalWaitsForEveryUserAndRole() {
        user("wfl_ann", new String[] {"WflReviewers"});
        user("wfl_bob", null);
        ICatalog src = catalog("WflShopRole", new String[] {"Y1"});
        // Two performers must both approve: the role WflReviewers, which only wfl_ann holds, and
        // the user wfl_bob.
        IWorkflow w = reviewWorkflow("WflRole", WorkflowStepTypeEnum.AND_APPROVAL_ENUM, new Object[] {
            new WorkflowPerformer(ctx, role("WflReviewers"), WorkflowPerformerTypeEnum.ROLE_ENUM), userPerformer("wfl_bob")});
        ICollaborationArea ca = area("WflAreaRole", w, src);
        ca.checkOutEntries(list(new Object[] {"Y1"}));
        move(ctx, "WflAreaRole", "Y1", "Edit", "DONE");
        move(as("wfl_bob"), "WflAreaRole", "Y1", "Check", "APPROVED");
        assertEquals("[Y1]", keysIn(ca, "Check"));
        // A second approval by the same user is not counted again, so the role's approval is still
        // missing.
        move(as("wfl_bob"), "WflAreaRole", "Y1", "Check", "APPROVED");
        assertEquals("[Y1]", keysIn(ca, "Check"));
        move(as("wfl_ann"), "WflAreaRole", "Y1", "Check", "APPROVED");
        // Once wfl_ann approves for the role, every performer has approved and the entry leaves
        // the area.
        assertEquals(0, ca.getAllEntriesCount());
    }

    @Test
    public void theEarliestDeadlineOfAreaAndStepsIsEffective() {
        IWorkflow w = reviewWorkflow("WflDead", WorkflowStepTypeEnum.OR_APPROVAL_ENUM, new Object[] {userPerformer("Admin")});
        // The step deadline is a duration of 60000 ms, while the area deadlines below are absolute
        // dates.
        w.getStep("Check").setDeadline(new WorkflowDeadline(60000L));
        w.toDB(2);
        ICollaborationArea ca = area("WflAreaDead", w, catalog("WflShopDead", new String[0]));
        IStepAtPath check = step(ca, "Check");
        long now = System.currentTimeMillis();

        ca.setDeadline(new WorkflowDeadline(new Date(now + 3600000L)));
        // Area at now + 1 h, step at about now + 60 s: the step's is earlier, so it wins and the
        // result carries the step's id.
        WorkflowDeadline.StepAtPathIdAndDate d = WorkflowDeadline.effectiveDeadline(ctx, ca, check);
        assertEquals(check.getId(), d.getId());
        // The step's 60 s are counted from a time taken inside the call rather than from now, so
        // only a 5 s margin is asserted.
        assertTrue(Math.abs(d.getDate().getTime() - (now + 60000L)) < 5000);

        ca.setDeadline(new WorkflowDeadline(new Date(now + 10000L)));
        // Area at now + 10 s is earlier than the step's now + 60 s, so the area wins: its id is
        // the default path id and its date comes back exactly.
        d = WorkflowDeadline.effectiveDeadline(ctx, ca, check);
        assertEquals(Checks.PATH_ID_DEFAULT_VALUE, d.getId());
        assertEquals(now + 10000L, d.getDate().getTime());

        ca.setDeadline(new WorkflowDeadline());
        // With no area deadline and no deadline on Edit there is no date at all.
        assertNull(WorkflowDeadline.effectiveDeadline(ctx, ca, step(ca, "Edit")).getDate());
    }

    @Test
    public void anEntryIsCheckedOutOnceForTheSameAttributes() {
        ICatalog src = catalog("WflShopTwice", new String[] {"Z1"});
        ICollaborationArea one = area("WflAreaTwice1", reviewWorkflow("WflTwice1", WorkflowStepTypeEnum.OR_APPROVAL_ENUM,
            new Object[] {userPerformer("Admin")}), src);
        ICollaborationArea two = area("WflAreaTwice2", reviewWorkflow("WflTwice2", WorkflowStepTypeEnum.OR_APPROVAL_ENUM,
            new Object[] {userPerformer("Admin")}), src);
        HashMap status = one.checkOutEntries(list(new Object[] {"Z1"}));
        assertEquals(WorkEntryStateEnum.CHECKOUT_SUCCESSFUL_ENUM.db, status.get("Z1"));
        status = one.checkOutEntries(list(new Object[] {"Z1"}));
        // Checking out the same key again in the same area is reported, not repeated.
        assertEquals(WorkEntryStateEnum.ALREADY_CHECKEDOUT_ENUM.db, status.get("Z1"));
        status = two.checkOutEntries(list(new Object[] {"Z1"}));
        // The second area, on the same source, cannot take Z1 while the first holds it; the counts
        // confirm only the first area has an entry.
        assertEquals(WorkEntryStateEnum.ATTRIBUTE_LOCKED_ENUM.db, status.get("Z1"));
        assertEquals(1, one.getAllEntriesCount());
        assertEquals(0, two.getAllEntriesCount());
    }

    @Test
    public void aNewAreaTakesTheLinkedCatalogsOfItsSource() {
        ICatalog linked = catalog("WflShopLinked", new String[0]);
        ICatalog src = catalog("WflShopLinks", new String[0]);
        // The link is stored with an update before the area is made from src, so the area can take
        // it over.
        src.addLinkedCatalog(linked.getId(), "WflSpec/name", "WflSpec/id");
        src.toDB(DatabaseActionEnum.UPDATE);
        ICollaborationArea ca = area("WflAreaLinks", reviewWorkflow("WflLinks", WorkflowStepTypeEnum.OR_APPROVAL_ENUM,
            new Object[] {userPerformer("Admin")}), src);
        ICatalog areaCtg = ctx.getCatalogMgr().getCatalogById(ca.getContainer().getId());
        assertEquals(1, areaCtg.getCatalogMap().size());
        assertEquals(src.getCatalogMap(), areaCtg.getCatalogMap());
    }

    /**
     * An event posted in the poster's transaction is handled, on the processor's thread, once that
     * transaction is committed; a rollback drops it.
     */
    @Test
    public void eventsPostedInATransactionAreHandledAfterItsCommit() {
        ICatalog src = catalog("WflShopPost", new String[] {"Q1"});
        ICollaborationArea ca = area("WflAreaPost", reviewWorkflow("WflPost", WorkflowStepTypeEnum.OR_APPROVAL_ENUM,
            new Object[] {userPerformer("Admin")}), src);
        ca.checkOutEntries(list(new Object[] {"Q1"}));
        AustinContext c = AustinContext.getInitializedContext("acme", "Admin");
        c.getDBContext().useTransaction();
        move(c, "WflAreaPost", "Q1", "Edit", "DONE");
        c.getDBContext().rollback();
        assertEquals("[Q1]", keysIn(ca, "Edit"));

        c.getDBContext().useTransaction();
        move(c, "WflAreaPost", "Q1", "Edit", "DONE");
        // Inside the still open transaction the move is not yet visible: Q1 stays in Edit until
        // the commit.
        assertEquals("[Q1]", keysIn(ca, "Edit"));
        c.getDBContext().commit();
        assertEquals("[Q1]", keysIn(ca, "Check"));
    }

    @Test
    public void stepPathsNameStepsOfNestedWorkflows() {
        IWorkflow inner = ctx.getWorkflowMgr().newWorkflow("WflPathInner", null);
        inner.addStep(WorkflowStepTypeEnum.MODIFY_ENUM, "Work");
        inner.toDB(2);
        IWorkflow outer = ctx.getWorkflowMgr().newWorkflow("WflPathOuter", null);
        outer.addNestedWorkflowStep(inner.getId(), "Sub", "", null, null, null, null, null, null);
        outer.toDB(2);
        // The outer workflow is read back by name after saving, and the step paths below are
        // resolved from that copy.
        outer = ctx.getWorkflowMgr().getWorkflowByName("WflPathOuter");

        IStepAtPath work = StepAtPath.getByTextPath(ctx, outer.getId(), "Sub.Work");
        // An id path joins with '/' the outer workflow id, the nested step's id and the inner
        // step's id; with two step ids in it the depth is 2.
        assertEquals(outer.getId() + "/" + outer.getStep("Sub").getId() + "/" + inner.getStep("Work").getId(), work.getIdPath());
        assertEquals(2, work.pathDepth());
        assertEquals("WflPathInner", work.getWorkflow().getName());
        assertEquals(work.getId(), StepAtPath.getByIdPath(ctx, work.getIdPath()).getId());
        assertEquals("Sub.Work", StepAtPath.getById(ctx, work.getId()).getPathAsText());
        assertEquals("Sub", work.getParent().getPathAsText());
        // Success belongs to the nested workflow and carries its Sub prefix, while Fixit is a
        // top-level step with no prefix.
        assertEquals("Sub.Success", work.getMyWorkflowSuccessStep().getPathAsText());
        assertEquals("Fixit", work.getMyWorkflowFixitStep().getPathAsText());
        assertEquals("Sub.Initial", work.getParent().getNestedWorkflowInitialStep().getPathAsText());
        // An unknown step name yields null, and so does a nested step named without its enclosing
        // step.
        assertNull(StepAtPath.getByTextPath(ctx, outer.getId(), "Sub.Nothing"));
        assertNull(StepAtPath.getByTextPath(ctx, outer.getId(), "Work"));
    }
}
