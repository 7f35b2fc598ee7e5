/*
 * Checks the lock manager with two contexts in two threads, and the release of a dead JVM's locks.
 * In the first test a second thread takes the master lock on a new item. While it is held, this
 * context's master and slave locks and its item update are refused. Two latches order the threads:
 * held tells the test the lock is taken, and letGo tells the holder to release it. The second test
 * takes a catalog lock under the id of a JVM whose last heartbeat is an hour old, and checks that
 * the maintenance frees it.
 */
package norvano.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.LockObjectEnum;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.gendb.GenUtlJhbJvmHeartbeat;
import austin.gendb.GenUtlJhbJvmHeartbeatTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

import org.junit.BeforeClass;
import org.junit.Test;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.IItem;
import cyvalor.interfaces.IEntry;

/**
 * Locks between two contexts (two threads): a master lock refuses the other's locks and its item
 * save until released; the locks of a JVM that stopped beating are released by the maintenance.
 */
public class LockMgrTest {

    /**
     * Admin context of the test thread, shared by both tests.
     */
    static AustinContext ctx;

    @BeforeClass
    public static void schema() {
        TestDB.createSchema();
        ctx = AustinContext.getInitializedContext("acme", "Admin");
    }

    @Test
    public void contendedItemLock() throws Exception {
        // KSpec has "id" as its only primary attribute, which the item's value below fills.
        TestDB.primarySpec(ctx, "KSpec", new String[] {"id"});
        ICatalog ctg = ctx.getCatalogMgr().newCatalog();
        ctg.setName("Locked");
        ctg.setSpec(ctx.getCatalogMgr().getSpecByName("KSpec", ctx.getCompanyId()));
        ctg.toDB(DatabaseActionEnum.INSERT);
        final IItem item = ctg.newItem();
        item.setAttributeValueUsingPath("KSpec/id", "L1", false);
        // Saving the new item returns ADDED.
        assertEquals(IEntry.ADDED, item.toDB(DatabaseActionEnum.INSERT, new ArrayList(), SaveEventTypeEnum.SCRIPT_SAVE_ITEM_ENUM));
        // Drops the locks this thread took while saving, so the other thread can take the master
        // lock.
        ctx.getLockMgr().releaseLocksForThread();

        // another context, in its own thread, holds the item's lock until told to let it go
        final CountDownLatch held = new CountDownLatch(1);
        final CountDownLatch letGo = new CountDownLatch(1);
        // A one-element array lets the anonymous thread report its result through a final
        // variable. held.await makes that write visible to this thread.
        final boolean[] got = new boolean[1];
        Thread holder = new Thread() {
            public void run() {
                // The holder needs its own context, since locks belong to the thread and context
                // that took them.
                AustinContext other = AustinContext.getInitializedContext("acme", "Admin");
                got[0] = other.getLockMgr().acquireMasterLock(LockObjectEnum.ITEM_ENUM, item.getId());
                held.countDown();
                // An interrupt ends the wait early, and the lock is then released anyway.
                try { letGo.await(); } catch (InterruptedException e) { }
                other.getLockMgr().releaseLocksForThread();
            }
        };
        holder.start();
        // Blocks until the holder has tried the lock, so the checks below run while it is held.
        held.await();
        assertTrue(got[0]);
        assertFalse(ctx.getLockMgr().acquireMasterLock(LockObjectEnum.ITEM_ENUM, item.getId()));
        assertFalse(ctx.getLockMgr().acquireSlaveLock(LockObjectEnum.ITEM_ENUM, item.getId()));
        ArrayList errors = new ArrayList();
        // An update while the item is locked is refused with LOCKED and one error added to the
        // list.
        assertEquals(IEntry.LOCKED, item.toDB(DatabaseActionEnum.UPDATE, errors, SaveEventTypeEnum.SCRIPT_SAVE_ITEM_ENUM));
        assertEquals(1, errors.size());

        letGo.countDown();
        // join makes sure releaseLocksForThread has finished before the lock is checked.
        holder.join();
        assertFalse(ctx.getLockMgr().isMasterLocked(LockObjectEnum.ITEM_ENUM, item.getId()));
        item.setAttributeValueUsingPath("KSpec/id", "L1", false);
        // With the lock gone, the same update no longer returns LOCKED.
        assertTrue(item.toDB(DatabaseActionEnum.UPDATE, new ArrayList(), SaveEventTypeEnum.SCRIPT_SAVE_ITEM_ENUM) != IEntry.LOCKED);
        ctx.getLockMgr().releaseLocksForThread();
    }

    @Test
    public void deadJvmLocksReleased() throws Exception {
        // Saves this JVM's id, which the finally block puts back so later lock calls are made as
        // this JVM again.
        String own = ResourceRegistrar.m_jvmId;
        // 3600000 ms is one hour, so the heartbeat of "gone-jvm" counts as an hour old.
        GenUtlJhbJvmHeartbeatTable.insert(ctx, new GenUtlJhbJvmHeartbeat("gone-jvm", new Date(System.currentTimeMillis() - 3600000L)));
        ResourceRegistrar.m_jvmId = "gone-jvm";
        try {
            // The master lock is taken while the registrar reports "gone-jvm", so the lock belongs
            // to that JVM.
            assertTrue(ctx.getLockMgr().acquireMasterLock(LockObjectEnum.CATALOG_ENUM, 4711));
        } finally {
            ResourceRegistrar.m_jvmId = own;
        }
        // Back under its own id, this context is refused a slave lock while the dead JVM's master
        // lock stands.
        assertFalse(ctx.getLockMgr().acquireSlaveLock(LockObjectEnum.CATALOG_ENUM, 4711));

        // Frees the locks of JVMs whose heartbeat has stopped, including the lock of "gone-jvm".
        ResourceRegistrar.performMaintenanceForInactiveJVMs(ctx);
        assertFalse(ctx.getLockMgr().isMasterLocked(LockObjectEnum.CATALOG_ENUM, 4711));
        assertTrue(ctx.getLockMgr().acquireSlaveLock(LockObjectEnum.CATALOG_ENUM, 4711));
        ctx.getLockMgr().releaseLocksForThread();
    }
}
