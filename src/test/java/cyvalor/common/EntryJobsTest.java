/*
 * Drives items through the script interpreter and through the item API against a fresh schema,
 * then checks what was stored or which validation errors a save reported. The class setup builds
 * two specs once: ItemSpec for values by path, and CheckSpec, whose nodes each carry one
 * constraint for the validator. Scripts print through an out variable so tests compare one text;
 * others read script variables or the work entry list a script left behind. Specs and catalogs
 * made in a test get names used nowhere else, as every test shares one schema.
 */
package cyvalor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.NodeValidationErrEnum;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.enum_.gen.SchemaFacetEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.interpreter.engine.Script;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.IItem;
import cyvalor.interfaces.IWorkEntryList;
import cyvalor.interfaces.IMutableNode;
import cyvalor.interfaces.IMutableSpec;

/**
 * Item values set and read by path (occurrences, locales) through a script, and each check of the
 * entry validator failing on a save.
 */
public class EntryJobsTest {

    static AustinContext ctx;

    @BeforeClass
    public static void schema() {
        TestDB.createSchema();
        ctx = AustinContext.getInitializedContext("acme", "Admin");
        // SpecJobsTest.newSpec builds ItemSpec, so that class is given this context first.
        SpecJobsTest.ctx = ctx;
        SpecJobsTest.newSpec("ItemSpec").toDB(DatabaseActionEnum.INSERT);

        // CheckSpec gives each node one facet a bad value can break: id at most 5 long, price a
        // number, code three capitals, color red or blue, ean unique, qty an integer above 0 by
        // rule, and must required once.
        IMutableSpec spec = ctx.getCatalogMgr().newSpec();
        spec.setName("CheckSpec");
        spec.setType(SpecTypeEnum.PRIMARY_SPEC_ENUM.db);
        spec.newNode("CheckSpec/id").addToAttributeValues(SchemaFacetEnum.MAXLENGTH_ENUM.db, "5");
        spec.setPrimaryKeyAttributePath("CheckSpec/id");
        spec.newNode("CheckSpec/price").addToAttributeValues(SchemaFacetEnum.TYPE_ENUM.db, BasicTypeEnum.NUMBER_ENUM.db);
        spec.newNode("CheckSpec/code").addToAttributeValues(SchemaFacetEnum.PATTERN_ENUM.db, "^[A-Z]{3}$");
        IMutableNode color = spec.newNode("CheckSpec/color");
        color.addToAttributeValues(SchemaFacetEnum.TYPE_ENUM.db, BasicTypeEnum.STRING_ENUMERATION_ENUM.db);
        color.addToAttributeValues(SchemaFacetEnum.STRING_ENUMERATION_ENUM.db, "red");
        color.addToAttributeValues(SchemaFacetEnum.STRING_ENUMERATION_ENUM.db, "blue");
        spec.newNode("CheckSpec/ean").addToAttributeValues(SchemaFacetEnum.UNIQUE_ENUM.db, "true");
        IMutableNode qty = spec.newNode("CheckSpec/qty");
        qty.addToAttributeValues(SchemaFacetEnum.TYPE_ENUM.db, BasicTypeEnum.INTEGER_ENUM.db);
        qty.addToAttributeValues(SchemaFacetEnum.VALIDATION_RULE_ENUM.db, "rule_result = (rule_value > 0);");
        spec.newNode("CheckSpec/must").addToAttributeValues(SchemaFacetEnum.MIN_OCCURRENCE_ENUM.db, "1");
        spec.toDB(DatabaseActionEnum.INSERT);
    }

    static String run(String script) {
        StringWriter sw = new StringWriter();
        HashMap vars = new HashMap();
        // Scripts print through the out variable; the text collected in the StringWriter is
        // returned.
        vars.put("out", new PrintWriter(sw));
        Script.getScript(ctx, new StringReader(script)).run(ctx, vars);
        return sw.toString();
    }

    @Test
    public void valuesByPathThroughAScript() {
        String out = run(
            "ctg = newCatalog(getSpecByName(\"ItemSpec\"), \"Shop\", null);\n"
          + "item = ctg.newCtgItem();\n"
          + "item.setCtgItemAttrib(\"ItemSpec/id\", \"A1\");\n"
          + "item.setCtgItemAttrib(\"ItemSpec/price\", \"12.5\");\n"
          + "item.setCtgItemAttrib(\"ItemSpec/addr#0/city\", \"Paris\");\n"
          + "item.setCtgItemAttrib(\"ItemSpec/addr#1/city\", \"Lyon\");\n"
          + "item.setCtgItemAttrib(\"ItemSpec/name/fr_FR\", \"Chaise\");\n"
          + "item.saveCtgItem();\n"
          + "i2 = ctg.getCtgItemByPrimaryKey(\"A1\");\n"
          + "out.writeln(i2.getCtgItemAttrib(\"ItemSpec/price\"));\n"
          + "out.writeln(i2.getCtgItemAttrib(\"ItemSpec/addr#1/city\"));\n"
          + "out.writeln(i2.getCtgItemAttrib(\"ItemSpec/name/fr_FR\"));\n"
          + "out.writeln(getEntryNodeExactPath(getEntryNode(getRootEntryNode(i2), \"ItemSpec/addr#1/city\")));\n");
        // Carriage returns are removed before comparing, so only newlines separate the lines; the
        // exact path of the city node names every occurrence, adding #0 to the leaf.
        assertEquals("12.5\nLyon\nChaise\nItemSpec/addr#1/city#0\n", out.replace("\r", ""));
    }

    /**
     * An occurrence given past the last one fills the gap; a path without occurrence marks names
     * the first occurrence; deleting an occurrence renumbers those after it; a clone takes them all.
     */
    @Test
    public void occurrencesByPath() {
        String out = run(
            "ctg = newCatalog(getSpecByName(\"ItemSpec\"), \"Paths\", null);\n"
          + "item = ctg.newCtgItem();\n"
          + "item.setCtgItemAttrib(\"ItemSpec/addr#0/city\", \"Paris\");\n"
          + "item.setCtgItemAttrib(\"ItemSpec/addr#2/city\", \"Rome\");\n"
          + "out.writeln(getEntryNodes(getRootEntryNode(item), \"ItemSpec/addr/city\"));\n"
          + "item.setCtgItemAttrib(\"ItemSpec/addr/city\", \"Nice\");\n"
          + "out.writeln(item.getCtgItemAttrib(\"ItemSpec/addr#0/city\"));\n"
          + "item.setCtgItemAttrib(\"ItemSpec/addr#1/city\", \"Lyon\");\n"
          + "deleteEntryNode(getEntryNode(getRootEntryNode(item), \"ItemSpec/addr#0\"));\n"
          + "out.writeln(getEntryNodes(getRootEntryNode(item), \"ItemSpec/addr/city\"));\n"
          + "out.writeln(getEntryNodes(getRootEntryNode(cloneItem(item)), \"ItemSpec/addr/city\"));\n");
        // Trace: Paris at #0 and Rome at #2 leave an empty #1; the unmarked path overwrites #0
        // with Nice; Lyon fills #1; deleting #0 shifts Lyon and Rome down to #0 and #1.
        assertEquals("{0=ItemSpec/addr#0/city#0=Paris, 1=ItemSpec/addr#1/city#0=, 2=ItemSpec/addr#2/city#0=Rome}\n"
                   + "Nice\n"
                   + "{0=ItemSpec/addr#0/city#0=Lyon, 1=ItemSpec/addr#1/city#0=Rome}\n"
                   + "{0=ItemSpec/addr#0/city#0=Lyon, 1=ItemSpec/addr#1/city#0=Rome}\n", out.replace("\r", ""));
    }

    @Test
    public void markedEntriesSavedByTheEntryProcessor() {
        // W1 is saved before it joins the list, W2 only exists in memory; both get Nice in their
        // first address and are marked, and the one save of the marked range must store both.
        String out = run(
            "ctg = newCatalog(getSpecByName(\"ItemSpec\"), \"Worked\", null);\n"
          + "wl = newWorkEntryList(ctg);\n"
          + "item = ctg.newCtgItem();\n"
          + "item.setCtgItemAttrib(\"ItemSpec/id\", \"W1\");\n"
          + "item.saveCtgItem();\n"
          + "addWorkEntry(wl, 0, newWorkEntry(ctg.getCtgItemByPrimaryKey(\"W1\")));\n"
          + "item = ctg.newCtgItem();\n"
          + "item.setCtgItemAttrib(\"ItemSpec/id\", \"W2\");\n"
          + "addWorkEntry(wl, 1, newWorkEntry(item, true));\n"
          + "i = 0;\n"
          + "while (i < getWorkEntryListSize(wl)) {\n"
          + "  we = getWorkEntryAt(wl, i);\n"
          + "  getEntryFromWorkEntry(we).setEntryAttrib(\"ItemSpec/addr#0/city\", \"Nice\");\n"
          + "  setWorkEntryMarked(we, true);\n"
          + "  i = i + 1;\n"
          + "}\n"
          + "saveMarkedEntries(wl, 0, getWorkEntryListSize(wl));\n"
          + "out.writeln(ctg.getCtgItemByPrimaryKey(\"W1\").getCtgItemAttrib(\"ItemSpec/addr#0/city\"));\n"
          + "out.writeln(ctg.getCtgItemByPrimaryKey(\"W2\").getCtgItemAttrib(\"ItemSpec/addr#0/city\"));\n");
        assertEquals("Nice\nNice\n", out.replace("\r", ""));
    }

    /**
     * Reverting marked entries, one of them deleted in the db meanwhile: that one leaves the list
     * and the others are read again.
     */
    @Test
    public void revertMarkedPastAnEntryDeletedMeanwhile() {
        HashMap vars = new HashMap();
        // The script saves R0 and R1 with Nice, changes each work entry's copy to Lyon and marks
        // it, then deletes R0 from the catalog; vars keeps the list for the Java side.
        Script.getScript(ctx, new StringReader(
            "ctg = newCatalog(getSpecByName(\"ItemSpec\"), \"Reverted\", null);\n"
          + "wl = newWorkEntryList(ctg);\n"
          + "i = 0;\n"
          + "while (i < 2) {\n"
          + "  item = ctg.newCtgItem();\n"
          + "  item.setCtgItemAttrib(\"ItemSpec/id\", \"R\" + i);\n"
          + "  item.setCtgItemAttrib(\"ItemSpec/addr#0/city\", \"Nice\");\n"
          + "  item.saveCtgItem();\n"
          + "  addWorkEntry(wl, i, newWorkEntry(ctg.getCtgItemByPrimaryKey(\"R\" + i)));\n"
          + "  we = getWorkEntryAt(wl, i);\n"
          + "  getEntryFromWorkEntry(we).setEntryAttrib(\"ItemSpec/addr#0/city\", \"Lyon\");\n"
          + "  setWorkEntryMarked(we, true);\n"
          + "  i = i + 1;\n"
          + "}\n"
          + "deleteCtgItem(ctg.getCtgItemByPrimaryKey(\"R0\"));\n")).run(ctx, vars);
        IWorkEntryList wl = (IWorkEntryList)vars.get("wl");
        wl.revertMarked(0, 2);
        // Of R0 and R1 only R1 is left, at index 0, its Lyon edit replaced by the stored Nice.
        assertEquals(1, wl.size());
        assertFalse(wl.shallowGet(0).isMarked());
        assertEquals("Nice", ((IItem)wl.get(0).getEntry()).getAttributeValue("ItemSpec/addr#0/city"));
    }

    static Set failedChecks(IItem item) {
        ArrayList errors = new ArrayList();
        // The save fills errors instead of throwing; only the error types are kept, so repeated
        // errors of one type collapse.
        item.toDB(DatabaseActionEnum.UPDATE, errors, SaveEventTypeEnum.SCRIPT_SAVE_ITEM_ENUM);
        Set types = new HashSet();
        for (Iterator it = errors.iterator(); it.hasNext();)
            types.add(((ValidationError)it.next()).getType());
        return types;
    }

    static IItem item(ICatalog ctg, String id) {
        // Each item gets an id and the required must value, so the only check that can fail is the
        // one a test breaks on purpose.
        IItem item = ctg.newItem(false, false);
        item.setAttributeValueUsingPath("CheckSpec/id", id, false);
        item.setAttributeValueUsingPath("CheckSpec/must", "x", false);
        return item;
    }

    @Test
    public void eachCheckFails() {
        ICatalog ctg = ctx.getCatalogMgr().newCatalog();
        ctg.setName("Checked");
        ctg.setSpec(ctx.getCatalogMgr().getSpecByName("CheckSpec", ctx.getCompanyId()));
        ctg.toDB(DatabaseActionEnum.INSERT);

        IItem good = item(ctg, "G1");
        good.setAttributeValueUsingPath("CheckSpec/price", "1.5", false);
        good.setAttributeValueUsingPath("CheckSpec/code", "ABC", false);
        good.setAttributeValueUsingPath("CheckSpec/color", "red", false);
        good.setAttributeValueUsingPath("CheckSpec/ean", "111", false);
        good.setAttributeValueUsingPath("CheckSpec/qty", "3", false);
        // An empty set means G1 was saved, which the ean row below depends on: its 111 then
        // duplicates G1's.
        Set none = failedChecks(good);
        assertTrue(none.toString(), none.isEmpty());

        // Each row: node path, a value breaking its facet, and the db name of the error expected.
        String[][] bad = {
            {"CheckSpec/id", "TOOLONG", "LENGTH"},
            {"CheckSpec/price", "cheap", "TYPE"},
            {"CheckSpec/code", "abc", "PATTERN"},
            {"CheckSpec/color", "green", "INVALID_VALUE_FOR_TYPE"},
            {"CheckSpec/ean", "111", "UNIQUENESS"},
            {"CheckSpec/qty", "-2", "VALIDATION_RULE"},
            {"CheckSpec/must", "", "MIN_OCCURENCE"},
        };
        for (int i = 0; i < bad.length; i++) {
            IItem item = item(ctg, "B" + i);
            // For the id and must rows this overwrites the value item() set: TOOLONG is 7
            // characters against a maximum of 5, and an empty must leaves no occurrence.
            item.setAttributeValueUsingPath(bad[i][0], bad[i][1], false);
            Set failed = failedChecks(item);
            assertTrue(bad[i][0] + " " + failed, failed.contains(NodeValidationErrEnum.getEnumFromDbName(bad[i][2])));
            // A failed save leaves nothing behind under the row's key, B0 to B6.
            assertFalse(ctg.containsByPrimaryKey("B" + i));
        }
    }

    @Test
    public void aRuleThatDoesNotParseFailsTheValue() {
        IMutableSpec spec = ctx.getCatalogMgr().newSpec();
        spec.setName("RuleSpec");
        spec.setType(SpecTypeEnum.PRIMARY_SPEC_ENUM.db);
        spec.newNode("RuleSpec/id");
        spec.setPrimaryKeyAttributePath("RuleSpec/id");
        // The rule text is cut off after the operator and cannot parse.
        spec.newNode("RuleSpec/qty").addToAttributeValues(SchemaFacetEnum.VALIDATION_RULE_ENUM.db, "rule_result = (rule_value > ;");
        spec.toDB(DatabaseActionEnum.INSERT);
        ICatalog ctg = TestDB.catalog(ctx, "Ruled", "RuleSpec");

        IItem item = ctg.newItem(false, false);
        item.setAttributeValueUsingPath("RuleSpec/id", "R1", false);
        item.setAttributeValueUsingPath("RuleSpec/qty", "3", false);
        Set failed = failedChecks(item);
        // A rule that cannot be parsed is reported as a failed rule rather than passing or
        // throwing.
        assertTrue(failed.toString(), failed.contains(NodeValidationErrEnum.VALIDATION_RULE_ENUM));
        assertFalse(ctg.containsByPrimaryKey("R1"));
    }

    @Test
    public void anItemWithoutItsNumberKeyGetsAnError() {
        IMutableSpec spec = ctx.getCatalogMgr().newSpec();
        spec.setName("NumKeySpec");
        spec.setType(SpecTypeEnum.PRIMARY_SPEC_ENUM.db);
        spec.newNode("NumKeySpec/id").addToAttributeValues(SchemaFacetEnum.TYPE_ENUM.db, BasicTypeEnum.INTEGER_ENUM.db);
        spec.setPrimaryKeyAttributePath("NumKeySpec/id");
        spec.newNode("NumKeySpec/name");
        spec.toDB(DatabaseActionEnum.INSERT);
        ICatalog ctg = TestDB.catalog(ctx, "NumKeyed", "NumKeySpec");

        IItem item = ctg.newItem(false, false);
        // Only name is set; the integer key id is left empty.
        item.setAttributeValueUsingPath("NumKeySpec/name", "x", false);
        ArrayList errors = new ArrayList();
        item.toDB(DatabaseActionEnum.UPDATE, errors, SaveEventTypeEnum.SCRIPT_SAVE_ITEM_ENUM);
        // Exactly one error is reported for the missing key.
        assertEquals(errors.toString(), 1, errors.size());
    }
}
