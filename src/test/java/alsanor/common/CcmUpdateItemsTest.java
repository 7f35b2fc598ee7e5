/*
 * Tests the hierarchy map job CcmUpdateItems. Two trees are built and saved, one source category
 * is mapped to a destination category, and a catalog is given both trees. An item is placed in the
 * source category only, and the job is run with the two tree ids. The item should then hold both
 * paths. The second test adds a required number node with a decimal default to the destination
 * category's item spec and expects the job still to succeed.
 */
package alsanor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.enum_.gen.SchemaFacetEnum;
import austin.enum_.gen.SpecTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.IItem;

import cyvalor.interfaces.IMutableSpec;
import cyvalor.interfaces.IMutableNode;

/**
 * The hierarchy map job: the items of a source category are put into the destination categories
 * it maps to, in every catalog that has both hierarchies.
 */
public class CcmUpdateItemsTest {

    static AustinContext ctx;

    @BeforeClass
    public static void schema() {
        TestDB.createSchema();
        ctx = AustinContext.getInitializedContext("acme", "Admin");
        TestDB.primarySpec(ctx, "MSpec", new String[] {"id"});
    }

    /**
     * Inserts a tree, builds the given path and saves again. It returns the tree read back by
     * name, so callers get the stored categories and their ids.
     */
    static ICategoryTree tree(String name, String path) {
        ICategoryTree ctr = ctx.getCatalogMgr().newCategoryTree();
        ctr.setName(name);
        ctr.toDB(DatabaseActionEnum.INSERT, new ArrayList(), SaveEventTypeEnum.OTHER_ENUM);
        ctr.scriptBuildCategory(path, "/", null);
        ctr.toDB(DatabaseActionEnum.UPDATE, new ArrayList(), SaveEventTypeEnum.OTHER_ENUM);
        return ctx.getCatalogMgr().getCategoryTreeByName(name);
    }

    @Test
    public void itemsFollowTheMap() {
        ICategoryTree src = tree("Suppliers", "Acme");
        ICategoryTree dst = tree("Brands", "Road/Runner");
        ICategory acme = src.getCategoryByPath("Acme", "/");
        ICategory runner = dst.getCategoryByPath("Road/Runner", "/");
        // Maps Acme in the source tree to the single category Road/Runner in the destination tree.
        src.getCategoryTreeMap(dst).setMappings(acme, Collections.singletonList(runner));

        ICatalog ctg = ctx.getCatalogMgr().newCatalog();
        ctg.setName("Mapped");
        ctg.setSpec(ctx.getCatalogMgr().getSpecByName("MSpec", ctx.getCompanyId()));
        // The source tree is the catalog's primary tree and the destination is added to its tree
        // list, so the catalog holds both hierarchies.
        ctg.setPrimaryCategoryTree(src);
        ctg.addToCategoryTreeList(dst);
        ctg.toDB(DatabaseActionEnum.INSERT);
        // The catalog is read back after the insert before items are made in it.
        ctg = ctx.getCatalogMgr().getCatalogByName("Mapped");
        IItem item = ctg.newItem();
        item.setAttributeValueUsingPath("MSpec/id", "Anvil", false);
        // The item is put in the source category only.
        item.addToCategoryMapAndCCMCategories(src.getCategory(acme.getId()));
        item.toDB(DatabaseActionEnum.INSERT, new ArrayList(), SaveEventTypeEnum.SCRIPT_SAVE_ITEM_ENUM);
        // The locks held from the insert are released before the job runs.
        ctx.getLockMgr().releaseLocksForThread();

        HashMap params = new HashMap();
        // The job reads both tree ids as strings, under the keys src_cat_tree_id and
        // dst_cat_tree_id.
        params.put("src_cat_tree_id", src.getId() + "");
        params.put("dst_cat_tree_id", dst.getId() + "");
        // execute returns true when the job succeeds.
        assertTrue(new CcmUpdateItems().execute(ctx, params));

        IItem read = (IItem)ctx.getCatalogMgr().getCatalogByName("Mapped").getEntryByPrimaryKey("Anvil");
        ArrayList paths = read.getCategoryPaths("/", false);
        Collections.sort(paths);
        // The item keeps Acme and gains Road/Runner through the map.
        assertEquals("[Acme, Road/Runner]", paths.toString());
    }

    /** a required number node of the destination category's item spec with default 2.5 */
    @Test
    public void aDecimalDefaultDoesNotStopTheJob() {
        // Extra is a secondary spec whose node Extra/weight is a number, required at least once,
        // with the default 2.5.
        IMutableSpec extra = ctx.getCatalogMgr().newSpec();
        extra.setName("Extra");
        extra.setType(SpecTypeEnum.SECONDARY_SPEC_ENUM.db);
        IMutableNode weight = extra.newNode("Extra/weight");
        weight.addToAttributeValues(SchemaFacetEnum.TYPE_ENUM.db, BasicTypeEnum.NUMBER_ENUM.db);
        weight.addToAttributeValues(SchemaFacetEnum.MIN_OCCURRENCE_ENUM.db, "1");
        weight.addToAttributeValues(SchemaFacetEnum.DEFAULT_VALUE_ENUM.db, "2.5");
        extra.toDB(DatabaseActionEnum.INSERT);

        ICategoryTree src = tree("Makers", "Coyote");
        ICategoryTree dst = tree("Kinds", "Tools");
        ICategory coyote = src.getCategoryByPath("Coyote", "/");
        ICategory tools = dst.getCategoryByPath("Tools", "/");
        // Extra becomes the item spec of the destination category Tools, and the tree is saved
        // with it.
        tools.addItemSpec(ctx.getCatalogMgr().getSpecByName("Extra", ctx.getCompanyId()), null);
        dst.toDB(DatabaseActionEnum.UPDATE, new ArrayList(), SaveEventTypeEnum.OTHER_ENUM);
        src.getCategoryTreeMap(dst).setMappings(coyote, Collections.singletonList(tools));

        ICatalog ctg = ctx.getCatalogMgr().newCatalog();
        ctg.setName("Weighed");
        ctg.setSpec(ctx.getCatalogMgr().getSpecByName("MSpec", ctx.getCompanyId()));
        ctg.setPrimaryCategoryTree(src);
        ctg.addToCategoryTreeList(dst);
        ctg.toDB(DatabaseActionEnum.INSERT);
        ctg = ctx.getCatalogMgr().getCatalogByName("Weighed");
        IItem item = ctg.newItem();
        item.setAttributeValueUsingPath("MSpec/id", "Trap", false);
        item.addToCategoryMapAndCCMCategories(src.getCategory(coyote.getId()));
        item.toDB(DatabaseActionEnum.INSERT, new ArrayList(), SaveEventTypeEnum.SCRIPT_SAVE_ITEM_ENUM);
        ctx.getLockMgr().releaseLocksForThread();

        HashMap params = new HashMap();
        params.put("src_cat_tree_id", src.getId() + "");
        params.put("dst_cat_tree_id", dst.getId() + "");
        CcmUpdateItems job = new CcmUpdateItems();
        boolean done = job.execute(ctx, params);
        // The job's return value serves as the failure message if execute returns false.
        assertTrue(job.getReturnValue(), done);

        IItem read = (IItem)ctx.getCatalogMgr().getCatalogByName("Weighed").getEntryByPrimaryKey("Trap");
        ArrayList paths = read.getCategoryPaths("/", false);
        Collections.sort(paths);
        // The job places Trap in Tools even with the required decimal default.
        assertEquals("[Coyote, Tools]", paths.toString());
    }
}
