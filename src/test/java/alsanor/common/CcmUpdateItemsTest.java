package alsanor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.SaveEventTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.IItem;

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

    static ICategoryTree tree(String name, String path) {
        ICategoryTree ctr = ctx.getCatalogMgr().newCategoryTree();
        ctr.setName(name);
        ctr.toDB(0, new ArrayList(), SaveEventTypeEnum.OTHER_ENUM);
        ctr.scriptBuildCategory(path, "/", null);
        ctr.toDB(2, new ArrayList(), SaveEventTypeEnum.OTHER_ENUM);
        return ctx.getCatalogMgr().getCategoryTreeByName(name);
    }

    @Test
    public void itemsFollowTheMap() {
        ICategoryTree src = tree("Suppliers", "Acme");
        ICategoryTree dst = tree("Brands", "Road/Runner");
        ICategory acme = src.getCategoryByPath("Acme", "/");
        ICategory runner = dst.getCategoryByPath("Road/Runner", "/");
        src.getCategoryTreeMap(dst).setMappings(acme, Collections.singletonList(runner));

        ICatalog ctg = ctx.getCatalogMgr().newCatalog();
        ctg.setName("Mapped");
        ctg.setSpec(ctx.getCatalogMgr().getSpecByName("MSpec", ctx.getCompanyId()));
        ctg.setPrimaryCategoryTree(src);
        ctg.addToCategoryTreeList(dst);
        ctg.toDB(0);
        ctg = ctx.getCatalogMgr().getCatalogByName("Mapped");
        IItem item = ctg.newItem();
        item.setAttributeValueUsingPath("MSpec/id", "Anvil", false);
        item.addToCategoryMapAndCCMCategories(src.getCategory(acme.getId()));
        item.toDB(0, new ArrayList(), SaveEventTypeEnum.SCRIPT_SAVE_ITEM_ENUM);
        ctx.getLockMgr().releaseLocksForThread();

        HashMap params = new HashMap();
        params.put("src_cat_tree_id", src.getId() + "");
        params.put("dst_cat_tree_id", dst.getId() + "");
        assertTrue(new CcmUpdateItems().execute(ctx, params));

        IItem read = (IItem)ctx.getCatalogMgr().getCatalogByName("Mapped").getEntryByPrimaryKey("Anvil");
        ArrayList paths = read.getCategoryPaths("/", false);
        Collections.sort(paths);
        assertEquals("[Acme, Road/Runner]", paths.toString());
    }
}
