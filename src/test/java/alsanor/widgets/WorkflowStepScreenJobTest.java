/*
 * Drives the workflow step page and the data entry page of the running web application over HTTP,
 * and checks each outcome in the collaboration area through the API. The class setup runs once for
 * all tests and builds the shared data. It makes a spec with a key node and a name node, a catalog
 * of three items and an attribute group holding every spec node. It adds a workflow whose steps
 * Edit then Check are performed by the admin user, and an area on that workflow with S1 and S2
 * checked out. The tests share that area through the static fields and change its state, for
 * example moving S1 to Check, reserving S2 and checking out S3, and nothing resets it between
 * tests.
 */
package alsanor.widgets;

import static austin.appsvr.current.web.WebApplicationTest.get;
import static austin.appsvr.current.web.WebApplicationTest.loggedIn;
import static austin.appsvr.current.web.WebApplicationTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import austin.appsvr.current.web.WebApplicationTest;
import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.AttributeGroupTypeEnum;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.enum_.gen.WorkflowPerformerTypeEnum;
import austin.enum_.gen.WorkflowStepTypeEnum;
import austin.gendb.GenSecRolRoleTable;
import austin.gendb.GenWflCehCollEntryHistory;
import austin.security.SecurityUtils;

import java.net.CookieManager;
import java.net.http.HttpClient;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.IItem;

import calrenor.common.ColAreaHistory;
import calrenor.common.WorkflowPerformer;
import calrenor.common.steps.StepAtPath;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;
import calrenor.interfaces.IWorkflow;
import calrenor.interfaces.IWorkflowStep;

import cyvalor.common.AttrGroup;
import cyvalor.common.SpecNodeId;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IMutableSpec;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

/**
 * The step screen of a collaboration area: its entries in the grid, reserving one, editing and saving it, moving it to
 * the next step; and a checkout into the area from the data entry screen.
 */
public class WorkflowStepScreenJobTest
{
    /**
     * Admin context of company trigo, made once in start and used by the tests to read the area
     * back through the API.
     */
    private static AustinContext s_ctx;
    /**
     * Reloaded by name after its update, so it holds the area as stored; its id goes into every
     * step page URL.
     */
    private static ICollaborationArea s_area;
    /**
     * The Edit step of the area's workflow; its id selects the step page, and it is the step whose
     * reservations are checked.
     */
    private static IStepAtPath s_edit;

    @BeforeClass
    public static void start() throws Exception
    {
        // Creates the test schema and serves the application, so it has to run before any data is
        // made below.
        WebApplicationTest.start();
        s_ctx = AustinContext.getInitializedContext("trigo", "Admin");
        IMutableSpec spec = s_ctx.getCatalogMgr().newSpec();
        spec.setName("WsSpec");
        spec.setType(SpecTypeEnum.PRIMARY_SPEC_ENUM.db);
        spec.newNode("WsSpec/id");
        // The spec's key is the id node, so setPrimaryKey on each item fills WsSpec/id.
        spec.setPrimaryKeyAttributePath("WsSpec/id");
        spec.newNode("WsSpec/name");
        spec.toDB(DatabaseActionEnum.INSERT);
        // The items below get keys S1 to S3 and names n1 to n3, the values the grid assertions
        // later look for as quoted pairs.
        ICatalog catalog = TestDB.catalog(s_ctx, "WsCatalog", "WsSpec");
        for (int i = 1; i <= 3; i++)
        {
            IItem item = catalog.newItem();
            item.setPrimaryKey("S" + i);
            item.setAttributeValueUsingPath("WsSpec/name", "n" + i);
            item.toDB(DatabaseActionEnum.INSERT, SaveEventTypeEnum.OTHER_ENUM);
        }
        // the steps edit every attribute of the spec
        AttrGroup group = new AttrGroup(s_ctx.getCompanyId(), "WsAll", AttributeGroupTypeEnum.GENERAL_ENUM, "");
        group.save(s_ctx);
        ISpec saved = catalog.getSpec();
        for (Iterator it = saved.getNodeList().iterator(); it.hasNext();)
            AttrGroup.add(s_ctx, group.getId(), new SpecNodeId(saved.getId(), ((INode) it.next()).getId()), false);
        s_ctx.getCtgViewMgr().cleanCacheForAttrGroup(group.getId());

        // A single performer, the context's own user, used for both steps and as the area's admin,
        // so the logged-in Admin may act on every step.
        ArrayList admin = new ArrayList(Arrays.asList(new Object[] {
            new WorkflowPerformer(s_ctx, s_ctx.getSecurityContext().getUserId(), WorkflowPerformerTypeEnum.USER_ENUM)}));
        IWorkflow w = s_ctx.getWorkflowMgr().newWorkflow("WsReview", ContainerTypeEnum.CATALOG_ENUM);
        IWorkflowStep edit = w.addStep(WorkflowStepTypeEnum.MODIFY_ENUM, "Edit");
        IWorkflowStep check = w.addStep(WorkflowStepTypeEnum.MODIFY_ENUM, "Check");
        // Routing: a checked-out entry leaves the initial step by SUCCESS into Edit, Edit's DONE
        // leads to Check, and Check's DONE to Success.
        w.getInitialStep().addNextStep("SUCCESS", "Edit", false);
        edit.addNextStep("DONE", "Check", false);
        check.addNextStep("DONE", "Success", false);
        ArrayList groups = new ArrayList(Arrays.asList(new Object[] {AttrGroup.getByName(s_ctx, "WsAll")}));
        edit.setAttributeGroups(groups);
        check.setAttributeGroups(groups);
        edit.setPerformers(admin);
        check.setPerformers(admin);
        // Only Edit reserves entries, which is why the reservation tests all use the Edit step.
        edit.setReserveEntriesFlag(true);
        w.toDB(2);
        // The workflow is read back by name so the area is built on the stored workflow, with the
        // catalog as its source container.
        s_area = s_ctx.getWorkflowMgr().newCollaborationArea("WsArea", s_ctx.getWorkflowMgr().getWorkflowByName("WsReview"), catalog);
        s_area.setAdminPerformers(admin, WorkflowPerformerTypeEnum.USER_ENUM);
        s_area.toDB(DatabaseActionEnum.UPDATE);
        s_area = s_ctx.getWorkflowMgr().getCollaborationAreaByName("WsArea");
        // S1 and S2 enter Edit through the SUCCESS route; S3 stays only in the catalog for the
        // data entry checkout test.
        s_area.checkOutEntries(new ArrayList(Arrays.asList(new Object[] {"S1", "S2"})));
        s_edit = StepAtPath.getByTextPath(s_ctx, s_area.getWorkflow().getId(), "Edit");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        // Only the server is stopped; the data made in start stays in the schema.
        WebApplicationTest.stop();
    }

    /** The keys of the area's entries in the step, in order. */
    private static String keysIn(String a_sStep) throws Exception
    {
        // Uses a fresh context and a freshly loaded area instead of s_area, so it reads what the
        // pages stored; with S1 and S3 in the step it returns "[S1, S3]".
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        ICollaborationArea area = ctx.getWorkflowMgr().getCollaborationAreaByName("WsArea");
        ArrayList keys = new ArrayList();
        for (Iterator it = area.getAllEntriesInStep(StepAtPath.getByTextPath(ctx, area.getWorkflow().getId(), a_sStep)).getIterator(); it.hasNext();)
            keys.add(((IEntry) it.next()).getPrimaryKey());
        // Sorting makes the returned string independent of the order getAllEntriesInStep yields.
        java.util.Collections.sort(keys);
        return keys.toString();
    }

    /**
     * Widget paths of the step screen; a form field name is such a path followed by the property,
     * such as clicked, checked or value.
     */
    private static final String BAR = "/Main/wWorkflowStepWidget/wWorkflowStepBottomBar/";
    private static final String GRID = "/Main/wWorkflowStepWidget/wMultiEdit/wMultiEditGrid/";

    @Test
    public void anEntryIsReservedAndAnotherMovedToTheNextStep() throws Exception
    {
        HttpClient c = loggedIn();
        String sPage = "/alsanor/item_workflow_step?doit=edit_col_area_items&ca_id=" + s_area.getId() + "&wfl_step_id=" + s_edit.getId()
                       + "&edit_option=ALL";
        get(c, sPage);
        // Selecting pane index 2 shows the grid, whose rows appear in the page as quoted key and
        // name values, S1 before S2.
        String s = post(c, sPage, "/Main/wWorkflowStepWidget/wTabbedPane/selectedPaneIndex", "2").body();
        assertTrue(s, s.indexOf("\"S1\", \"n1\", \"S2\", \"n2\"") > 0);

        // Row 0 is S1, as the grid order asserted above shows; checking it and clicking reserve go
        // in a single post.
        post(c, sPage, GRID + "rowHeader_0/wCheck/checked", "true", BAR + "wReserve/wReserve/clicked", "1");
        assertTrue(s_area.isEntryReserved(s_area.getContainer().getEntryByPrimaryKey("S1"), s_edit));

        // the reserved entry, edited and saved, leaves by the exit value: it is in the next step, with its history
        post(c, sPage, GRID + "cell/value/1/0", "edited", GRID + "rowHeader_0/wCheck/checked", "true", BAR + "wSave/wSave/clicked", "1");
        // Exit value 0 is Edit's only exit, DONE, which routes the entry to Check.
        post(c, sPage, GRID + "rowHeader_0/wCheck/checked", "true", BAR + "wExitValue_0/wButton/clicked", "1");
        assertEquals("[S1]", keysIn("Check"));
        assertEquals("edited", s_area.getContainer().getEntryByPrimaryKey("S1").getAttributeValueUsingPath("WsSpec/name").getValue());
        // Each history row becomes "EVENT step path"; a set collapses repeats, and containsAll
        // ignores order and any further events.
        HashSet events = new HashSet();
        for (Iterator it = ColAreaHistory.getColAreaEntryHistory(s_ctx, "WsArea", "WsReview", "S1").values().iterator(); it.hasNext();)
        {
            GenWflCehCollEntryHistory r = (GenWflCehCollEntryHistory) it.next();
            events.add(r.getEvent() + " " + r.getStepPath());
        }
        assertTrue(events.toString(), events.containsAll(Arrays.asList(new String[] {"SAVEENTRY Edit", "LEAVESTEP Edit", "ENTERSTEPS Check"})));
    }

    /** The step screen, asked for an action other than editing, no longer shows the step it showed before. */
    @Test
    public void anotherActionClearsTheStepShownBefore() throws Exception
    {
        HttpClient c = loggedIn();
        String sPage = "/alsanor/item_workflow_step?doit=edit_col_area_items&ca_id=" + s_area.getId() + "&wfl_step_id=" + s_edit.getId()
                       + "&edit_option=ALL";
        assertTrue(get(c, sPage).body().indexOf("/Main/wWorkflowStepWidget/") > 0);
        // The view action goes to the same page within the same session, so the widget tree shown
        // before would remain unless the action cleared it.
        String s = post(c, "/alsanor/item_workflow_step?doit=view").body();
        assertTrue(s, s.indexOf("/Main/wWorkflowStepWidget/") < 0);
    }

    /** With the "reserved by me" option the step screen shows the entries the user (not the first one) reserved. */
    @Test
    public void theReservedByMeOptionShowsTheEntryTheUserReserved() throws Exception
    {
        // The company's Admin role, given to the second user so the step page accepts them.
        ArrayList roles = new ArrayList(Arrays.asList(new Object[] {GenSecRolRoleTable.getByRoleName(s_ctx, "Admin", s_ctx.getCompanyId())}));
        int nUser = SecurityUtils.createUser(s_ctx, "wsme", "pw", "Ws", "Me", "ws@example.org", Boolean.TRUE, null, roles, true).getUserId();
        // The reservation is made through the API for the new user, not through the page.
        s_area.reserveLockForEntry(s_area.getContainer().getEntryByPrimaryKey("S2"), s_edit, nUser);
        // A separate client is needed because loggedIn always signs in as Admin; this one signs in
        // as the new user and keeps its own cookies.
        HttpClient c = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
        post(c, "/login", "username", "wsme", "password", "pw", "company", "trigo");
        String sPage = "/alsanor/item_workflow_step?doit=edit_col_area_items&ca_id=" + s_area.getId() + "&wfl_step_id=" + s_edit.getId()
                       + "&edit_option=RESERVED_BY_ME";
        get(c, sPage);
        String s = post(c, sPage, "/Main/wWorkflowStepWidget/wTabbedPane/selectedPaneIndex", "2").body();
        // Only the entry the signed-in user reserved is expected; S1 and S2 were both checked out
        // into Edit.
        assertTrue(s, s.indexOf("\"S2\", \"n2\"") > 0);
    }

    /** An item checked out on the catalog's data entry screen is in the workflow's first step when the page comes back. */
    @Test
    public void anItemCheckedOutOnTheDataEntryScreenIsInTheFirstStep() throws Exception
    {
        HttpClient c = loggedIn();
        // Search mode of the data entry page for the area's source catalog.
        String sPage = "/alsanor/item_data_entry?doit=search_catalog&ctg_id=" + s_area.getSrcContainer().getId();
        get(c, sPage);
        String sDe = "/Main/wItemDataEntryWidget/";
        // A key search for S3 leaves S3 as the grid's row 0 for the checkout below.
        post(c, sPage, sDe + "wRichSearch/wEntryCommonAttributes/wPkNodeWidget/value/0", "S3",
             sDe + "wRichSearch/wSearchTopBar/wSearch/wSearchButton/clicked", "1");
        // The checkout button's selected value names the target area; checking the row, choosing
        // the area and clicking all go in one post.
        post(c, sPage, sDe + "wMultiEdit/wMultiEditGrid/rowHeader_0/wCheck/checked", "true",
             sDe + "wDataEntryBottomBar/wCheckout/wButton/selectedValue", "WsArea", sDe + "wDataEntryBottomBar/wCheckout/wButton/clicked", "1");
        // Index 0 of the sorted list string is the bracket, so any position of S3 gives an index
        // above 0.
        assertTrue(keysIn("Edit"), keysIn("Edit").indexOf("S3") > 0);
    }

    /** A search on a step's screen finds only the entries in that step, not those of the area's other steps. */
    @Test
    public void aSearchOnAStepScreenFindsOnlyTheEntriesOfThatStep() throws Exception
    {
        // Check holds S1 at most, while S2 was checked out into Edit, so a correct search on
        // Check's screen finds no S2 row.
        IStepAtPath check = StepAtPath.getByTextPath(s_ctx, s_area.getWorkflow().getId(), "Check");
        HttpClient c = loggedIn();
        String sPage = "/alsanor/item_workflow_step?doit=edit_col_area_items&ca_id=" + s_area.getId() + "&wfl_step_id=" + check.getId()
                       + "&edit_option=ALL";
        get(c, sPage);
        String sRs = "/Main/wWorkflowStepWidget/wWflStepRichSearch/";
        post(c, sPage, sRs + "wEntryCommonAttributes/wPkNodeWidget/value/0", "S2", sRs + "wSearchTopBar/wSearch/wSearchButton/clicked", "1");
        String s = post(c, sPage, "/Main/wWorkflowStepWidget/wTabbedPane/selectedPaneIndex", "2").body();
        assertTrue(s, s.indexOf("\"S2\"") < 0);
    }
}
