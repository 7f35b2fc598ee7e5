/*
 * Creates a category tree and a catalog through CategoryTreeCreator and CatalogCreator against a
 * freshly built test schema, then reads each back by name through the context's catalog manager.
 * The class setup must run first: it builds the schema, a context for company "acme" as "Admin",
 * and the primary spec "CSpec" that both creators name.
 */
package austin.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.CategoryTreeTypeEnum;

import org.junit.BeforeClass;
import org.junit.Test;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;

/**
 * The setup commands: a category tree and a catalog over it, created the way their mains do;
 * a second one of the same name is refused.
 */
public class CreatorsTest {

    static AustinContext ctx;

    @BeforeClass
    public static void schema() {
        TestDB.createSchema();
        ctx = AustinContext.getInitializedContext("acme", "Admin");
        // The spec has to exist before the test, because the tree's label and code paths
        // ("CSpec/label", "CSpec/code") name its two attributes.
        TestDB.primarySpec(ctx, "CSpec", new String[] {"code", "label"});
    }

    @Test
    public void treeAndCatalogOnceByName() {
        ICategoryTree tree = CategoryTreeCreator.createCategoryTree(ctx, "Products", CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.db,
            "", "CSpec", "CSpec/label", "CSpec/code", "");
        assertTrue(tree.getId() > 0);
        assertEquals(tree.getId(), ctx.getCatalogMgr().getCategoryTreeByName("Products").getId());

        ICatalog ctg = CatalogCreator.createCatalog(ctx, "Outlet", "CATALOG", "CSpec", null, "Products", null, null, null, null, null);
        assertNotNull(ctg);
        ICatalog read = ctx.getCatalogMgr().getCatalogByName("Outlet");
        assertEquals(ctg.getId(), read.getId());
        assertEquals(tree.getId(), read.getPrimaryCategoryTree().getId());

        // A second catalog named "Outlet" gives null rather than throwing.
        assertNull(CatalogCreator.createCatalog(ctx, "Outlet", "CATALOG", "CSpec", null, "Products", null, null, null, null, null));
        // A second tree of the same name is not refused with null: it gets a new id, yet a lookup
        // by name still returns the first tree.
        ICategoryTree again = CategoryTreeCreator.createCategoryTree(ctx, "Products", CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.db,
            "", "CSpec", "CSpec/label", "CSpec/code", "");
        assertTrue(again.getId() != tree.getId());
        assertEquals(tree.getId(), ctx.getCatalogMgr().getCategoryTreeByName("Products").getId());
    }
}
