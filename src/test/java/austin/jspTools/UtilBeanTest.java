/*
 * Runs UtilBean.main twice against the test schema. An unknown user must end in AustinException. A
 * known one must end with System.exit(0), caught by a SecurityManager whose checkExit throws Exit
 * carrying the status instead of stopping the JVM.
 */
package austin.jspTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import austin.db.TestDB;
import austin.error.AustinException;

import java.security.Permission;

import org.junit.BeforeClass;
import org.junit.Test;

public class UtilBeanTest {

    @BeforeClass
    public static void schema() {
        TestDB.createSchema();
    }

    /** thrown instead of leaving the JVM **/
    static class Exit extends SecurityException {
        final int status;

        Exit(int status) {
            this.status = status;
        }
    }

    @Test
    public void mainFindsTheUserOrSaysItCannot() {
        try {
            // This call runs before the exit guard is installed, so it must throw rather than
            // exit.
            UtilBean.main(new String[] { "-company_code=trigo", "-username=Nobody" });
            fail("unknown user");
        } catch (AustinException expected) {
        }
        SecurityManager old = System.getSecurityManager();
        // Every other permission check passes so the run behaves as normal; only exit is
        // intercepted. The old manager comes back in finally, even when an assertion fails.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) {
            }

            public void checkExit(int status) {
                throw new Exit(status);
            }
        });
        try {
            UtilBean.main(new String[] { "-company_code=trigo", "-username=Admin" });
            fail("main ends with System.exit");
        } catch (Exit e) {
            assertEquals(0, e.status);
        } finally {
            System.setSecurityManager(old);
        }
    }
}
