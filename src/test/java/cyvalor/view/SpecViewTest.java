/*
 * Starts the web application and drives the spec editor's JSP pages through a logged-in HTTP
 * client, posting doit commands and checking fragments of the returned HTML. The tests also check
 * the stored spec through the catalog manager, including at a version tagged before the change.
 * The class works in the trigo company and passes that context to SpecJobsTest, so newSpec builds
 * the spec there. Each test logs in its own client; the web application is started before all
 * tests and stopped after them.
 */
package cyvalor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import austin.appsvr.current.web.WebApplicationTest;
import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.CtgVersionEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.SpecTypeEnum;

import java.net.http.HttpClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import cyvalor.common.SpecJobsTest;
import cyvalor.interfaces.ISpec;

/**
 * The spec editor's page, opened from the catalog console's spec link (and as the spec tree the
 * data entry opens): the node tree, a node's details, a node collapsed, a change posted with the
 * details form and saved after a version tag; and a new spec made from the script wizard's input
 * parameters spec step.
 */
public class SpecViewTest {

    static AustinContext ctx;
    /**
     * Id of ViewSpec, saved once for the class and used as spec_id in the first test's posts.
     */
    static int id;

    @BeforeClass
    public static void start() throws Exception {
        WebApplicationTest.start();
        ctx = AustinContext.getInitializedContext("trigo", "Admin");
        // newSpec builds through SpecJobsTest.ctx, so this must be set before ViewSpec is created.
        SpecJobsTest.ctx = ctx;
        id = SpecJobsTest.newSpec("ViewSpec").toDB(DatabaseActionEnum.INSERT);
        // A catalog is tied to ViewSpec; the first test then expects the catalog console to carry
        // a view link with this spec's id.
        TestDB.catalog(ctx, "ViewedCtg", "ViewSpec");
    }

    @AfterClass
    public static void stop() throws Exception {
        WebApplicationTest.stop();
    }

    /**
     * Posts to the spec editor page and returns only the body. The params are names and values
     * taken in turn, as every call here passes them.
     */
    static String page(HttpClient c, String... params) throws Exception {
        return WebApplicationTest.post(c, "/pages/view_spec.jsp", params).body();
    }

    @Test
    public void openedFromTheCatalogConsoleChangedAndSavedAsANewVersion() throws Exception {
        HttpClient c = WebApplicationTest.loggedIn();
        String console = WebApplicationTest.get(c, "/pages/ctg_console.jsp").body();
        assertTrue(console, console.contains("viewspec_webaction(document.viewspec_webaction_form," + id + ","));
        assertTrue(console, console.contains("action=\"/pages/view_spec.jsp\""));

        // The tag is made before any edit, so the version at the tag is the one read back as old
        // below.
        ctx.getCatalogMgr().insertNewVersion(ctx.getCatalogMgr().getSpecById(id), CtgVersionEnum.MANUAL_MODIFICATIONS_ENUM.db, "tag");
        int tag = ctx.getCatalogMgr().getDescOrderedVersionListForObject(ctx.getCatalogMgr().getSpecById(id))[1].getId();
        String tree = page(c, "doit", "view", "spec_id", "" + id);
        assertTrue(tree, tree.indexOf("perform_node_action(\"detail\", \"ViewSpec/addr/city\")") > 0);
        assertTrue(tree, tree.indexOf("toggleEditView(false, " + id + ")") > 0);
        String specTree = WebApplicationTest.get(c, "/pages/spec_tree.jsp?doit=edit&specid=" + id + "&spec_type=SECONDARY_SPEC").body();
        assertTrue(specTree, specTree.indexOf("save_spec()") > 0 && specTree.indexOf("name=edit value='true'") > 0);
        // Collapsing addr drops its city child from the tree and offers an expand action for addr
        // instead.
        String collapsed = page(c, "doit", "collapse", "spec_id", "" + id, "edit", "true", "node_path", "ViewSpec/addr");
        assertTrue(collapsed, collapsed.indexOf("ViewSpec/addr/city") < 0 && collapsed.indexOf("\"expand\", \"ViewSpec/addr\"") > 0);

        // The details view for price shows NUMBER as the selected type and offers save_spec.
        String detail = page(c, "doit", "detail", "spec_id", "" + id, "edit", "true", "node_path", "ViewSpec/price");
        assertTrue(detail, detail.indexOf("Details for price") > 0);
        assertTrue(detail, detail.indexOf("<option value=\"NUMBER\" selected>") > 0);
        assertTrue(detail, detail.indexOf("save_spec()") > 0);

        // The new weight node is only posted here; the save below stores it, and it is then
        // present in the latest version and absent at the tag.
        page(c, "doit", "new_node", "spec_id", "" + id, "edit", "true", "node_path", "ViewSpec", "node_attr_value", "weight");
        // The detail fields posted with the save set price's maximum occurrence to 5. The stored
        // spec shows 5, while the version at the tag still reads 1.
        String saved = page(c, "doit", "save_spec", "spec_id", "" + id, "edit", "true", "detail_node_path", "ViewSpec/price",
            "_FIELD_name", "price", "_FIELD_MAX_OCCURRENCE", "5", "_FIELD_MIN_OCCURRENCE", "0", "_FIELD_TYPE", "NUMBER");
        // Neither error text may appear on the page the save returns.
        assertTrue(saved, saved.indexOf("could not be saved") < 0 && saved.indexOf("Error processing request") < 0);
        ISpec latest = ctx.getCatalogMgr().getSpecById(id);
        assertEquals(5, latest.getINode("ViewSpec/price").getMaxOccurrence());
        assertTrue(latest.getINode("ViewSpec/weight") != null);
        ISpec old = ctx.getCatalogMgr().getSpecByIdVersion(id, tag);
        assertEquals(1, old.getINode("ViewSpec/price").getMaxOccurrence());
        assertNull(old.getINode("ViewSpec/weight"));
    }

    @Test
    public void newFromTheScriptWizardsSpecStepSavedAndThenOfferedByTheStep() throws Exception {
        HttpClient c = WebApplicationTest.loggedIn();
        // Step 2 of the script editor for ParamsScript offers a new spec of script input type. Its
        // hidden back link returns to step 2.
        String step = WebApplicationTest.post(c, "/pages/edit_script.jsp", "doit", "sel_script_name", "sequence", "2", "tf_script_name", "ParamsScript").body();
        String back = "/pages/edit_script.jsp||Edit Script||<input type=hidden name=sequence value=2>";
        assertTrue(step, step.indexOf("name=doit value=new_with_type>") > 0 && step.indexOf("name=spec_type value='SCRIPT_INPUT_SPEC'") > 0
                   && step.indexOf("sBackLink value=\"" + back + "\"") > 0);
        // Posted without spec_name, the page asks for a name and posts back to the script editor;
        // posted again with the name, it opens an editor titled NewParams.
        String named = WebApplicationTest.post(c, "/pages/spec_tree.jsp", "doit", "new_with_type", "sBackLink", back, "spec_type", "SCRIPT_INPUT_SPEC").body();
        assertTrue(named, named.indexOf("<input name=spec_name") > 0 && named.indexOf("action='/pages/edit_script.jsp'") > 0);
        String editor = WebApplicationTest.post(c, "/pages/spec_tree.jsp", "spec_name", "NewParams", "doit", "new_with_type", "sBackLink", back,
            "spec_type", "SCRIPT_INPUT_SPEC").body();
        assertTrue(editor, editor.indexOf("<h2>NewParams</h2>") > 0 && editor.indexOf("save_spec()") > 0);
        // The spec is not stored yet, so the editor is addressed with spec_id -1 both for adding
        // qty and for saving.
        page(c, "doit", "new_node", "spec_id", "-1", "edit", "true", "node_path", "NewParams", "node_attr_value", "qty");
        page(c, "doit", "save_spec", "spec_id", "-1", "edit", "true", "sBackLink", back);
        ISpec spec = ctx.getCatalogMgr().getSpecByName("NewParams", ctx.getCompanyId());
        assertEquals(SpecTypeEnum.SCRIPT_INPUT_SPEC_ENUM, spec.getSpecType());
        assertTrue(spec.getINode("NewParams/qty") != null);
        // Back at step 2, the new spec's id is offered as an option next to ParamsScript.
        String offered = WebApplicationTest.post(c, "/pages/edit_script.jsp", "sequence", "2", "sBackLink", "").body();
        assertTrue(offered, offered.indexOf("<option value=\"" + spec.getId() + "\">NewParams") > 0 && offered.indexOf("ParamsScript") > 0);
    }

    /** A save that also renames a node in the details form: the node's attribute group lists it under its new name. */
    @Test
    public void aSaveWithADetailChangeRefreshesTheAttributeGroups() throws Exception {
        int grouped = SpecJobsTest.newSpec("GroupedSpec").toDB(DatabaseActionEnum.INSERT);
        // The script puts the spec's id and price nodes into a general attribute group, whose id
        // is then looked up by name.
        austin.interpreter.engine.Script.getScript(ctx, new java.io.StringReader("g = newAttrGroup(\"ViewGroup\", \"GENERAL\");\n"
            + "addAttributeToAttrGroup(g, \"GroupedSpec/id\");\naddAttributeToAttrGroup(g, \"GroupedSpec/price\");\n")).run(ctx, new java.util.HashMap());
        String group = "" + cyvalor.common.AttrGroup.getIdByName(ctx, "ViewGroup");
        ISpec spec = ctx.getCatalogMgr().getSpecById(grouped);
        // the group's nodes ordered by name: price comes after id
        String ordered = "" + cyvalor.common.AttrGroup.getOrderedSpecNodeIdListForIds(ctx, group, 999999999);
        assertTrue(ordered, ordered.endsWith("::" + spec.getINode("GroupedSpec/price").getId() + "]"));
        HttpClient c = WebApplicationTest.loggedIn();
        page(c, "doit", "detail", "spec_id", "" + grouped, "edit", "true", "node_path", "GroupedSpec/price");
        // Saving with the details form renames price to cost, and the group list is read again
        // afterwards.
        page(c, "doit", "save_spec", "spec_id", "" + grouped, "edit", "true", "detail_node_path", "GroupedSpec/price", "_FIELD_name", "cost");
        // renamed cost, it comes before id
        ordered = "" + cyvalor.common.AttrGroup.getOrderedSpecNodeIdListForIds(ctx, group, 999999999);
        // Cost sorts before id, so id's node is now last.
        assertTrue(ordered, ordered.endsWith("::" + spec.getINode("GroupedSpec/id").getId() + "]"));
    }
}
