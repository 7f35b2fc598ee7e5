/*
 * Runs script-language text against a shared context and checks what the script prints. The run
 * helper binds a PrintWriter as the variable "out" and returns the printed text; other test
 * classes reuse it after pointing ctx at their own context. The tests cover building a category
 * tree and catalog, saving, moving and deleting items, and saving a tree that was read back. They
 * also check that a catalog saves only its attribute groups to process, that a value set on no
 * item is not an error, and that continue in a user defined log loop skips one entry. The last
 * test checks that a built catalog keeps its display attribute.
 */
package alsanor.common;

import static org.junit.Assert.assertEquals;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.interpreter.engine.Script;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

import alsanor.interfaces.IItem;


/**
 * Catalogs from a script: a tree built by paths, items created, saved, found by key, mapped to a
 * category, moved and deleted; the catalog's items and the tree's categories walked.
 */
public class CatalogScriptJobsTest {

    /**
     * Set by this class's setup and also by other test classes before they call run.
     */
    static AustinContext ctx;

    @BeforeClass
    public static void schema() {
        TestDB.createSchema();
        ctx = AustinContext.getInitializedContext("acme", "Admin");
        TestDB.primarySpec(ctx, "SSpec", new String[] {"id", "name"});
    }

    /**
     * Compiles the text into a script and runs it with a variable map whose only entry is "out",
     * then returns everything written there.
     */
    static String run(String script) {
        StringWriter sw = new StringWriter();
        HashMap vars = new HashMap();
        vars.put("out", new PrintWriter(sw));
        Script.getScript(ctx, new StringReader(script)).run(ctx, vars);
        // Carriage returns are removed so the expected strings need only \n, whatever line
        // separator writeln uses.
        return sw.toString().replace("\r", "");
    }

    @Test
    public void itemsAndCategoriesThroughAScript() {
        // Creates H1 to H3 in Hand/Hammers, moves H2 to Hand/Saws and deletes H3. It then prints
        // each remaining item's paths, followed by every category code.
        String out = run(
            "spec = getSpecByName(\"SSpec\");\n"
          + "ctr = newCategoryTree(spec, \"Tools\");\n"
          + "hammers = buildCategory(ctr, \"Hand/Hammers\", \"/\");\n"
          + "saws = buildCategory(ctr, \"Hand/Saws\", \"/\");\n"
          + "saveCategoryTree(ctr);\n"
          + "ctg = newCatalog(spec, \"Hardware\", ctr);\n"
          + "for (i = 1; i <= 3; i++) {\n"
          + "  item = ctg.newCtgItem();\n"
          + "  item.setCtgItemAttrib(\"SSpec/id\", \"H\" + i);\n"
          + "  item.setCtgItemAttrib(\"SSpec/name\", \"Hammer \" + i);\n"
          + "  mapCtgItemToCategory(item, hammers);\n"
          + "  item.saveCtgItem();\n"
          + "}\n"
          + "h2 = ctg.getCtgItemByPrimaryKey(\"H2\");\n"
          + "out.writeln(h2.getCtgItemAttrib(\"SSpec/name\"));\n"
          + "to = []; to[0] = saws;\n"
          + "moveCtgItemToCategories(h2, to);\n"
          + "h2.saveCtgItem();\n"
          + "deleteCtgItem(ctg.getCtgItemByPrimaryKey(\"H3\"));\n"
          + "forEachItemSetElement(getItemSetForCatalog(ctg), it) {\n"
          + "  paths = getCtgItemCategoryPaths(it, \"/\");\n"
          + "  forEachHmElement(paths, k, p) { out.writeln(it.getCtgItemPrimaryKey() + \" \" + p); }\n"
          + "}\n"
          + "forEachCategorySetElement(getCategorySet(ctr), c) { out.writeln(getCategoryCode(c)); }\n");
        // The category set starts with the tree's own root, coded Tools, then lists Hand, Hammers
        // and Saws; H3 is gone and H2 appears only under Saws.
        assertEquals("Hammer 2\nH1 Hand/Hammers\nH2 Hand/Saws\nTools\nHand\nHammers\nSaws\n", out);
        // the hierarchy read back by name is saved again, as is and with a new category
        out = run("t = getCategoryTreeByName(\"Tools\");\nout.writeln(saveCategoryTree(t));\n"
          + "buildCategory(t, \"Power\", \"/\");\nout.writeln(saveCategoryTree(t));\n"
          + "forEachCategorySetElement(getCategorySet(getCategoryTreeByName(\"Tools\")), c) { out.writeln(getCategoryCode(c)); }\n");
        // Both saves of the tree read back by name print null, and the new category Power comes
        // last.
        assertEquals("null\nnull\nTools\nHand\nHammers\nSaws\nPower\n", out);
        // a category deleted by path is gone from the hierarchy read again
        out = run("deleteCategory(getCategoryByPath(getCategoryTreeByName(\"Tools\"), \"Hand/Saws\", \"/\"));\n"
          + "forEachCategorySetElement(getCategorySet(getCategoryTreeByName(\"Tools\")), c) { out.writeln(getCategoryCode(c)); }\n");
        // Deleting Hand/Saws by path removes Saws from the set read afterwards.
        assertEquals("Tools\nHand\nHammers\nPower\n", out);
    }

    @Test
    public void onlyTheAttributeGroupsToProcessAreSaved() {
        // Saves L1 with the name "first", then removes the name from the catalog's generated
        // group. It makes a group Keys holding only the id, sets it as the group to process and
        // prints the group names. It then prints L1's name as read back, and sets and saves a new
        // name.
        String out = run(
            "spec = getSpecByName(\"SSpec\");\n"
          + "ctr = newCategoryTree(spec, \"Bins\");\nsaveCategoryTree(ctr);\nctg = newCatalog(spec, \"Limited\", ctr);\n"
          + "item = ctg.newCtgItem();\nitem.setCtgItemAttrib(\"SSpec/id\", \"L1\");\nitem.setCtgItemAttrib(\"SSpec/name\", \"first\");\n"
          + "item.saveCtgItem();\n"
          + "removeAttributeFromAttrGroup(getAttrGroupByName(\"Generated Default Core Collection for catalog Limited\"), \"SSpec/name\");\n"
          + "keys = newAttrGroup(\"Keys\", \"GENERAL\");\naddAttributeToAttrGroup(keys, \"SSpec/id\");\n"
          + "g = [];\ng[0] = keys;\nsetAttributeGroupsToProcess(ctg, g);\n"
          + "forEachHmElement(getAttributeGroupsToProcess(ctg), k, a) { out.writeln(getAttrGroupName(a)); }\n"
          + "item = ctg.getCtgItemByPrimaryKey(\"L1\");\nout.writeln(item.getCtgItemAttrib(\"SSpec/name\"));\n"
          + "item.setCtgItemAttrib(\"SSpec/name\", \"second\");\nitem.saveCtgItem();\n");
        String[] lines = out.split("\n");
        // Only the first two lines, the group names, are sorted, because their order in the map is
        // not fixed; the third line is the name read back.
        java.util.Arrays.sort(lines, 0, 2);
        assertEquals("Generated Default Core Collection for catalog Limited|Keys|null", String.join("|", lines));
        // the name, outside the groups, is neither read nor written
        AustinContext fresh = AustinContext.getInitializedContext("acme", "Admin");
        IItem item = (IItem) fresh.getCatalogMgr().getCatalogByName("Limited").getEntryByPrimaryKey("L1");
        assertEquals("first", item.getAttributeValueUsingPath("SSpec/name").toString());
    }

    @Test
    public void aValueSetOnNoItemIsOnlyAWarning() {
        // Setting a value on a null item returns the value, and the script runs on.
        assertEquals("v\n", run("out.writeln(setCtgItemAttrib(null, \"SSpec/name\", \"v\"));\n"));
    }

    @Test
    public void aContinueInAUserDefinedLogLoopSkipsOnlyThatEntry() {
        // Three entries note 1 to note 3 are added to a user defined log; continue on the second
        // skips only its writeln.
        String out = run(
            "spec = getSpecByName(\"SSpec\");\nctr = newCategoryTree(spec, \"Notes\");\nsaveCategoryTree(ctr);\n"
          + "ctg = newCatalog(spec, \"Noted\", ctr);\nl = newUserDefinedLog(ctg, \"Notes\", \"notes\", true);\n"
          + "for (i = 1; i <= 3; i++) {\n"
          + "  item = ctg.newCtgItem();\n  item.setCtgItemAttrib(\"SSpec/id\", \"N\" + i);\n  item.saveCtgItem();\n"
          + "  userDefinedLogAddEntry(l, item, \"note \" + i);\n"
          + "}\n"
          + "saveUserDefinedLog(l);\n"
          + "forEachUserDefinedLogEntry(l, e) { if (e[0] == \"note 2\") { continue; } out.writeln(e[0]); }\n");
        assertEquals("note 1\nnote 3\n", out);
    }

    @Test
    public void aBuiltCatalogKeepsItsDisplayAttribute() {
        run("spec = getSpecByName(\"SSpec\");\nctr = newCategoryTree(spec, \"Shown\");\nsaveCategoryTree(ctr);\n"
          + "buildCatalog(spec, \"Shown\", ctr, getNodeByPath(spec, \"SSpec/name\"));\n");
        // A fresh context confirms that the display attribute was stored with the catalog.
        AustinContext fresh = AustinContext.getInitializedContext("acme", "Admin");
        assertEquals("SSpec/name", fresh.getCatalogMgr().getCatalogByName("Shown").getDisplayAttribute().getPath());
    }
}
