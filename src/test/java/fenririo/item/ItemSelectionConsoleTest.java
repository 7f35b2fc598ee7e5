/*
 * Checks the selection console: three selections on LcatA are searched, sorted and one deleted,
 * and a user without the delete right is refused. The setup creates the selections in the order B,
 * A, C and adds a role LselPlain with no rights. The delete test removes only LselB and the denial
 * test targets LselC, so neither test depends on running first.
 */
package fenririo.item;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.enum_.gen.SearchPredicateEnum;
import austin.gendb.GenSecRolRoleTable;
import austin.locale.ResourceList;
import austin.security.SecurityUtils;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

import fenririo.catalog.CatalogConsoleTest;
import fenririo.common.Consoles;

import alsanor.interfaces.ISelection;

/** The selection console: selections searched and sorted by name, one deleted. */
public class ItemSelectionConsoleTest
{
    static AustinContext ctx;

    @BeforeClass
    public static void selections()
    {
        ctx = Consoles.ctx();
        CatalogConsoleTest.catalogs(ctx);
        Consoles.run(ctx, "c = getCtgByName(\"LcatA\");\n"
                        + "saveSelection(newBasicSelection(c, \"LselB\"));\n"
                        + "saveSelection(newBasicSelection(c, \"LselA\"));\n"
                        + "saveSelection(newBasicSelection(c, \"LselC\"));\n"
                        + "createRole(\"LselPlain\");\n");
    }

    static String show(String... params) throws Exception
    {
        return Consoles.show(ctx, ItemSelectionConsole.class, ResourceList.PAGE_OBJ_SELECTIONS_CONSOLE, params);
    }

    @Test
    public void searchesSortsAndDeletes() throws Exception
    {
        // Column 0, begins-with "Lsel", matches only the three test selections.
        String[] search = Consoles.search(0, SearchPredicateEnum.BEGINS_WITH, "Lsel");
        String html = show(search);
        assertTrue(html, Consoles.inOrder(html, "LselA", "LselB", "LselC"));
        ISelection b = ctx.getCatalogMgr().getSelectionByName("LselB");
        // The search is sent along with the delete, sorted on column 0 in order 1. The remaining
        // list then reads LselC before LselA.
        html = show("doit", "del_sel", "selection_id", "" + b.getId(), "table_do_search", "true", "table_search_column", "0",
                    "table_search_function", "" + SearchPredicateEnum.BEGINS_WITH, "table_search_string", "Lsel", "table_sort_column", "0",
                    "table_sort_order", "1");
        assertTrue(html, html.contains("Selection [LselB] deleted successfully."));
        // The success message contains "[LselB]", so only ">LselB<" tells whether LselB is still
        // shown as a row.
        assertTrue(html, Consoles.inOrder(html, "LselC", "LselA") && !html.contains(">LselB<"));
        assertNull(ctx.getCatalogMgr().getSelectionByName("LselB"));
    }

    @Test
    public void aUserWithoutTheDeleteRightCannotDelete() throws Exception
    {
        ArrayList roles = new ArrayList();
        // LselPlain is the new user's only role, so the user holds no right to delete.
        roles.add(GenSecRolRoleTable.getByRoleName(ctx, "LselPlain", ctx.getCompanyId()));
        SecurityUtils.createUser(ctx, "lselplain", "pw", "Plain", "User", "u@example.org", Boolean.TRUE, null, roles, true);
        AustinContext user = AustinContext.getInitializedContext("acme", "lselplain");
        ISelection c = ctx.getCatalogMgr().getSelectionByName("LselC");
        // The request runs under the plain user's context, while the checks afterwards read
        // through the Admin's.
        String html = Consoles.show(user, ItemSelectionConsole.class, ResourceList.PAGE_OBJ_SELECTIONS_CONSOLE,
                                    "doit", "del_sel", "selection_id", "" + c.getId());
        assertTrue(html, html.contains("could <b>NOT</b> be deleted because you do not have the right"));
        assertNotNull(ctx.getCatalogMgr().getSelectionByName("LselC"));
    }
}
