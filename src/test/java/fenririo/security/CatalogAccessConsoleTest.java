/*
 * Checks the catalog access console with two privileges of role Lcap, on LcatB and LcatA. They are
 * searched by catalog name and shown ascending. The privilege on LcatA, picked by catalog id and
 * role id, is then deleted, and the list shown afterwards keeps only LcatB.
 */
package fenririo.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.enum_.gen.SearchPredicateEnum;
import austin.gendb.GenSecRolRoleTable;
import austin.locale.ResourceList;
import austin.web.webactions.gen.DeleteCtgAccessPrvWA;

import org.junit.BeforeClass;
import org.junit.Test;

import fenririo.catalog.CatalogConsoleTest;
import fenririo.common.Consoles;

/** The catalog access console: the privileges of catalogs by role, searched and sorted by catalog name, one deleted. */
public class CatalogAccessConsoleTest
{
    static AustinContext ctx;

    @BeforeClass
    public static void privileges()
    {
        ctx = Consoles.ctx();
        CatalogConsoleTest.catalogs(ctx);
        // LcatB's privilege is created first, so an ascending list proves the sort.
        Consoles.run(ctx, "createRole(\"Lcap\");\n"
                        + "saveCtgAccessPrv(newCtgAccessPrv(getCtgByName(\"LcatB\"), \"Lcap\"));\n"
                        + "saveCtgAccessPrv(newCtgAccessPrv(getCtgByName(\"LcatA\"), \"Lcap\"));\n");
    }

    static String show(String... params) throws Exception
    {
        return Consoles.show(ctx, CatalogAccessConsole.class, ResourceList.PAGE_OBJ_CTG_ACCESS_CONSOLE, params);
    }

    @Test
    public void searchesSortsAndDeletes() throws Exception
    {
        String[] search = Consoles.search(0, SearchPredicateEnum.BEGINS_WITH, "Lcat");
        String html = show(search);
        assertTrue(html, Consoles.inOrder(html, "LcatA", "LcatB"));
        // The catalog id and the role id together identify the privilege to delete.
        int a = ctx.getCatalogMgr().getCatalogByName("LcatA").getId();
        int role = GenSecRolRoleTable.getByRoleName(ctx, "Lcap", ctx.getCompanyId()).getRoleId();
        // The web action's own DOIT constant is the doit value. The search is sent again so the
        // list is shown after the delete.
        html = show("doit", DeleteCtgAccessPrvWA.DOIT, "ctg_id", "" + a, "role_id", "" + role, "table_do_search", "true",
                    "table_search_column", "0", "table_search_function", "" + SearchPredicateEnum.BEGINS_WITH, "table_search_string", "Lcat");
        assertTrue(html, html.contains("Access privileges successfully deleted"));
        assertTrue(html, html.contains("LcatB"));
        assertFalse(html, html.contains("LcatA"));
    }
}
