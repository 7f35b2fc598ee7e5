/*
 * Checks the index reports of SystemDB against the schema that TestDB builds once before the class
 * runs. The full listing and the statistics must name known tables and columns, and a fresh schema
 * must report zero missing and zero changed indexes.
 */
package austin.util;

import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.db.TestDB;

import org.junit.BeforeClass;
import org.junit.Test;

public class SystemDBTest {

    @BeforeClass
    public static void schema() {
        TestDB.createSchema();
    }

    @Test
    public void indexReports() {
        SystemDB db = new SystemDB(new AustinContext());
        String all = db.reportAllTableIndexes();
        assertTrue(all, all.indexOf("TWBS_WBS_WEBSERVICE") >= 0 && all.indexOf("WBS_NAME") >= 0);
        String missing = db.reportMissingIndexes();
        assertTrue(missing, missing.startsWith("Missing indexes (0)"));
        String changed = db.reportChangedIndexes();
        assertTrue(changed, changed.startsWith("Changed indexes (0)"));
        String stats = db.reportIndexStatistics();
        assertTrue(stats, stats.indexOf("TSEC_SCU_USER") >= 0 && stats.indexOf("rows") >= 0);
    }
}
