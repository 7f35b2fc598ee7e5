/*
 * Exercises versioning of catalogs and category trees on one shared schema with a two-attribute
 * spec. Helpers create a catalog, upsert an item by key, read an item's name, and tag the current
 * state of a catalog or tree as a named version, returning the version id. Tests make changes
 * between tags and then compare versions or read an older version. They run the Rollback,
 * RollbackCtr, CatalogDelete and DeleteCtr jobs with string parameters in a HashMap, and check the
 * results through fresh lookups by id. Two tests run the rollback on a separate thread and join it
 * before the delete, then require the delete to succeed.
 */
package alsanor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import austin.austinBeans.CatalogVersionBean;
import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.DiffTypeEnum;
import austin.enum_.gen.SaveEventTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICatalogDifferences;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.IItem;
import cyvalor.interfaces.IEntry;

/**
 * Catalog versions: the differences between two version tags, the rollback and delete jobs of
 * catalogs and of category trees, and the row versioning they rest on.
 */
public class VersionJobsTest {

    static AustinContext ctx;

    @BeforeClass
    public static void schema() {
        TestDB.createSchema();
        ctx = AustinContext.getInitializedContext("acme", "Admin");
        TestDB.primarySpec(ctx, "VSpec", new String[] {"id", "name"});
    }

    static ICatalog catalog(String name) {
        return TestDB.catalog(ctx, name, "VSpec");
    }

    /**
     * Reuses the item stored under key if there is one; otherwise it creates an item and sets its
     * key. The name is always set. New and existing items are both saved with the UPDATE action,
     * and later lookups find the new keys.
     */
    static IItem save(ICatalog ctg, String key, String name) {
        IItem item = (IItem)ctg.getEntryByPrimaryKey(key);
        if (item == null) {
            item = ctg.newItem();
            item.setAttributeValueUsingPath("VSpec/id", key, false);
        }
        item.setAttributeValueUsingPath("VSpec/name", name, false);
        item.toDB(DatabaseActionEnum.UPDATE, new ArrayList(), SaveEventTypeEnum.SCRIPT_SAVE_ITEM_ENUM);
        return item;
    }

    /**
     * Returns null when the catalog, or the version of it, has no item under key; the tests check
     * removals this way.
     */
    static String name(ICatalog ctg, String key) {
        IItem item = (IItem)ctg.getEntryByPrimaryKey(key);
        return item == null ? null : item.getAttributeValue("VSpec/name");
    }

    /**
     * Catalogs and category trees are both passed as IUnique. The returned id is what the jobs
     * take as version_id.
     */
    static int tag(Object object, String name) {
        return ctx.getCatalogMgr().insertNewVersion((cyvalor.interfaces.IUnique)object, name, "").getId();
    }

    @Test
    public void differencesRollbackAndDelete() {
        ICatalog ctg = catalog("Versioned");
        // Between v1 and v2, A is changed from a1 to a2, B is deleted and C is added. That is one
        // item per kind of change, so each of the three difference types below counts exactly 1.
        save(ctg, "A", "a1");
        IItem b = save(ctg, "B", "b1");
        int v1 = tag(ctg, "v1");
        save(ctg, "A", "a2");
        b.toDB(DatabaseActionEnum.DELETE, new ArrayList(), SaveEventTypeEnum.DELETE_ENUM);
        save(ctg, "C", "c1");
        int v2 = tag(ctg, "v2");

        ICatalogDifferences diff = ctx.getCatalogMgr().getCatalogDifferences(ctg, new CatalogVersionBean(v1, "v1"),
                                                                             new CatalogVersionBean(v2, "v2"));
        assertEquals(1, diff.getItemsCount(ctx, DiffTypeEnum.getEnumFromDbName("A")));
        assertEquals(1, diff.getItemsCount(ctx, DiffTypeEnum.getEnumFromDbName("D")));
        assertEquals(1, diff.getItemsCount(ctx, DiffTypeEnum.getEnumFromDbName("M")));
        // The catalog read at v1 still has A's earlier name, while the current catalog has the
        // later one.
        assertEquals("a1", name(ctx.getCatalogMgr().getCatalogByIdVersion(ctg.getId(), v1), "A"));
        assertEquals("a2", name(ctx.getCatalogMgr().getCatalogById(ctg.getId()), "A"));

        // Rollback reads catalog_id and version_id as decimal strings.
        HashMap params = new HashMap();
        params.put("catalog_id", ctg.getId() + "");
        params.put("version_id", v1 + "");
        assertTrue(new Rollback().execute(ctx, params));
        ICatalog back = ctx.getCatalogMgr().getCatalogById(ctg.getId());
        // After the rollback to v1, A is back to a1, the deleted B is restored, and C, added after
        // v1, is gone.
        assertEquals("a1", name(back, "A"));
        assertEquals("b1", name(back, "B"));
        assertNull(name(back, "C"));

        params = new HashMap();
        // The delete job reads the catalog id under its own key constant.
        params.put(CatalogDelete.ARG_CATALOG_ID, ctg.getId() + "");
        assertTrue(new CatalogDelete().execute(ctx, params));
        assertNull(ctx.getCatalogMgr().getCatalogById(ctg.getId()));
    }

    /** a link added after a version tag leaves the catalog at the tag with the links it had */
    @Test
    public void linksOfAnEarlierVersionStay() {
        // Three catalogs on the shared spec. The source links to the first catalog before tag v1
        // and to the second after it.
        ICatalog src = catalog("Linking");
        ICatalog first = catalog("LinkedFirst");
        ICatalog second = catalog("LinkedSecond");
        src.addLinkedCatalog(first.getId(), "VSpec/name", "VSpec/id");
        src.toDB(DatabaseActionEnum.UPDATE);
        int v1 = tag(src, "v1");
        src = ctx.getCatalogMgr().getCatalogById(src.getId());
        src.addLinkedCatalog(second.getId(), "VSpec/name", "VSpec/id");
        src.toDB(DatabaseActionEnum.UPDATE);

        // The catalog at v1 names only the first linked catalog, while the current catalog has two
        // links.
        assertEquals("[LinkedFirst]", ctx.getCatalogMgr().getCatalogByIdVersion(src.getId(), v1).getLinkedCatalogsWithName().keySet().toString());
        assertEquals(2, ctx.getCatalogMgr().getCatalogById(src.getId()).getLinkedCatalogsWithName().size());
    }

    @Test
    public void aCatalogRolledBackByAnotherThreadCanBeDeleted() throws Exception {
        ICatalog ctg = catalog("Unlocked");
        save(ctg, "A", "a1");
        HashMap params = new HashMap();
        params.put("catalog_id", ctg.getId() + "");
        params.put("version_id", tag(ctg, "v1") + "");
        // join makes sure the rollback has ended before the delete starts; the rollback's result
        // is not checked.
        Thread job = new Thread(() -> new Rollback().execute(ctx, params));
        job.start();
        job.join();
        // The same map, still holding catalog_id and version_id, is reused for the delete.
        params.put(CatalogDelete.ARG_CATALOG_ID, ctg.getId() + "");
        assertTrue(new CatalogDelete().execute(ctx, params));
        assertNull(ctx.getCatalogMgr().getCatalogById(ctg.getId()));
    }

    @Test
    public void aTreeRolledBackByAnotherThreadCanBeDeleted() throws Exception {
        ICategoryTree ctr = ctx.getCatalogMgr().newCategoryTree();
        ctr.setName("Racks");
        ctr.toDB(DatabaseActionEnum.INSERT, new ArrayList(), SaveEventTypeEnum.OTHER_ENUM);
        HashMap params = new HashMap();
        params.put("ctr_id", ctr.getId() + "");
        params.put("version_id", tag(ctr, "r1") + "");
        Thread job = new Thread(() -> new RollbackCtr().execute(ctx, params));
        job.start();
        job.join();
        // The delete receives the map that still carries version_id as well as ctr_id.
        assertTrue(new DeleteCtr().execute(ctx, params));
        assertNull(ctx.getCatalogMgr().getCategoryTreeById(ctr.getId()));
    }

    @Test
    public void treeRollbackAndDelete() {
        ICategoryTree ctr = ctx.getCatalogMgr().newCategoryTree();
        ctr.setName("Shelves");
        ctr.toDB(DatabaseActionEnum.INSERT, new ArrayList(), SaveEventTypeEnum.OTHER_ENUM);
        // Top is built under the root with '/' as the separator and saved before tag t1; Top/Low
        // is added only after the tag.
        ctr.scriptBuildCategory("Top", "/", null);
        ctr.toDB(DatabaseActionEnum.UPDATE, new ArrayList(), SaveEventTypeEnum.OTHER_ENUM);
        int v1 = tag(ctr, "t1");
        ctr.scriptBuildCategory("Top/Low", "/", null);
        ctr.toDB(DatabaseActionEnum.UPDATE, new ArrayList(), SaveEventTypeEnum.OTHER_ENUM);
        assertNotNull(ctx.getCatalogMgr().getCategoryTreeById(ctr.getId()).getCategoryByPath("Top/Low", "/"));

        HashMap params = new HashMap();
        params.put("ctr_id", ctr.getId() + "");
        params.put("version_id", v1 + "");
        assertTrue(new RollbackCtr().execute(ctx, params));
        ICategoryTree back = ctx.getCatalogMgr().getCategoryTreeById(ctr.getId());
        // The rollback to t1 keeps Top and drops Top/Low, which was created after the tag.
        assertNotNull(back.getCategoryByPath("Top", "/"));
        assertNull(back.getCategoryByPath("Top/Low", "/"));

        params = new HashMap();
        // Here the delete gets only ctr_id.
        params.put("ctr_id", ctr.getId() + "");
        assertTrue(new DeleteCtr().execute(ctx, params));
        assertNull(ctx.getCatalogMgr().getCategoryTreeById(ctr.getId()));
    }
}
