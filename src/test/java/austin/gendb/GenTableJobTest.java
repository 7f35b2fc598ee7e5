/*
 * Exercises generated table classes on the shared schema. Each pairs a row bean with a static
 * table class whose insert, lookup, update and delete methods take the context and mostly return
 * the number of rows affected. Tests build rows with sequence ids or fixed keys under companies 77
 * and 78, check those counts, read the rows back and delete what they wrote.
 */
package austin.gendb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.error.AustinException;

import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

import alsanor.common.CatalogMgr;

/**
 * A generated table's insert, get, update and delete through the context's DB context, on the
 * test database: a plain table with a sequence id, a versioned table, and an insert that the
 * database refuses.
 */
public class GenTableJobTest {

    /**
     * One context shared by every test; the class setup creates it only after the schema exists.
     */
    private static AustinContext ctx;

    @BeforeClass
    public static void createTables() throws Exception {
        TestDB.createSchema();
        ctx = new AustinContext();
    }

    @Test
    public void plainTableInsertGetUpdateDelete() throws Exception {
        int id = GenSecScuUserTable.getSequence(ctx);
        // The user name carries the sequence id, so repeated runs in one JVM do not clash on the
        // unique name within company 77.
        GenSecScuUser user = new GenSecScuUser(id, "Y", "jtest" + id, "pwd", "Jo", "Test", 77,
                "Dr", "jo@example.com", "555", "Main St", "556", 1, "");
        assertEquals(1, GenSecScuUserTable.insertAll(ctx, user));

        GenSecScuUser read = GenSecScuUserTable.getByUserCompany(ctx, "jtest" + id, 77);
        assertNotNull(read);
        assertEquals(id, read.getUserId());
        assertEquals("Jo", read.getFirstName());
        assertEquals("Main St", read.getUserAddress());
        // a NULL column (the empty string is NULL in Oracle mode) reads back as the default
        assertEquals("", read.getNotifyEmail());

        read.setActive("N");
        // updActive reports one row changed, and a fresh read by id shows the change reached the
        // database.
        assertEquals(1, GenSecScuUserTable.updActive(ctx, read));
        assertEquals("N", GenSecScuUserTable.getById(ctx, id).getActive());

        assertEquals(1, GenSecScuUserTable.delById(ctx, id));
        // After the delete the lookup by id gives null, not an empty row.
        assertNull(GenSecScuUserTable.getById(ctx, id));
    }

    @Test
    public void dateAndCharColumnsRoundTrip() throws Exception {
        int runId = GenCtgEprEntryProcessorRunTable.getSequence(ctx);
        // Cut to whole seconds, for example 1234567 ms becomes 1234000, so the date compares equal
        // after the round trip.
        Date start = new Date((System.currentTimeMillis() / 1000) * 1000);
        GenCtgEprEntryProcessorRun run = new GenCtgEprEntryProcessorRun(runId, 77, 5, "SAVE", 3, start,
                null, null, 'R', "CATALOG", 9);
        GenCtgEprEntryProcessorRunTable.insertAll(ctx, run);
        run.setCompletionTime(new Date(start.getTime() + 61000));
        run.setDigest("3 saved");
        run.setStatus('C');
        // The update writes the completion time, digest and status set just above; 61000 ms puts
        // completion one minute and one second after the start.
        assertEquals(1, GenCtgEprEntryProcessorRunTable.updOnCompletionInfo(ctx, run));

        GenCtgEprEntryProcessorRun[] read = GenCtgEprEntryProcessorRunTable.execDynQuery(ctx,
                "select * from tctg_epr_entry_processor_run where epr_run_id = " + runId);
        assertEquals(1, read.length);
        assertEquals(start, read[0].getStartTime());
        assertEquals(start.getTime() + 61000, read[0].getCompletionTime().getTime());
        // The status is a char column and reads back as the same char.
        assertEquals('C', read[0].getStatus());
        assertEquals("3 saved", read[0].getDigest());
        // delById takes the company, 77, before the run id.
        assertEquals(1, GenCtgEprEntryProcessorRunTable.delById(ctx, 77, runId));
    }

    @Test
    public void versionedTableReadsTheRowOfTheVersion() throws Exception {
        // node 3 of spec 2 in attribute group 40: one row closed after version 4, its successor open
        GenCtgAgdAttrGroupDynNodeTable.insert(ctx, new GenCtgAgdAttrGroupDynNode(40, 77, 2, 3, 1, 4));
        // Same key as the row above; version 5 begins right after the first row closes at 4, and
        // its range is left open.
        GenCtgAgdAttrGroupDynNodeTable.insert(ctx, new GenCtgAgdAttrGroupDynNode(40, 77, 2, 3, 5, CatalogMgr.LATEST_VERSION));

        // Version 3 lies within 1 to 4, so the closed row, whose version is 1, is returned.
        assertEquals(1, GenCtgAgdAttrGroupDynNodeTable.getByAttrGroupSpecNodeVersion(ctx, 40, 2, 3, 3, 3).getVersionId());
        assertEquals(5, GenCtgAgdAttrGroupDynNodeTable.getByAttrGroupSpecNodeVersion(ctx, 40, 2, 3, CatalogMgr.LATEST_VERSION, CatalogMgr.LATEST_VERSION).getVersionId());
        // At version 4 only the first row matches, because the second starts at 5.
        assertEquals(1, GenCtgAgdAttrGroupDynNodeTable.getBySpecVersion(ctx, 2, 4, 4).length);

        // deleting the open row leaves the old version readable and nothing at the latest version
        assertEquals(1, GenCtgAgdAttrGroupDynNodeTable.delByAttrGroupSpecNodeId(ctx, 40, 2, 3, 5, CatalogMgr.LATEST_VERSION));
        assertNull(GenCtgAgdAttrGroupDynNodeTable.getByAttrGroupSpecNodeVersion(ctx, 40, 2, 3, CatalogMgr.LATEST_VERSION, CatalogMgr.LATEST_VERSION));
        assertNotNull(GenCtgAgdAttrGroupDynNodeTable.getByAttrGroupSpecNodeVersion(ctx, 40, 2, 3, 4, 4));
        // Only the closed row remains, so deleting by group removes one row.
        assertEquals(1, GenCtgAgdAttrGroupDynNodeTable.delByAttrGroupId(ctx, 40));
    }

    @Test
    public void refusedInsertThrows() throws Exception {
        int id = GenSecScuUserTable.getSequence(ctx);
        GenSecScuUser user = new GenSecScuUser(id, "Y", "dup" + id, "p", "A", "B", 78, "", "", "", "", "", 0, "");
        GenSecScuUserTable.insertAll(ctx, user);
        try {
            // the same user name in the same company breaks the table's unique key
            user.setUserId(id + 1);
            GenSecScuUserTable.insertAll(ctx, user);
            fail("a duplicate user name was inserted");
        } catch (AustinException expected) {
        }
        assertEquals(1, GenSecScuUserTable.delById(ctx, id));
        // The refused insert wrote nothing under the second id.
        assertNull(GenSecScuUserTable.getById(ctx, id + 1));
    }
}
