/*
 * Sets up a spec with a key, a number attribute and an untyped attribute, then has a script build
 * a category tree under an inheritance rule that covers only the number attribute. The test then
 * reloads the saved categories to check which of them carry the parent's value. The shared context
 * is made once in the class setup, which must run before the test.
 */
package cyvalor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.SchemaFacetEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.interpreter.engine.Script;

import java.io.StringReader;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

import alsanor.interfaces.ICategory;
import cyvalor.interfaces.IMutableSpec;

/**
 * A category tree rule: the categories below one that holds a value inherit it, unless they hold
 * their own; the rule's attribute group says which attributes inherit.
 */
public class InheritanceJobsTest {

    /**
     * Made in the class setup and read by the test, so the test depends on that setup having run.
     */
    static AustinContext ctx;

    @BeforeClass
    public static void schema() {
        // The schema exists before a context is asked for, since the context and the spec are
        // stored in it.
        TestDB.createSchema();
        ctx = AustinContext.getInitializedContext("acme", "Admin");
        IMutableSpec spec = ctx.getCatalogMgr().newSpec();
        spec.setName("TreeSpec");
        spec.setType(SpecTypeEnum.PRIMARY_SPEC_ENUM.db);
        spec.newNode("TreeSpec/code");
        spec.setPrimaryKeyAttributePath("TreeSpec/code");
        // Price is typed as a number and later joins the inheritance group; note stays untyped and
        // outside the group, which makes it the case that must not inherit.
        spec.newNode("TreeSpec/price").addToAttributeValues(SchemaFacetEnum.TYPE_ENUM.db, BasicTypeEnum.NUMBER_ENUM.db);
        spec.newNode("TreeSpec/note");
        spec.toDB(DatabaseActionEnum.INSERT);
    }

    @Test
    public void categoriesInheritFromTheirParents() {
        // After run, this map holds the script's variables, so the test reads inherited, child and
        // own from it.
        HashMap vars = new HashMap();
        // The group and rule are saved before any category is built, and the tree is saved before
        // hasInheritedValue is asked about Child's price entry.
        Script.getScript(ctx, new StringReader(
            "ctr = newCategoryTree(getSpecByName(\"TreeSpec\"), \"Tree\");\n"
          + "ag = newAttrGroup(\"Inherited\", \"INHERITANCE\");\n"
          + "addAttributeToAttrGroup(ag, \"TreeSpec/price\");\n"
          + "rule = newInheritanceRule(ctr, \"TreeRule\");\n"
          + "addAttributeGroup(rule, \"Inherited\");\n"
          + "saveRule(rule);\n"
          + "top = buildCategory(ctr, \"Top\");\n"
          + "top.setCategoryAttrib(\"TreeSpec/price\", \"10\");\n"
          + "top.setCategoryAttrib(\"TreeSpec/note\", \"top only\");\n"
          + "child = buildCategory(ctr, \"Top/Child\");\n"
          + "own = buildCategory(ctr, \"Top/Own\");\n"
          + "own.setCategoryAttrib(\"TreeSpec/price\", \"7\");\n"
          + "saveCategoryTree(ctr);\n"
          + "inherited = hasInheritedValue(getEntryNode(getRootEntryNode(child), \"TreeSpec/price\"));\n")).run(ctx, vars);
        assertEquals(Boolean.TRUE, vars.get("inherited"));

        // Child and Own are fetched again by id from the stored tree, so the assertions read saved
        // state and not the script's in-memory objects.
        alsanor.interfaces.ICategoryTree tree = ctx.getCatalogMgr().getCategoryTreeByName("Tree");
        ICategory child = tree.getCategory(((ICategory)vars.get("child")).getId());
        ICategory own = tree.getCategory(((ICategory)vars.get("own")).getId());
        // Top holds price 10 and Child holds none, so Child reads 10; note is outside the group,
        // so Child gets null; Own holds 7 and keeps it, unmarked as inherited.
        assertEquals("10", child.getAttributeValue("TreeSpec/price"));
        assertEquals(null, child.getAttributeValue("TreeSpec/note"));
        assertEquals("7", own.getAttributeValue("TreeSpec/price"));
        assertFalse(own.getMasterNode().getEntryNode("TreeSpec/price").isValueInherited());
        assertTrue(child.getMasterNode().getEntryNode("TreeSpec/price").isValueInherited());
    }
}
