/*
 * Tests the security context on the shared test schema: rights a user gets through roles, and user
 * settings kept per user. The first test works as democo's Admin to create a role, a second object
 * group, a grant, a user and its password. It then logs in as that user in a new context and
 * checks access overall and per group. The second test writes one setting twice and reads it back
 * for the same user and for another company's Admin.
 */
package austin.context.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.gendb.GenSecOacObjectAction;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.security.ObjectActionInfo;
import austin.security.common.DefaultAuthenticationHandler;
import austin.security.interfaces.IUserSetting;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

public class SecurityContextTest {

    @BeforeClass
    public static void schema() {
        TestDB.createSchema();
    }

    /** a user of democo (company 3) with one role granted Catalog__list on the Default group **/
    @Test
    public void rightsComeFromTheUsersRoles() {
        AustinContext admin = AustinContext.getInitializedContext("democo", "Admin");
        int roleId = admin.getSecurityContext().addRole("Viewer", "views catalogs");
        int group = admin.getSecurityContext().getDefaultObjectGroupId();
        // A second group with no grant gives the negative case for access checked per group.
        int otherGroup = admin.getSecurityContext().insertObjectGroup("Other", "other", 3);
        GenSecOacObjectAction list = new GenSecOacObjectAction();
        list.setId(ObjectActionInfo.Catalog__list);
        // Only Catalog__list is granted, and only on the Default group; 3 is democo's company id,
        // as the test comment says.
        admin.getSecurityContext().replaceObjectActionsForRole(3, roleId, new GenSecOacObjectAction[] { list }, group);

        int userId = GenSecScuUserTable.getSequence(admin);
        GenSecScuUser u = new GenSecScuUser();
        u.setUserId(userId);
        u.setUsername("viewer");
        u.setCompanyId(3);
        u.setActive("Y");
        GenSecScuUserTable.insertAll(admin, u);
        // Role ids are passed as strings, hence the concatenation.
        admin.getSecurityContext().modifyUserRoles(userId, new String[] { "" + roleId });
        // The password is set through the authentication handler so that validate below can check
        // it.
        new DefaultAuthenticationHandler(admin).resetPasswordForUser(userId, "v");

        AustinContext ctx = new AustinContext();
        // validate takes username, password and company name; on success the new context acts as
        // the viewer for every check that follows.
        assertTrue(ctx.getSecurityContext().validate("viewer", "v", "democo"));
        assertFalse(ctx.getSecurityContext().isAdmin());
        assertTrue(ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__list));
        assertTrue(ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__list, group));
        assertFalse(ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__list, otherGroup));
        // A right the role was never given is refused.
        assertFalse(ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__view_items));
        ArrayList groups = ctx.getSecurityContext().getObjectGroupsWithObjectAction(ObjectActionInfo.Catalog__list);
        assertEquals(1, groups.size());
        assertEquals(Integer.valueOf(group), groups.get(0));
        // The Admin context can ask about another user by user id and company id, with the same
        // outcome as the user's own checks.
        assertTrue(admin.getSecurityContext().hasAccessToObjectActionForUser(userId, 3, ObjectActionInfo.Catalog__list));
        assertFalse(admin.getSecurityContext().hasAccessToObjectActionForUser(userId, 3, ObjectActionInfo.Catalog__view_items));
        assertEquals("[Default]", admin.getSecurityContext().getAccessControlGroupNamesForRole(roleId).toString());
    }

    @Test
    public void userSettingsAreKeptPerUser() {
        AustinContext ctx = AustinContext.getInitializedContext("xpedx", "Admin");
        assertNull(ctx.getSecurityContext().getUserSettingValue("LOOK", "DEFAULT_INSTANCE"));
        ctx.getSecurityContext().setUserSettingValue("LOOK", "DEFAULT_INSTANCE", "ProfLook");
        // The second set replaces the first value. The loop below counts LOOK rows to show that
        // only one row remains.
        ctx.getSecurityContext().setUserSettingValue("LOOK", "DEFAULT_INSTANCE", "OtherLook");
        AustinContext again = AustinContext.getInitializedContext("xpedx", "Admin");
        assertEquals("OtherLook", again.getSecurityContext().getUserSettingValue("LOOK", "DEFAULT_INSTANCE"));
        int looks = 0;
        IUserSetting[] all = again.getSecurityContext().directGetUserSettingAll(again.getSecurityContext().getUserId());
        for (int i = 0; i < all.length; i++) {
            if ("LOOK".equals(all[i].getSetting())) looks++;
        }
        assertEquals(1, looks);
        // Admin of another company gets null, so the setting belongs to the user and not to the
        // name Admin.
        assertNull(AustinContext.getInitializedContext("acme", "Admin").getSecurityContext()
                   .getUserSettingValue("LOOK", "DEFAULT_INSTANCE"));
    }
}
