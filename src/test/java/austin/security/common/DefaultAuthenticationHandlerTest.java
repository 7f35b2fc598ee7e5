/*
 * Tests DefaultAuthenticationHandler against one schema built once for the whole class. It covers
 * logging in by user name, password and company code, and the security context that a login fills.
 * It also covers changing and resetting a password, deactivating a user, adding users and deleting
 * them. The schema is shared, so each test uses a user name of its own. Company 1 has the code
 * trigo, and newUser puts users in company 2, which the tests log into with the code acme.
 */
package austin.security.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.error.AustinException;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.security.ObjectActionInfo;

import org.junit.BeforeClass;
import org.junit.Test;

public class DefaultAuthenticationHandlerTest {

    @BeforeClass
    public static void schema() {
        // This runs once per class, so users added by one test stay visible to the tests after it.
        TestDB.createSchema();
    }

    private static boolean login(String user, String pwd, String cmp) {
        // A fresh context per call keeps one login's security state from carrying into the next
        // check.
        return new DefaultAuthenticationHandler(new AustinContext()).validate(user, pwd, cmp);
    }

    /** a user of acme made for one test, with a password of its own **/
    private static int newUser(String name, String pwd) {
        AustinContext ctx = new AustinContext();
        // The new user's id comes from the table's sequence and is returned to the caller, which
        // needs it to change, reset or deactivate that user.
        int id = GenSecScuUserTable.getSequence(ctx);
        GenSecScuUser u = new GenSecScuUser();
        u.setUserId(id);
        u.setUsername(name);
        // Company 2 is the one the tests then log into with the code acme.
        u.setCompanyId(2);
        u.setActive("Y");
        GenSecScuUserTable.insertAll(ctx, u);
        // The row is inserted without setting a password; the password comes from the handler's
        // reset, which needs the id inserted just above.
        new DefaultAuthenticationHandler(ctx).resetPasswordForUser(id, pwd);
        return id;
    }

    @Test
    public void loginAsAdmin() {
        AustinContext ctx = new AustinContext();
        DefaultAuthenticationHandler dah = new DefaultAuthenticationHandler(ctx);
        assertTrue(dah.validate("Admin", TestDB.ADMIN_PASSWORD, "trigo"));
        assertTrue(dah.isValid());
        assertEquals("Admin", ctx.getSecurityContext().getUsername());
        // Admin belongs to company 1 with the code trigo, and both the security context and the
        // context itself report that company.
        assertEquals(1, ctx.getSecurityContext().getCompanyId());
        assertEquals(1, ctx.getCompanyId());
        assertEquals("trigo", ctx.getSecurityContext().getCompanyCode());
        assertTrue(ctx.getSecurityContext().isAdmin());
        assertTrue(ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__list));

        // Each failed login changes exactly one of the three inputs: the password, the user or the
        // company code.
        assertFalse(login("Admin", "wrong", "trigo"));
        assertFalse(login("Nobody", TestDB.ADMIN_PASSWORD, "trigo"));
        assertFalse(login("Admin", TestDB.ADMIN_PASSWORD, "nocompany"));
    }

    @Test
    public void changeAndResetPassword() {
        int id = newUser("pwuser", "first");
        DefaultAuthenticationHandler dah = new DefaultAuthenticationHandler(new AustinContext());
        // The old password must match; the call is expected to return 1.
        assertEquals(1, dah.changePasswordForUser(id, "first", "second"));
        assertFalse(login("pwuser", "first", "acme"));
        assertTrue(login("pwuser", "second", "acme"));
        try {
            // An old password that does not match must throw AustinException.
            dah.changePasswordForUser(id, "not the old one", "third");
            fail("a wrong old password must be refused");
        } catch (AustinException expected) {
        }
        // A reset needs no old password and replaces whatever the user had.
        dah.resetPasswordForUser(id, "third");
        assertTrue(login("pwuser", "third", "acme"));
    }

    @Test
    public void inactiveUserCannotLogIn() {
        int id = newUser("inactive", "pw");
        assertTrue(login("inactive", "pw", "acme"));
        // Setting the flag to "N" makes validate refuse the user even with the right password.
        new DefaultAuthenticationHandler(new AustinContext()).setActiveForUser(id, "N");
        assertFalse(login("inactive", "pw", "acme"));
    }

    @Test
    public void addUser() {
        // The context is Admin of trigo, so addUser places the user in company 1, where the
        // look-up below finds it.
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        DefaultAuthenticationHandler dah = new DefaultAuthenticationHandler(ctx);
        int id = dah.addUser("jroe", "Jane", "Roe", -1, -1);
        GenSecScuUser u = GenSecScuUserTable.getByUserCompany(ctx, "jroe", 1);
        assertEquals(id, u.getUserId());
        assertEquals("Roe", u.getLastName());
        try {
            // Adding a second user with the same name in the same company must throw.
            dah.addUser("jroe", "Jane", "Roe", -1, -1);
            fail("a second user of the same name must be refused");
        } catch (AustinException expected) {
        }
    }

    @Test
    public void deletingAUserTwiceSaysItCannot() {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        DefaultAuthenticationHandler dah = new DefaultAuthenticationHandler(ctx);
        int id = dah.addUser("twice", "Tom", "Twice", -1, -1);
        dah.deleteUser(id);
        // After deletion, getById returns null.
        assertEquals(null, GenSecScuUserTable.getById(ctx, id));
        try {
            dah.deleteUser(id);
            fail("a user already deleted cannot be deleted again");
        } catch (AustinException expected) {
            // The message must contain the id, so for id 42 it has to hold "42".
            assertTrue(expected.getMessage(), expected.getMessage().contains("" + id));
        }
    }
}
