/*
 * Runs attribute group scripts through the interpreter against a fresh schema holding one spec,
 * GroupSpec, and checks the paths and spec node ids the groups report, including across spec
 * versions. Variables assigned by a script come back through the map passed to run, which the
 * assertions then read.
 */
package cyvalor.common;

import static org.junit.Assert.assertEquals;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.DatabaseActionEnum;
import austin.interpreter.engine.Script;

import java.io.StringReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;

import alsanor.common.CatalogMgr;

import cyvalor.interfaces.IUnique;

/**
 * Attribute groups built by a script: attributes added by path (with the groups above them),
 * one taken out, a whole spec added dynamically, and the groups that hold an attribute.
 */
public class AttrGroupJobsTest {

    static AustinContext ctx;

    @BeforeClass
    public static void schema() {
        TestDB.createSchema();
        ctx = AustinContext.getInitializedContext("acme", "Admin");
        // SpecJobsTest.newSpec builds GroupSpec, so that class is handed this context first.
        SpecJobsTest.ctx = ctx;
        SpecJobsTest.newSpec("GroupSpec").toDB(DatabaseActionEnum.INSERT);
    }

    static String paths(Object map) {
        // Sorting the map's values gives a fixed text whatever the hash order, and repeated paths
        // collapse into one.
        return new TreeSet(((HashMap)map).values()).toString();
    }

    @Test
    public void groupsOfAttributes() {
        HashMap vars = new HashMap();
        run(vars,
            "ag = newAttrGroup(\"Pricing\", \"GENERAL\", \"prices\");\n"
          + "addAttributeToAttrGroup(ag, \"GroupSpec/price\");\n"
          + "addAttributeToAttrGroup(ag, \"GroupSpec/addr/city\");\n"
          + "added = getAllAttributePathsFromAttrGroup(getAttrGroupByName(\"Pricing\"));\n"
          + "holders = getAllAttrGroupsForAttribute(\"GroupSpec/price\");\n"
          + "removeAttributeFromAttrGroup(ag, \"GroupSpec/price\");\n"
          + "left = getAllAttributePathsFromAttrGroup(getAttrGroupByName(\"Pricing\"));\n"
          + "whole = newAttrGroup(\"Whole\", \"GENERAL\");\n"
          + "addSpecToAttrGroup(whole, getSpecByName(\"GroupSpec\"), true);\n"
          + "all = getAllAttributePathsFromAttrGroup(getAttrGroupByName(\"Whole\"));\n");
        // Adding two leaves also brought in their ancestors GroupSpec and GroupSpec/addr, four
        // paths in all.
        assertEquals("[GroupSpec, GroupSpec/addr, GroupSpec/addr/city, GroupSpec/price]", paths(vars.get("added")));
        // Only Pricing holds price at that point; Whole is made later in the script.
        assertEquals(1, ((HashMap)vars.get("holders")).size());
        // Removing price takes out only that path; the ancestors stay.
        assertEquals("[GroupSpec, GroupSpec/addr, GroupSpec/addr/city]", paths(vars.get("left")));
        Collection all = ((HashMap)vars.get("all")).values();
        assertEquals(9, all.size());
    }

    /**
     * Emptying a group closes only its rows still open: an attribute taken out in an earlier
     * version stays out of that version.
     */
    @Test
    public void removeAllKeepsEarlierVersions() {
        HashMap vars = new HashMap();
        run(vars,
            "ag = newAttrGroup(\"History\", \"GENERAL\");\n"
          + "addAttributeToAttrGroup(ag, \"GroupSpec/price\");\n"
          + "addAttributeToAttrGroup(ag, \"GroupSpec/addr/city\");\n");
        int id = AttrGroup.getByName(ctx, "History").getId();
        IUnique spec = ctx.getCatalogMgr().getSpecByName("GroupSpec", ctx.getCompanyId());
        // v1 records the group while it still holds both leaves; price is removed only afterwards,
        // so v2 lacks it.
        ctx.getCatalogMgr().insertNewVersion(spec, "v1", "");
        run(vars, "removeAttributeFromAttrGroup(getAttrGroupByName(\"History\"), \"GroupSpec/price\");\n");
        int v2 = ctx.getCatalogMgr().insertNewVersion(spec, "v2", "").getId();
        // The set is taken before removeAll so the comparison shows that v2's rows were not
        // touched.
        Set before = AttrGroup.getSpecNodeIdSet(ctx, id, v2);
        AttrGroup.removeAll(ctx, id);
        assertEquals(before, AttrGroup.getSpecNodeIdSet(ctx, id, v2));
        assertEquals(0, AttrGroup.getSpecNodeIdSet(ctx, id, CatalogMgr.LATEST_VERSION).size());
    }

    static void run(HashMap vars, String text) {
        // The script is parsed and run with vars, so its variables can be read from vars
        // afterwards.
        Script.getScript(ctx, new StringReader(text)).run(ctx, vars);
    }
}
