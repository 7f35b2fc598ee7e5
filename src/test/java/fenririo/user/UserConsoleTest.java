/*
 * Checks the user console: three users are listed by a last-name search, sorted descending,
 * disabled and enabled one at a time or by check box, and one is deleted. After each step the test
 * reads the stored active flag through active. The id array follows the last-name array, so ids[2]
 * is the user with last name Lusc.
 */
package fenririo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.enum_.gen.SearchPredicateEnum;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.locale.ResourceList;
import austin.security.SecurityUtils;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

import fenririo.common.Consoles;

/** The user console: users searched and sorted by last name, disabled and enabled one by one or checked together, deleted. */
public class UserConsoleTest
{
    static AustinContext ctx;
    /**
     * ids[0] is Lusb, ids[1] is Lusa and ids[2] is Lusc; their user names are lu0, lu1 and lu2.
     */
    static int[] ids = new int[3];

    @BeforeClass
    public static void users() throws Exception
    {
        ctx = Consoles.ctx();
        String[] last = {"Lusb", "Lusa", "Lusc"};
        for (int i = 0; i < last.length; i++)
            ids[i] = SecurityUtils.createUser(ctx, "lu" + i, "pw" + i, "First", last[i], "lu@example.org", Boolean.TRUE, null,
                                              new ArrayList(), true).getUserId();
    }

    static String show(String... params) throws Exception
    {
        return Consoles.show(ctx, UserConsole.class, ResourceList.PAGE_OBJ_ADM_DISPLAY_USERS, params);
    }

    /**
     * The stored flag of user i: "Y" when active, "N" when disabled.
     */
    static String active(int i) throws Exception
    {
        return GenSecScuUserTable.getById(ctx, ids[i]).getActive();
    }

    @Test
    public void listsSearchesAndSortsByLastName() throws Exception
    {
        // Search and sort are both on column 3, the last name. Order 1 is descending, giving Lusc,
        // Lusb, Lusa.
        String html = show("table_do_search", "true", "table_search_column", "3", "table_search_function", "" + SearchPredicateEnum.BEGINS_WITH,
                           "table_search_string", "lus", "table_sort_column", "3", "table_sort_order", "1");
        assertTrue(html, Consoles.inOrder(html, "Lusc", "Lusb", "Lusa"));
        assertFalse(html.contains(">Admin<"));
    }

    @Test
    public void disablesEnablesAndDeletes() throws Exception
    {
        // A single user is picked by the id and name fields.
        show("doit", "disable_user", "userIDField", "" + ids[0], "userNameField", "lu0");
        assertEquals("N", active(0));
        // Each check box value is "id#username", and the field repeats once per checked user.
        show("doit", "disable_users", "user_chkbox", ids[1] + "#lu1", "user_chkbox", ids[2] + "#lu2");
        assertEquals("N", active(1));
        assertEquals("N", active(2));
        show("doit", "enable_user", "userIDField", "" + ids[0], "userNameField", "lu0");
        // Only lu1 is re-enabled by check box, so lu2 stays "N".
        show("doit", "enable_users", "user_chkbox", ids[1] + "#lu1");
        assertEquals("Y", active(0));
        assertEquals("Y", active(1));
        assertEquals("N", active(2));

        // Deletes lu2, the Lusc user, and the page shown afterwards no longer lists it.
        String html = show("doit", "delete_users", "user_chkbox", ids[2] + "#lu2");
        assertNull(GenSecScuUserTable.getById(ctx, ids[2]));
        assertFalse(html.contains("Lusc"));
    }
}
