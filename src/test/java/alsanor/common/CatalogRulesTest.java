/*
 * Tests three rules of catalogs over the spec RSpec, which has the nodes id and name. A second row
 * with a key already in use is refused, with errors, and the first row is kept; another catalog
 * may reuse the key. One category put under two parents answers to both paths, an existing path
 * cannot be created again, and a changed parent code changes the child's path. A catalog read at a
 * version id returns the row as it stood when that tag was taken, while the current read no longer
 * finds a deleted row.
 */
package alsanor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.CategoryTreeTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.error.AustinException;
import austin.setup.CategoryTreeCreator;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.IItem;
import cyvalor.interfaces.IEntry;

/**
 * The rules catalogs rest on: a primary key is unique in its catalog; a category's paths follow
 * its parents and codes; a saved row stays visible at the versions tagged while it was current.
 */
public class CatalogRulesTest {

    static AustinContext ctx;

    @BeforeClass
    public static void schema() {
        TestDB.createSchema();
        ctx = AustinContext.getInitializedContext("acme", "Admin");
        TestDB.primarySpec(ctx, "RSpec", new String[] {"id", "name"});
    }

    /**
     * Each call makes a catalog over RSpec with the given name.
     */
    static ICatalog catalog(String name) {
        return TestDB.catalog(ctx, name, "RSpec");
    }

    /**
     * Sets key and name, then saves with UPDATE for new and existing items alike; the returned
     * status is compared with IEntry.ADDED, and refusals put messages into errors.
     */
    static int save(IItem item, String key, String name, ArrayList errors) {
        item.setAttributeValueUsingPath("RSpec/id", key, false);
        item.setAttributeValueUsingPath("RSpec/name", name, false);
        return item.toDB(DatabaseActionEnum.UPDATE, errors, SaveEventTypeEnum.SCRIPT_SAVE_ITEM_ENUM);
    }

    @Test
    public void primaryKeyIsUniqueInItsCatalog() {
        ICatalog ctg = catalog("Unique");
        assertEquals(IEntry.ADDED, save(ctg.newItem(), "K", "first", new ArrayList()));
        ArrayList errors = new ArrayList();
        // A second new item with the same key is not added and reports at least one error.
        assertTrue(save(ctg.newItem(), "K", "second", errors) != IEntry.ADDED);
        assertFalse(errors.isEmpty());
        IItem other = ctg.newItem();
        assertEquals(IEntry.ADDED, save(other, "L", "third", new ArrayList()));
        errors = new ArrayList();
        // Changing the key of a saved item to one already taken is refused in the same way, so the
        // reads below still find "first" under K and the row under L.
        save(other, "K", "third", errors);
        assertFalse(errors.isEmpty());
        ICatalog read = ctx.getCatalogMgr().getCatalogByName("Unique");
        assertEquals("first", read.getEntryByPrimaryKey("K").getAttributeValue("RSpec/name"));
        assertNotNull(read.getEntryByPrimaryKey("L"));
        // another catalog may use the key
        assertEquals(IEntry.ADDED, save(catalog("Unique2").newItem(), "K", "elsewhere", new ArrayList()));
    }

    @Test
    public void categoryPathsFollowParentsAndCodes() {
        ICategoryTree tree = CategoryTreeCreator.createCategoryTree(ctx, "Paths", CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.db,
            "", "RSpec", "RSpec/name", "RSpec/id", "");
        // Building by path creates A and its child B; C is built at the top.
        ICategory b = tree.scriptBuildCategory("A/B", "/", null);
        ICategory c = tree.scriptBuildCategory("C", "/", null);
        // B now has two parents, A and C.
        c.addChild(b);
        // The save reports success as a value of zero or more.
        assertTrue(tree.toDB(DatabaseActionEnum.UPDATE, new ArrayList(), SaveEventTypeEnum.OTHER_ENUM) >= 0);

        tree = ctx.getCatalogMgr().getCategoryTreeByName("Paths");
        b = tree.getCategoryByPath("A/B", "/");
        ArrayList paths = b.getFullPaths("/", false);
        Collections.sort(paths);
        // The two full paths of the one category B, sorted so that their order is fixed.
        assertEquals("[A/B, C/B]", paths.toString());
        // Both paths lead to the same category id.
        assertEquals(b.getId(), tree.getCategoryByPath("C/B", "/").getId());
        try {
            // Creating a path that already exists throws AustinException; the empty catch is the
            // expected outcome.
            tree.newCategory("A/B", "/");
            fail("a path that exists must be refused");
        } catch (AustinException e) {
        }

        ICategory a = tree.getCategoryByPath("A", "/");
        // The tree takes its codes from RSpec/id, so the new id renames A to A2 in every path
        // below it.
        a.setAttributeValueUsingPath("RSpec/id", "A2");
        assertTrue(tree.toDB(DatabaseActionEnum.UPDATE, new ArrayList(), SaveEventTypeEnum.OTHER_ENUM) >= 0);
        tree = ctx.getCatalogMgr().getCategoryTreeByName("Paths");
        // After the save the old path finds nothing, while B answers under A2/B with its id
        // unchanged.
        assertNull(tree.getCategoryByPath("A/B", "/"));
        assertEquals(b.getId(), tree.getCategoryByPath("A2/B", "/").getId());
    }

    @Test
    public void rowsStayVisibleAtTheirVersions() {
        ICatalog ctg = catalog("Tagged");
        IItem item = ctg.newItem();
        save(item, "T", "one", new ArrayList());
        // Two saves before the first tag, so v1 sees the second value, "two".
        save(item, "T", "two", new ArrayList());
        int v1 = ctx.getCatalogMgr().insertNewVersion(ctg, "v1", "").getId();
        save(item, "T", "three", new ArrayList());
        int v2 = ctx.getCatalogMgr().insertNewVersion(ctg, "v2", "").getId();
        // The row is deleted after both tags.
        item.toDB(DatabaseActionEnum.DELETE, new ArrayList(), SaveEventTypeEnum.DELETE_ENUM);

        // getCatalogByIdVersion returns the rows as they were at tag v1, and at v2 in the next
        // line.
        assertEquals("two", ctx.getCatalogMgr().getCatalogByIdVersion(ctg.getId(), v1).getEntryByPrimaryKey("T").getAttributeValue("RSpec/name"));
        assertEquals("three", ctx.getCatalogMgr().getCatalogByIdVersion(ctg.getId(), v2).getEntryByPrimaryKey("T").getAttributeValue("RSpec/name"));
        // The current catalog no longer holds the deleted key.
        assertNull(ctx.getCatalogMgr().getCatalogById(ctg.getId()).getEntryByPrimaryKey("T"));
    }
}
