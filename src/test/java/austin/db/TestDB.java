package austin.db;

import austin.context.AustinContext;

/**
 * Creates the schema and first data of the tests' in-memory database once per JVM.
 */
public class TestDB {

    /** the Admin password of the test database **/
    public static final String ADMIN_PASSWORD = "admin-test";

    private static boolean s_created = false;

    public static synchronized void createSchema() {
        if (!s_created) {
            DBSetup.setup(new AustinContext(), ADMIN_PASSWORD);
            s_created = true;
        }
    }
}
