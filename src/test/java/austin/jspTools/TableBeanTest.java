/*
 * Builds a two-column table from a request whose parameters set the sort column, sort order and
 * start row, adds the same three rows each time, and checks the order in which cell texts appear
 * in the HTML. The context comes from a test schema made once for the class.
 */
package austin.jspTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.locale.ResourceList;

import org.junit.BeforeClass;
import org.junit.Test;

import quaneza.common.WidgetRequests;

/** A table sorts its rows by the column the request names (numbers as numbers) and pages them once a page size is set. */
public class TableBeanTest
{
    static AustinContext ctx;

    @BeforeClass
    public static void context()
    {
        TestDB.createSchema();
        ctx = AustinContext.getInitializedContext("acme", "Admin");
    }

    /**
     * params alternate name and value. Both columns are sortable, and rows go in unsorted as pear,
     * Apple, fig with sizes 10, 9, 100; the <b> wrapper still leaves each name between > and <.
     */
    static TableBean table(String... params)
    {
        TableBean t = new TableBean(WidgetRequests.request(params), ctx, ResourceList.PAGE_OBJ_JOB_CONSOLE, "T", 2, new String[] {"Name", "Size"}, null);
        t.setSortColumns(new boolean[] {true, true});
        String[] names = {"pear", "Apple", "fig"};
        int[] sizes = {10, 9, 100};
        for (int i = 0; i < names.length; i++)
            t.addRow(new String[] {"<b>" + names[i] + "</b>", "" + sizes[i]});
        return t;
    }

    /**
     * True when each text appears as a whole cell, >text<, after the one before it. A missing text
     * gives -1 and fails, and >10< never matches inside 100.
     */
    static boolean order(String html, String... texts)
    {
        int n = -1;
        for (int i = 0; i < texts.length; i++)
        {
            int m = html.indexOf(">" + texts[i] + "<");
            if (m <= n)
                return false;
            n = m;
        }
        return true;
    }

    @Test
    public void sortsByTheChosenColumn()
    {
        assertTrue(order(table("table_sort_column", "0").displayTable(), "Apple", "fig", "pear"));
        // Column 1 sorts as numbers, and order 1 reverses it: 100, 10, 9. Sorted as strings it
        // would be 9, 100, 10.
        assertTrue(order(table("table_sort_column", "1", "table_sort_order", "1").displayTable(), "100", "10", "9"));
        TableBean t = table("table_sort_column", "1");
        // dontSort keeps insertion order despite the sort parameter, and setDefaultSortColumn
        // applies ascending when no sort parameter is given: 9, 10, 100.
        t.dontSort();
        assertTrue(order(t.displayTable(), "pear", "Apple", "fig"));
        t = table();
        t.setDefaultSortColumn(1);
        assertTrue(order(t.displayTable(), "9", "10", "100"));
    }

    @Test
    public void pagesOnceAPageSizeIsSet()
    {
        // With no page size the start row has no effect and every row shows.
        String all = table("table_start_at_row", "2").displayTable();
        assertTrue(all.contains("pear") && all.contains("fig"));
        // Sorted Apple, fig, pear with pages of 2, start row 2 shows only pear, plus a link back
        // to page 0.
        TableBean t = table("table_sort_column", "0", "table_start_at_row", "2");
        t.setPageSize(2);
        String html = t.displayTable();
        assertTrue(html, html.contains(">pear<") && !html.contains(">Apple<") && !html.contains(">fig<"));
        assertTrue(html, html.contains("submit_table_bean_form_page(0)"));
        // Start row 9 lies past the three rows, yet the page still shows pear rather than nothing.
        t = table("table_sort_column", "0", "table_start_at_row", "9");
        t.setPageSize(2);
        assertTrue(t.displayTable().contains(">pear<"));
    }

    @Test
    public void theFirstRowOfAPageStaysInsideTheRows()
    {
        // 47 with a page size of 10 rounds down to 40. With 25 rows the last page starts at 20,
        // and with no rows at 0.
        TableBean t = table("ds_table_start_at_row", "47");
        t.setPageSize(10);
        assertEquals(40, t.getDsStartAtRow());
        t.setTotalRows(25);
        assertEquals(20, t.getDsStartAtRow());
        t.setTotalRows(0);
        assertEquals(0, t.getDsStartAtRow());
        // The table_do_search parameter alone leaves doSearch false.
        assertFalse(table("table_do_search", "true").doSearch());
    }

    @Test
    public void aSortClickDoesNotPostThePageActionAgain()
    {
        // Other request parameters go into the form as hidden fields so a sort click keeps them.
        // doit, the page's action, is left out so the action is not posted again.
        String html = table("doit", "delete_log_entry", "job", "7").displayTable();
        assertTrue(html, html.contains("name='job' value='7'"));
        assertFalse(html, html.contains("name='doit'"));
    }
}
