/*
 * Checks that DBSetup.setup run a second time leaves existing data alone. It counts users and
 * object types after the first setup, reruns setup with a different Admin password, and compares
 * the counts. It also requires the returned report to say that nothing was created.
 */
package austin.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;

import java.util.List;

import org.junit.Test;

public class DBSetupTest {

    private static int count(AustinContext ctx, String table) {
        // Parses the single count cell; the table name is joined straight into the SQL.
        return Integer.parseInt(ctx.getDBContext().executeQuery("select count(*) from " + table)[0][0]);
    }

    /** the setup run again leaves the schema and the first data as they were **/
    @Test
    public void createTwice() {
        TestDB.createSchema();
        AustinContext ctx = new AustinContext();
        int users = count(ctx, "tsec_scu_user");
        int types = count(ctx, "tsec_obt_object_type");
        List report = DBSetup.setup(ctx, "another password");
        // Exactly four Admin rows below id 1000 remain after the rerun, so no Admin user was
        // added.
        assertEquals(4, Integer.parseInt(ctx.getDBContext().executeQuery(
            "select count(*) from tsec_scu_user where scu_username = 'Admin' and scu_user_id < 1000")[0][0]));
        assertEquals(318, types);
        assertEquals(users, count(ctx, "tsec_scu_user"));
        assertEquals(types, count(ctx, "tsec_obt_object_type"));
        assertTrue(report.toString(), report.toString().indexOf("0 created") >= 0);
        assertTrue(report.toString(), report.toString().indexOf("already there, left as they are") >= 0);
    }
}
