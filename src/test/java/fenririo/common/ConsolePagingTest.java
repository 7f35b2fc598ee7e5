/*
 * Checks that the user console pages its matches: the first page is full, the second holds the
 * rest, and a start row past the end falls back to the last page. It also checks that rows tied on
 * the sort column are each shown exactly once across two pages. The class setup creates five more
 * users than fit on one page, all found by one search. The page helper builds each request and
 * appends any sort parameters, and rows counts the shown rows in the returned HTML.
 */
package fenririo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.enum_.gen.SearchPredicateEnum;
import austin.jspTools.TableBean;
import austin.locale.ResourceList;
import austin.security.SecurityUtils;
import austin.util.StringUtils;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

import fenririo.user.UserConsole;

/** A console shows one page of its matches: the page a request names, the last page when it names one past the end. */
public class ConsolePagingTest
{
    /**
     * Admin context shared by all tests, set once by the class setup.
     */
    static AustinContext ctx;
    /**
     * Five more than one page, so with a page size P the second page holds rows P+1 to P+5.
     */
    static final int USERS = TableBean.DEFAULT_PAGE_SIZE + 5;

    @BeforeClass
    public static void users() throws Exception
    {
        ctx = Consoles.ctx();
        // Suffixes start at 100, so every name has the same width while there are fewer than 900
        // users. Then name order matches number order, and no name is a substring of another.
        for (int i = 0; i < USERS; i++)
            SecurityUtils.createUser(ctx, "lpg" + (100 + i), "pw", "Page", "Lpg" + (100 + i), "p@example.org", Boolean.TRUE, null,
                                     new ArrayList(), true);
    }

    /**
     * The start is a zero-based row offset: "0" is the first page, and the page size is the
     * second. The sort arguments are extra name/value pairs added after the search.
     */
    static String page(String start, String... sort) throws Exception
    {
        String[] params = {"table_do_search", "true", "table_search_column", "1", "table_search_function", "" + SearchPredicateEnum.BEGINS_WITH,
                           "table_search_string", "lpg", "ds_table_start_at_row", start};
        return Consoles.show(ctx, UserConsole.class, ResourceList.PAGE_OBJ_ADM_DISPLAY_USERS, concat(params, sort));
    }

    /**
     * copyOf pads the copy of a with nulls up to the full length, and arraycopy then fills that
     * tail with b. An empty b gives a plain copy of a.
     */
    static String[] concat(String[] a, String[] b)
    {
        String[] all = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    static int rows(String html)
    {
        // Each listed user has one check box, so the count is the number of rows on the page.
        return StringUtils.countOccurences(html, "name='user_chkbox'");
    }

    @Test
    public void showsOnePageAtATime() throws Exception
    {
        String first = page("0");
        assertEquals(TableBean.DEFAULT_PAGE_SIZE, rows(first));
        assertTrue(first, first.contains("1 - " + TableBean.DEFAULT_PAGE_SIZE + " of " + USERS));
        // The pager offers a link to page index 1, the next page.
        assertTrue(first, first.contains("submit_reload_table_form_from_pager(1)"));
        assertTrue(first.contains("Lpg100") && !first.contains("Lpg" + (100 + USERS - 1)));

        String second = page("" + TableBean.DEFAULT_PAGE_SIZE);
        assertEquals(5, rows(second));
        assertTrue(second.contains("Lpg" + (100 + USERS - 1)) && !second.contains("Lpg100"));
        assertTrue(second, second.contains((TableBean.DEFAULT_PAGE_SIZE + 1) + " - " + USERS + " of " + USERS));

        // Starting 40 rows past the end still shows the last page: the same 5 rows and the same
        // range text as the second page.
        String past = page("" + (USERS + 40));
        assertEquals(5, rows(past));
        assertTrue(past, past.contains((TableBean.DEFAULT_PAGE_SIZE + 1) + " - " + USERS + " of " + USERS));
    }

    @Test
    public void pagesThroughEqualValuesShowingEachRowOnce() throws Exception
    {
        // every user's first name is "Page": the pages sorted by it still hold each user once
        String both = page("0", "table_sort_column", "2") + page("" + TableBean.DEFAULT_PAGE_SIZE, "table_sort_column", "2");
        // Matching ">name<" counts only cell text, so a duplicated or missing row across the two
        // pages fails the count of 1.
        for (int i = 0; i < USERS; i++)
            assertEquals("Lpg" + (100 + i), 1, StringUtils.countOccurences(both, ">Lpg" + (100 + i) + "<"));
    }
}
