/*
 * Checks the role console and the console that lists one role's users. Two roles are created, and
 * one user is given only LroleA. The role list is searched by name prefix and sorted descending,
 * and it shows LroleA's user count. The users of LroleA, chosen by its id and name, include that
 * user and not Admin.
 */
package fenririo.role;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.enum_.gen.SearchPredicateEnum;
import austin.gendb.GenSecRolRoleTable;
import austin.locale.ResourceList;
import austin.security.SecurityUtils;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

import fenririo.common.Consoles;
import fenririo.user.UserRoleConsole;

/** The role console lists roles with their user counts, searched and sorted; the users of one role are listed by its own console. */
public class RoleConsoleTest
{
    static AustinContext ctx;

    @BeforeClass
    public static void roles() throws Exception
    {
        ctx = Consoles.ctx();
        // Each createRole call passes a name and a description. LroleB is created before LroleA.
        Consoles.run(ctx, "createRole(\"LroleB\", \"second\");\ncreateRole(\"LroleA\", \"first\");\n");
        ArrayList roles = new ArrayList();
        roles.add(GenSecRolRoleTable.getByRoleName(ctx, "LroleA", ctx.getCompanyId()));
        // lrolex holds only LroleA, which gives LroleA a count of one user.
        SecurityUtils.createUser(ctx, "lrolex", "pw", "Rx", "Roleuser", "x@example.org", Boolean.TRUE, null, roles, true);
    }

    @Test
    public void listsRolesAndTheirUsers() throws Exception
    {
        // Column 1, sort order 1: descending, so LroleB comes before LroleA.
        String html = Consoles.show(ctx, RoleConsole.class, ResourceList.PAGE_OBJ_ADM_SEC_ROLES, "table_do_search", "true",
                                    "table_search_column", "1", "table_search_function", "" + SearchPredicateEnum.BEGINS_WITH,
                                    "table_search_string", "Lrole", "table_sort_column", "1", "table_sort_order", "1");
        assertTrue(html, Consoles.inOrder(html, ">LroleB<", ">LroleA<"));
        assertTrue(html, html.contains(">1 user<"));
        // The name search leaves out the existing Admin role.
        assertFalse(html.contains(">Admin<"));

        int role = GenSecRolRoleTable.getByRoleName(ctx, "LroleA", ctx.getCompanyId()).getRoleId();
        html = Consoles.show(ctx, UserRoleConsole.class, ResourceList.PAGE_OBJ_ADM_DISPLAY_USERS_FOR_ROLE, "role_id", "" + role,
                             "role_name", "LroleA");
        assertTrue(html, html.contains("Roleuser"));
        // Admin does not hold LroleA, so it is missing from that role's users.
        assertFalse(html, html.contains(">Admin<"));
    }
}
