/*
 * Loads items in bulk through an ItemMergeSet and reads the results back. Each load adds key and
 * name pairs, closes the set to get the counts, checks that nothing went to the error writer, and
 * tags a version. The set is released whether the load passes or fails. addModifyDelete runs three
 * loads in turn on the shared catalog Bulk, so each load sees the rows left by the one before. The
 * last test checks that two keys with the same hash code both become rows.
 */
package alsanor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.DatabaseActionEnum;
import austin.interpreter.util.ScriptStats;

import java.io.StringWriter;

import org.junit.BeforeClass;
import org.junit.Test;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.IItem;

/**
 * Many items at once, as an import loads them (an item merge set over ItemToDbQueue, a version
 * tag after each load): added,
 * then modified, then deleted, with the counts the queue reports and the catalog's content after
 * each run.
 */
public class ItemToDbQueueTest {

    static AustinContext ctx;
    /**
     * Shared by both tests; only addModifyDelete writes to it.
     */
    static ICatalog ctg;

    @BeforeClass
    public static void schema() {
        TestDB.createSchema();
        ctx = AustinContext.getInitializedContext("acme", "Admin");
        TestDB.primarySpec(ctx, "QSpec", new String[] {"id", "name"});
        ctg = TestDB.catalog(ctx, "Bulk", "QSpec");
    }

    /** the items of a feed: key, name pairs */
    static ItemToDbQueue.Results load(DatabaseActionEnum action, String... keyNames) {
        StringWriter err = new StringWriter();
        // The set takes the action's number, the catalog and a writer for errors, which is checked
        // after the set closes.
        ItemMergeSet set = new ItemMergeSet(ctx, ctg, null, action.num, null, new ScriptStats(), err, new StringWriter());
        try {
            // keyNames is read in pairs, with the key at i and the name at i + 1, so its length
            // must be even.
            for (int i = 0; i < keyNames.length; i += 2) {
                IItem item = ctg.newItem();
                item.setAttributeValueUsingPath("QSpec/id", keyNames[i], false);
                item.setAttributeValueUsingPath("QSpec/name", keyNames[i + 1], false);
                set.addItem((Item)item, keyNames[i]);
            }
            // Closing the set writes the items and returns the added, modified and deleted counts.
            ItemToDbQueue.Results results = set.closeSet();
            assertEquals("", err.toString());
            // as an import does, the load ends with a version tag
            ctx.getCatalogMgr().insertNewVersion(ctg, "upload", "");
            return results;
        } finally {
            // Released in finally, so a failed assertion still frees the set.
            set.release();
        }
    }

    static String name(String key) {
        IItem item = (IItem)ctx.getCatalogMgr().getCatalogByName("Bulk").getEntryByPrimaryKey(key);
        // Returns null when the key has no row, which is how a delete is checked.
        return item == null ? null : item.getAttributeValue("QSpec/name");
    }

    @Test
    public void addModifyDelete() {
        ItemToDbQueue.Results added = load(DatabaseActionEnum.FEED_UPDATE_ENUM,
                                           "K0", "first 0", "K1", "first 1", "K2", "first 2", "K3", "first 3", "K4", "first 4");
        assertEquals(5, added.getItemsAddedCnt());
        assertEquals("first 3", name("K3"));

        // K1 and K2 already exist, so this load counts 0 added and 2 modified; K0, left out of the
        // feed, keeps its first name.
        ItemToDbQueue.Results modified = load(DatabaseActionEnum.FEED_UPDATE_ENUM, "K1", "second 1", "K2", "second 2");
        assertEquals(0, modified.getItemsAddedCnt());
        assertEquals(2, modified.getItemsModifiedCnt());
        assertEquals("second 2", name("K2"));
        assertEquals("first 0", name("K0"));

        // The name "" is not used by a delete; one row goes.
        assertEquals(1, load(DatabaseActionEnum.FEED_DELETE_ENUM, "K4", "").getItemsDeletedCnt());
        assertNull(name("K4"));
        // Five rows added minus one deleted leaves 4.
        assertEquals(4, ctx.getCatalogMgr().getItemSet(ctx.getCatalogMgr().getCatalogByName("Bulk"), false).getSize());
    }

    /** "Aa" and "BB" are different keys with the same hash code: both items are added */
    @Test
    public void keysWithTheSameHashCodeAreBothAdded() {
        // A separate catalog keeps these counts apart from Bulk.
        ICatalog hashes = TestDB.catalog(ctx, "Hashes", "QSpec");
        ItemMergeSet set = new ItemMergeSet(ctx, hashes, null, DatabaseActionEnum.FEED_UPDATE_ENUM.num, null, new ScriptStats(),
                                            new StringWriter(), new StringWriter());
        try {
            for (String key : new String[] {"Aa", "BB"}) {
                IItem item = hashes.newItem();
                item.setAttributeValueUsingPath("QSpec/id", key, false);
                set.addItem((Item)item, key);
            }
            assertEquals(2, set.closeSet().getItemsAddedCnt());
        } finally {
            set.release();
        }
        // Both keys are stored as distinct rows.
        assertEquals(2, ctx.getCatalogMgr().getItemSet(ctx.getCatalogMgr().getCatalogByName("Hashes"), false).getSize());
    }
}
