/*
 * Checks the inheritance rule console against three rules. The rules sit on catalog LcatB, each
 * targeting LcatC, and are created in the order B, A, C so that sorted output shows the sorting.
 * One test searches, checks the order and deletes two rules. The other checks that filtering by
 * catalog leaves out a rule tied to a collaboration area. Both tests keep LrulB, so they pass in
 * either order.
 */
package fenririo.inheritance;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.enum_.gen.SearchPredicateEnum;
import austin.locale.ResourceList;

import org.junit.BeforeClass;
import org.junit.Test;

import fenririo.catalog.CatalogConsoleTest;
import fenririo.common.Consoles;

/** The inheritance rule console: rules searched and sorted by name, two deleted with their check boxes. */
public class InheritanceRulesConsoleTest
{
    static AustinContext ctx;

    @BeforeClass
    public static void rules()
    {
        ctx = Consoles.ctx();
        CatalogConsoleTest.catalogs(ctx);
        // t is the target table: row "0" holds the target catalog's name and its type.
        Consoles.run(ctx, "c = getCtgByName(\"LcatB\");\n"
                        + "t = []; t[\"0\"] = []; t[\"0\"][\"0\"] = \"LcatC\"; t[\"0\"][\"1\"] = \"CATALOG\";\n"
                        + "n = []; n[0] = \"LrulB\"; n[1] = \"LrulA\"; n[2] = \"LrulC\";\n"
                        + "for (i = 0; i < 3; i++) { r = newInheritanceRule(c, n[i]); setInheritanceTargets(r, t); saveRule(r); }\n");
    }

    static String show(String... params) throws Exception
    {
        return Consoles.show(ctx, InheritanceRulesConsole.class, ResourceList.PAGE_OBJ_INHERITANCE_RULE_CONSOLE, params);
    }

    /**
     * The script writes the rule's id to out, and run returns that text.
     */
    static String id(String name)
    {
        return Consoles.run(ctx, "out.write(getInheritanceRuleByName(\"" + name + "\").getId());");
    }

    @Test
    public void searchesSortsAndDeletes() throws Exception
    {
        // Search column 1, begins-with "Lrul": the default order lists the rules by ascending
        // name.
        String html = show(Consoles.search(1, SearchPredicateEnum.BEGINS_WITH, "Lrul"));
        assertTrue(html, Consoles.inOrder(html, "LrulA", "LrulB", "LrulC"));
        assertTrue(html, html.contains("LcatB"));
        // del_grp_ids is repeated, once per checked rule. The search is sent again so the page
        // shown after the delete is the same filtered list.
        html = show("doit", "del", "del_grp_ids", id("LrulA"), "del_grp_ids", id("LrulC"), "table_do_search", "true",
                    "table_search_column", "1", "table_search_function", "" + SearchPredicateEnum.BEGINS_WITH, "table_search_string", "Lrul");
        assertTrue(html, html.contains("Successfully Deleted Inheritance Rule(s)"));
        assertTrue(html, html.contains("LrulB"));
        assertFalse(html, html.contains("LrulA") || html.contains("LrulC"));
    }

    @Test
    public void aCatalogsRulesLeaveOutThoseOfCollaborationAreas() throws Exception
    {
        Consoles.run(ctx, "t = []; t[\"0\"] = []; t[\"0\"][\"0\"] = \"LcatC\"; t[\"0\"][\"1\"] = \"CATALOG\";\n"
                        + "r = newInheritanceRule(getCtgByName(\"LcatB\"), \"LcolRule\"); setInheritanceTargets(r, t); saveRule(r);\n");
        // A collaboration id set straight in the table ties LcolRule to a collaboration area.
        ctx.getDBContext().executeUpdate("UPDATE TCTG_RUL_INHERITANCE_RULE SET RUL_COLLAB_ID = 7 WHERE RUL_ID = " + id("LcolRule"));
        // Only ctg_id is sent, so the console lists LcatB's rules without a name search.
        String html = show("ctg_id", "" + ctx.getCatalogMgr().getCatalogByName("LcatB").getId());
        assertTrue(html, html.contains("LrulB"));
        assertFalse(html, html.contains("LcolRule"));
    }
}
