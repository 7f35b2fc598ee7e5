/*
 * Exercises the database context of an AustinContext on the shared in-memory test schema. It
 * covers transactions that commit, roll back or are cleaned up, a failed insert inside a
 * transaction, transactions kept per thread, batched inserts and reads of versioned rows. Each
 * test writes webservice rows built by the service helper. It then checks whether they are
 * visible, either through the writer's own context or through a new AustinContext, which the
 * assertions treat as seeing only committed rows. The class-level setup must create the schema
 * before any test runs.
 */
package austin.context.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.db.TestDB;
import austin.error.AustinException;
import austin.gendb.GenWbsWbsWebservice;
import austin.gendb.GenWbsWbsWebserviceTable;

import org.junit.BeforeClass;
import org.junit.Test;

import alsanor.common.CatalogMgr;

public class DBContextTest {

    @BeforeClass
    public static void schema() {
        // TestDB guards with a flag so the setup runs once per JVM; calling it here keeps this
        // class runnable on its own and costs nothing when another class ran first.
        TestDB.createSchema();
    }

    /**
     * Builds an unsaved webservice row for the context's company. The id comes from the table's
     * sequence, so each call gets a fresh key, and the URL is a fixed local prefix plus the name.
     * Only the name differs between calls, and the tests find rows by that name.
     */
    private static GenWbsWbsWebservice service(AustinContext ctx, String name) {
        GenWbsWbsWebservice w = new GenWbsWbsWebservice();
        w.setId(GenWbsWbsWebserviceTable.getSequence(ctx));
        w.setCmpId(ctx.getCompanyId());
        w.setName(name);
        w.setUrl("http://localhost/" + name);
        w.setProtocol("SOAP");
        w.setStyle("DOCUMENT");
        return w;
    }

    /** commit keeps the transaction's statements, rollback undoes them; both end the transaction **/
    @Test
    public void commitAndRollback() {
        // Visibility is checked two ways throughout: a new AustinContext sees only committed rows,
        // while the writer's context also sees its own pending ones.
        AustinContext ctx = AustinContext.getInitializedContext("acme", "Admin");
        ctx.getDBContext().useTransaction();
        GenWbsWbsWebserviceTable.insertAll(ctx, service(ctx, "committed"));
        // Null before commit shows the insert is held in the open transaction, not yet written for
        // others.
        assertNull(GenWbsWbsWebserviceTable.getWebServiceByName(new AustinContext(), "committed"));
        ctx.getDBContext().commit();
        assertTrue(!ctx.getDBContext().inTransaction());
        assertNotNull(GenWbsWbsWebserviceTable.getWebServiceByName(new AustinContext(), "committed"));

        ctx.getDBContext().useTransaction();
        GenWbsWbsWebserviceTable.insertAll(ctx, service(ctx, "gone"));
        // Inside its transaction, the writer's own context already finds the uncommitted row.
        assertNotNull(GenWbsWbsWebserviceTable.getWebServiceByName(ctx, "gone"));
        assertTrue(ctx.getDBContext().inTransaction());
        ctx.getDBContext().rollback();
        assertTrue(!ctx.getDBContext().inTransaction());
        // After rollback even the writer's context no longer finds the row.
        assertNull(GenWbsWbsWebserviceTable.getWebServiceByName(ctx, "gone"));

        // cleanUp of an open transaction rolls back too
        ctx.getDBContext().useTransaction();
        GenWbsWbsWebserviceTable.insertAll(ctx, service(ctx, "left open"));
        ctx.getDBContext().cleanUp();
        assertNull(GenWbsWbsWebserviceTable.getWebServiceByName(ctx, "left open"));

        // useTransaction(false, ..) leaves transaction mode: what is pending is committed and the
        // statements that follow commit each
        ctx.getDBContext().useTransaction(true);
        GenWbsWbsWebserviceTable.insertAll(ctx, service(ctx, "kept"));
        ctx.getDBContext().useTransaction(false, false);
        assertTrue(!ctx.getDBContext().inTransaction());
        assertNotNull(GenWbsWbsWebserviceTable.getWebServiceByName(new AustinContext(), "kept"));
        GenWbsWbsWebserviceTable.insertAll(ctx, service(ctx, "auto"));
        assertNotNull(GenWbsWbsWebserviceTable.getWebServiceByName(new AustinContext(), "auto"));
    }

    /** a failed insert raises AustinException and leaves the transaction usable **/
    @Test
    public void failedInsertLeavesTransactionUsable() {
        AustinContext ctx = AustinContext.getInitializedContext("acme", "Admin");
        ctx.getDBContext().useTransaction();
        // The second insert below reuses this name, which the table keeps unique, so only this row
        // with that name can exist at commit.
        GenWbsWbsWebserviceTable.insertAll(ctx, service(ctx, "twice"));
        try {
            GenWbsWbsWebserviceTable.insertAll(ctx, service(ctx, "twice"));
            fail("the name is a unique key");
        } catch (AustinException expected) {
        }
        // After the caught failure, the same transaction still takes statements, and commit keeps
        // both the first twice row and this one.
        GenWbsWbsWebserviceTable.insertAll(ctx, service(ctx, "after"));
        ctx.getDBContext().commit();
        assertNotNull(GenWbsWbsWebserviceTable.getWebServiceByName(ctx, "twice"));
        assertNotNull(GenWbsWbsWebserviceTable.getWebServiceByName(ctx, "after"));
    }

    /** each thread has its own transaction on a context: one thread's rollback leaves another's commit **/
    @Test
    public void eachThreadHasItsOwnTransaction() throws Exception {
        final AustinContext ctx = AustinContext.getInitializedContext("acme", "Admin");
        ctx.getDBContext().useTransaction();
        GenWbsWbsWebserviceTable.insertAll(ctx, service(ctx, "this thread"));
        // A one-element array lets the anonymous thread report back. It starts true, so the later
        // assertion passes only if the other thread really read false.
        final boolean[] inTransaction = {true};
        Thread other = new Thread("DBContextTest other") {
            public void run() {
                // Read before this thread opens its own transaction: the transaction the test
                // thread opened must not show up here.
                inTransaction[0] = ctx.getDBContext().inTransaction();
                ctx.getDBContext().useTransaction();
                GenWbsWbsWebserviceTable.insertAll(ctx, service(ctx, "other thread"));
                ctx.getDBContext().commit();
            }
        };
        other.start();
        // join waits for the other thread's commit, so the rollback that follows cannot touch it.
        other.join();
        assertTrue(!inTransaction[0]);
        ctx.getDBContext().rollback();
        assertNull(GenWbsWbsWebserviceTable.getWebServiceByName(ctx, "this thread"));
        assertNotNull(GenWbsWbsWebserviceTable.getWebServiceByName(ctx, "other thread"));
    }

    /** batched inserts reach the database at commitBatch **/
    @Test
    public void batch() {
        AustinContext ctx = AustinContext.getInitializedContext("acme", "Admin");
        GenWbsWbsWebservice a = service(ctx, "batch a");
        GenWbsWbsWebservice b = service(ctx, "batch b");
        // Between useBatch and commitBatch the inserts are held, so a separate context finds
        // nothing until commitBatch sends them.
        ctx.getDBContext().useBatch();
        GenWbsWbsWebserviceTable.insertAll(ctx, a);
        GenWbsWbsWebserviceTable.insertAll(ctx, b);
        assertNull(GenWbsWbsWebserviceTable.getWebServiceByName(new AustinContext(), "batch a"));
        ctx.getDBContext().commitBatch();
        assertNotNull(GenWbsWbsWebserviceTable.getWebServiceByName(new AustinContext(), "batch a"));
        assertNotNull(GenWbsWbsWebserviceTable.getWebServiceByName(new AustinContext(), "batch b"));
    }

    /** a versioned row is seen from its version up to its next version, both included **/
    @Test
    public void versionedRows() {
        AustinContext ctx = new AustinContext();
        // Two mappings of source entry 77 in company 9. Destination 500 spans versions 3 to 5, and
        // destination 600 starts at version 6 with a very large next version, so its range is left
        // open.
        ctx.getDBContext().executeUpdate("insert into tcnt_eem_entry_entry_map (eem_company_id, eem_src_entry_id, eem_src_container_id, "
            + "eem_dst_entry_id, eem_dst_container_id, eem_version_id, eem_next_version_id, eem_map_type) values (9, 77, -1, 500, 50, 3, 5, 'UOM')");
        ctx.getDBContext().executeUpdate("insert into tcnt_eem_entry_entry_map (eem_company_id, eem_src_entry_id, eem_src_container_id, "
            + "eem_dst_entry_id, eem_dst_container_id, eem_version_id, eem_next_version_id, eem_map_type) values (9, 77, -1, 600, 50, 6, 999999999, 'UOM')");
        // Version 2 lies before the first row's version 3, so no row matches and the array is
        // empty.
        assertEquals(0, QueryExec.getDstEntriesForSrcEntry(ctx, 9, 77, -1, 2, 2).length);
        assertEquals("500", QueryExec.getDstEntriesForSrcEntry(ctx, 9, 77, -1, 3, 3)[0][0]);
        // Version 5 equals the first row's next version and still yields 500, so the upper bound
        // is inclusive.
        assertEquals("500", QueryExec.getDstEntriesForSrcEntry(ctx, 9, 77, -1, 5, 5)[0][0]);
        assertEquals("600", QueryExec.getDstEntriesForSrcEntry(ctx, 9, 77, -1, 6, 6)[0][0]);
        // The latest version reads the row whose range is left open, giving 600.
        assertEquals("600", QueryExec.getDstEntriesForSrcEntry(ctx, 9, 77, -1, CatalogMgr.LATEST_VERSION, CatalogMgr.LATEST_VERSION)[0][0]);
    }
}
