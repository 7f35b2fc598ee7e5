/*
 * Checks the context that getInitializedContext builds from a company code and a user name: the
 * security context's user, company ids and rights, switching the effective company, and the
 * AustinException for an unknown company or user. It relies on the ids the test schema gives:
 * trigo 1, acme 2, democo 3.
 */
package austin.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import austin.db.TestDB;
import austin.error.AustinException;
import austin.security.ObjectActionInfo;

import org.junit.BeforeClass;
import org.junit.Test;

public class AustinContextTest {

    @BeforeClass
    public static void schema() {
        TestDB.createSchema();
    }

    @Test
    public void initializedContextKnowsUserCompanyAndRights() {
        AustinContext ctx = AustinContext.getInitializedContext("acme", "Admin");
        assertTrue(ctx.getSecurityContext().isValid());
        assertEquals("Admin", ctx.getSecurityContext().getUsername());
        assertEquals(2, ctx.getCompanyId());
        assertEquals("acme", ctx.getSecurityContext().getEffCmpCode());
        assertTrue(ctx.getSecurityContext().isAdmin());
        assertTrue(ctx.getSecurityContext().hasAccess(ObjectActionInfo.Security__modify_roles_access));
        // isAustin is false for the acme context and true for the trigo context, matching the
        // company 1 rule of the comment below.
        assertFalse(ctx.isAustin());
        // only users of company 1 may switch company
        assertFalse(ctx.getSecurityContext().setEffCmpUsingCode("trigo"));

        AustinContext sup = AustinContext.getInitializedContext("trigo", "Admin");
        assertTrue(sup.isAustin());
        assertTrue(sup.getSecurityContext().setEffCmpUsingCode("democo"));
        // getCompanyId follows the effective company, while the security context keeps the user's
        // own company 1.
        assertEquals(3, sup.getCompanyId());
        assertEquals(1, sup.getSecurityContext().getCompanyId());

        try {
            AustinContext.getInitializedContext("nocompany", "Admin");
            fail("unknown company");
        } catch (AustinException expected) {
        }
        try {
            AustinContext.getInitializedContext("trigo", "Nobody");
            fail("unknown user");
        } catch (AustinException expected) {
        }
    }
}
