/*
 * Checks that the access control group console searches groups by name and sorts them by
 * description. The descriptions run opposite to the names, so the sorted order differs from name
 * order.
 */
package fenririo.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.enum_.gen.SearchPredicateEnum;
import austin.locale.ResourceList;

import org.junit.Test;

import fenririo.common.Consoles;

/** The access control group console: groups searched by name and sorted by description. */
public class ACGConsoleTest
{
    @Test
    public void searchesAndSorts() throws Exception
    {
        AustinContext ctx = Consoles.ctx();
        // LacgA gets "zz" and LacgB gets "aa", so sorting by description puts LacgB first.
        Consoles.run(ctx, "createAccessControlGroup(\"LacgA\", \"zz\");\ncreateAccessControlGroup(\"LacgB\", \"aa\");\n");
        // The search is on column 0 (names) and the sort on column 1 in order 0, ascending.
        String html = Consoles.show(ctx, ACGConsole.class, ResourceList.PAGE_OBJ_ACCESS_CONTROL_GROUP_CONSOLE, "table_do_search", "true",
                                    "table_search_column", "0", "table_search_function", "" + SearchPredicateEnum.BEGINS_WITH,
                                    "table_search_string", "Lacg", "table_sort_column", "1", "table_sort_order", "0");
        assertTrue(html, Consoles.inOrder(html, ">LacgB<", ">LacgA<"));
        // The name search leaves out the Default group.
        assertFalse(html, html.contains(">Default<"));
    }
}
