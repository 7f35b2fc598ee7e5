/*
 * Drives the catalog console through Consoles.show with request parameters and checks the HTML it
 * returns. The tests cover searching by name prefix or exact name, sorting up and down on column 1
 * and on column 3 (the primary hierarchy), and setting a user's default view. The test data is
 * built once by catalogs(), which other test classes also call with their own context.
 */
package fenririo.catalog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.SearchPredicateEnum;
import austin.gendb.GenSecCviCtgView;
import austin.gendb.GenSecCviCtgViewTable;
import austin.locale.ResourceList;

import org.junit.BeforeClass;
import org.junit.Test;

import fenririo.common.Consoles;

import alsanor.interfaces.ICatalog;

import cyvalor.interfaces.IMutableSpec;

/** The catalog console: catalogs searched and sorted by name, a user's default view of a catalog set from its row. */
public class CatalogConsoleTest
{
    static AustinContext ctx;

    /** Three catalogs LcatB, LcatA, LcatC over the tree Ltree; LcatA has the view Lview. */
    public static void catalogs(AustinContext a_ctx)
    {
        // Returns early when LcatA already exists, so callers from several test classes create the
        // data only once per company.
        if (a_ctx.getCatalogMgr().getCatalogByName("LcatA") != null)
            return;
        IMutableSpec spec = TestDB.primarySpec(a_ctx, "Lspec", new String[] {"id"});
        // The creation order B, A, C differs from the name order, so the ascending check A, B, C
        // cannot pass on creation order alone.
        Consoles.run(a_ctx, "spec = getSpecByName(\"Lspec\");\n"
                         + "ctr = newCategoryTree(spec, \"Ltree\");\n"
                         + "saveCategoryTree(ctr);\n"
                         + "newCatalog(spec, \"LcatB\", ctr);\n"
                         + "a = newCatalog(spec, \"LcatA\", ctr);\n"
                         + "newCatalog(spec, \"LcatC\", ctr);\n"
                         + "v = newCtgView(a, \"Lview\");\n"
                         + "saveCtgView(v);\n");
    }

    @BeforeClass
    public static void schema()
    {
        ctx = Consoles.ctx();
        catalogs(ctx);
    }

    static String show(String... params) throws Exception
    {
        return Consoles.show(ctx, CatalogConsole.class, ResourceList.PAGE_OBJ_CTG_CONSOLE, params);
    }

    @Test
    public void searchesAndSortsByName() throws Exception
    {
        // Column 1 is the name. Without sort parameters the rows come out ascending, and
        // table_sort_order 1 reverses them.
        String up = show("table_do_search", "true", "table_search_column", "1", "table_search_function", "" + SearchPredicateEnum.BEGINS_WITH,
                         "table_search_string", "Lcat");
        assertTrue(up, Consoles.inOrder(up, ">LcatA<", ">LcatB<", ">LcatC<"));
        String down = show("table_do_search", "true", "table_search_column", "1", "table_search_function", "" + SearchPredicateEnum.BEGINS_WITH,
                           "table_search_string", "Lcat", "table_sort_column", "1", "table_sort_order", "1");
        assertTrue(down, Consoles.inOrder(down, ">LcatC<", ">LcatB<", ">LcatA<"));
        // EQ matches only the exact name LcatB, so LcatA must be absent.
        assertFalse(show("table_do_search", "true", "table_search_column", "1", "table_search_function", "" + SearchPredicateEnum.EQ,
                         "table_search_string", "LcatB").contains(">LcatA<"));
    }

    @Test
    public void searchesAndSortsByPrimaryHierarchy() throws Exception
    {
        // Adds the tree Ltrea with the catalog Mprim over it. Ltrea sorts before Ltree, so Mprim
        // precedes LcatA when sorted up.
        Consoles.run(ctx, "spec = getSpecByName(\"Lspec\");\n"
                        + "ctr = newCategoryTree(spec, \"Ltrea\");\n"
                        + "saveCategoryTree(ctr);\n"
                        + "newCatalog(spec, \"Mprim\", ctr);\n");
        String found = show(Consoles.search(3, SearchPredicateEnum.EQ, "Ltrea"));
        assertTrue(found, found.contains(">Mprim<") && !found.contains(">LcatA<"));
        String[] both = Consoles.search(3, SearchPredicateEnum.BEGINS_WITH, "Ltre");
        String sort = "table_sort_column,3,table_sort_order,";
        // The search pairs are joined with the sort pairs by commas and split back into one
        // parameter array; this works only while no value contains a comma.
        String up = show((String.join(",", both) + "," + sort + "0").split(","));
        String down = show((String.join(",", both) + "," + sort + "1").split(","));
        assertTrue(up, Consoles.inOrder(up, ">Mprim<", ">LcatA<"));
        assertTrue(down, Consoles.inOrder(down, ">LcatA<", ">Mprim<"));
    }

    @Test
    public void setsTheDefaultView() throws Exception
    {
        ICatalog a = ctx.getCatalogMgr().getCatalogByName("LcatA");
        // Stays -1 if no view named Lview is found among the company's views.
        int view = -1;
        GenSecCviCtgView[] views = GenSecCviCtgViewTable.getByCmp(ctx, ctx.getCompanyId());
        for (int i = 0; i < views.length; i++)
            if (views[i].getViewName().equals("Lview"))
                view = views[i].getViewId();
        String html = show("doit", "def_view", "catalog_id", "" + a.getId(), "viewid", "" + view);
        assertTrue(html, html.contains("Default View has been set successfully"));
        assertTrue(html, html.contains("<option value=\"" + view + "\" selected"));
    }
}
