package alsanor.common;

import static org.junit.Assert.assertEquals;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.SpecTypeEnum;

import org.junit.BeforeClass;
import org.junit.Test;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.IItem;
import cyvalor.interfaces.IMutableSpec;

/**
 * Many items at once through the queue: added, then modified, then deleted, with the counts it
 * reports and the catalog's content after each run.
 */
public class ItemToDbQueueTest {

    static AustinContext ctx;
    static ICatalog ctg;

    @BeforeClass
    public static void schema() {
        TestDB.createSchema();
        ctx = AustinContext.getInitializedContext("acme", "Admin");
        IMutableSpec spec = ctx.getCatalogMgr().newSpec();
        spec.setName("QSpec");
        spec.setType(SpecTypeEnum.PRIMARY_SPEC_ENUM.db);
        spec.newNode("QSpec/id");
        spec.newNode("QSpec/name");
        spec.setPrimaryKeyAttributePath("QSpec/id");
        spec.toDB(0);
        ctg = ctx.getCatalogMgr().newCatalog();
        ctg.setName("Bulk");
        ctg.setSpec(ctx.getCatalogMgr().getSpecByName("QSpec", ctx.getCompanyId()));
        ctg.toDB(0);
    }

    static ItemToDbQueue.Results load(DatabaseActionEnum action, IItem[] items) {
        ItemToDbQueue queue = new ItemToDbQueue(ctx, ctg, action, null, null);
        try {
            for (int i = 0; i < items.length; i++)
                queue.addItem((Item)items[i]);
            queue.toDB(null);
            return queue.results();
        } finally {
            queue.release();
        }
    }

    @Test
    public void addModifyDelete() {
        IItem[] items = new IItem[5];
        for (int i = 0; i < items.length; i++) {
            items[i] = ctg.newItem(false, false);
            items[i].setAttributeValueUsingPath("QSpec/id", "K" + i, false);
            items[i].setAttributeValueUsingPath("QSpec/name", "first " + i, false);
        }
        assertEquals(5, load(DatabaseActionEnum.FEED_UPDATE_ENUM, items).getItemsAddedCnt());
        ICatalog read = ctx.getCatalogMgr().getCatalogByName("Bulk");
        assertEquals("first 3", read.getItemByPrimaryKey("K3").getAttributeValue("QSpec/name"));

        IItem k1 = read.getItemByPrimaryKey("K1");
        IItem k2 = read.getItemByPrimaryKey("K2");
        k1.setAttributeValueUsingPath("QSpec/name", "second 1", false);
        k2.setAttributeValueUsingPath("QSpec/name", "second 2", false);
        assertEquals(2, load(DatabaseActionEnum.FEED_UPDATE_ENUM, new IItem[] {k1, k2}).getItemsModifiedCnt());
        read = ctx.getCatalogMgr().getCatalogByName("Bulk");
        assertEquals("second 2", read.getItemByPrimaryKey("K2").getAttributeValue("QSpec/name"));
        assertEquals("first 0", read.getItemByPrimaryKey("K0").getAttributeValue("QSpec/name"));

        IItem k4 = read.getItemByPrimaryKey("K4");
        assertEquals(1, load(DatabaseActionEnum.FEED_DELETE_ENUM, new IItem[] {k4}).getItemsDeletedCnt());
        read = ctx.getCatalogMgr().getCatalogByName("Bulk");
        assertEquals(null, read.getItemByPrimaryKey("K4"));
        assertEquals(4, ctx.getCatalogMgr().getItemSet(read, false).getSize());
    }
}
