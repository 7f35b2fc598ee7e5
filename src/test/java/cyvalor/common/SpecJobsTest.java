/*
 * Builds one spec shape and saves it, then reads it back by name, by id and at a tagged version.
 * The tests check the facets, a refused duplicate name, a refused invalid node, and changes made
 * through the catalog manager and through a script. versionRows reads the stored node attribute
 * rows to show how a change is written before and after a version tag. The shared context comes
 * from the class setup; newSpec reads it when it is called.
 */
package cyvalor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.CtgVersionEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.enum_.gen.SchemaFacetEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.error.AustinException;
import austin.interpreter.engine.Script;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

import cyvalor.interfaces.IMutableNode;
import cyvalor.interfaces.IMutableSpec;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

/**
 * Specs: create one with nested, typed, localized and lookup nodes, save it, read it back by name,
 * by id and by version; change it in a later version, through the catalog manager and through a
 * script.
 */
public class SpecJobsTest {

    /**
     * Public and assignable, because newSpec builds through it and SpecViewTest points it at its
     * own company's context before calling newSpec.
     */
    public static AustinContext ctx;

    @BeforeClass
    public static void schema() {
        TestDB.createSchema();
        ctx = AustinContext.getInitializedContext("acme", "Admin");
    }

    /**
     * A primary spec: id (the key), name (localized in en_US and fr_FR), price (number),
     * addr/city (up to 3 addresses), color (lookup table 7).
     */
    public static IMutableSpec newSpec(String name) {
        // The spec is only built in memory; each caller decides when to call toDB, and some
        // callers change it first.
        IMutableSpec spec = ctx.getCatalogMgr().newSpec();
        spec.setName(name);
        spec.setType(SpecTypeEnum.PRIMARY_SPEC_ENUM.db);
        ArrayList locales = new ArrayList();
        locales.add(Locale.US);
        locales.add(Locale.FRANCE);
        spec.setLocales(locales);
        // The key is capped at 20 here; later tests raise the cap and compare against this 20 at a
        // tagged version.
        spec.newNode(name + "/id").addToAttributeValues(SchemaFacetEnum.MAXLENGTH_ENUM.db, "20");
        spec.setPrimaryKeyAttributePath(name + "/id");
        IMutableNode n = spec.newNode(name + "/name");
        n.setLocalized(true);
        spec.newNode(name + "/price").addToAttributeValues(SchemaFacetEnum.TYPE_ENUM.db, BasicTypeEnum.NUMBER_ENUM.db);
        // Adding addr/city makes addr as a parent, which reads back as a grouping node; the cast
        // below is needed to set a facet on that parent through the mutable interface.
        spec.newNode(name + "/addr/city");
        ((IMutableNode)spec.getINode(name + "/addr")).addToAttributeValues(SchemaFacetEnum.MAX_OCCURRENCE_ENUM.db, "3");
        IMutableNode color = spec.newNode(name + "/color");
        color.addToAttributeValues(SchemaFacetEnum.TYPE_ENUM.db, BasicTypeEnum.LOOKUP_TABLE_ENUM.db);
        // The lookup table reference is stored as the string "7" and is read back as that string.
        color.addToAttributeValues(SchemaFacetEnum.LOOKUP_TABLE_ENUM.db, "7");
        return spec;
    }

    @Test
    public void createSaveLoadAndVersion() {
        IMutableSpec spec = newSpec("JobSpec");
        // INSERT returns the new spec's id, which must be positive.
        int id = spec.toDB(DatabaseActionEnum.INSERT);
        assertTrue(id > 0);

        ISpec byName = ctx.getCatalogMgr().getSpecByName("JobSpec", ctx.getCompanyId());
        assertEquals(id, byName.getId());
        assertEquals(SpecTypeEnum.PRIMARY_SPEC_ENUM, byName.getSpecType());
        assertEquals("JobSpec/id", byName.getPrimaryKeyNode().getPath());
        INode name = byName.getINode("JobSpec/name");
        assertTrue(name.isLocalized());
        assertNotNull(name.getLocaleNode(Locale.FRANCE));
        // A localized node gets one child per spec locale, its path being the node path plus the
        // locale, as here with fr_FR.
        assertEquals("JobSpec/name/fr_FR", name.getLocaleNode(Locale.FRANCE).getPath());
        assertEquals(BasicTypeEnum.NUMBER_ENUM, byName.getINode("JobSpec/price").getAttrType());
        assertEquals(BasicTypeEnum.GROUPING_ENUM, byName.getINode("JobSpec/addr").getAttrType());
        assertEquals(3, byName.getINode("JobSpec/addr").getMaxOccurrence());
        assertEquals("7", byName.getINode("JobSpec/color").getAttributeValue(SchemaFacetEnum.LOOKUP_TABLE_ENUM.db));
        assertEquals(2, byName.getLocales(ctx).size());

        // a duplicate name is refused
        try {
            // A second spec with the same name must throw AustinException; the empty catch is the
            // passing case.
            newSpec("JobSpec").toDB(DatabaseActionEnum.INSERT);
            fail("duplicate spec name");
        } catch (AustinException expected) {
        }

        int before = ctx.getCatalogMgr().getCurrentVersion();
        ctx.getCatalogMgr().insertNewVersion(byName, CtgVersionEnum.MANUAL_MODIFICATIONS_ENUM.db, "before the change");
        // The list runs newest first, so element 1 is the version just before the current one. For
        // example, with before at 5, a list of 6, 5 gives tag 5, which passes both tag >= 5 and 6
        // > 5.
        int tag = ctx.getCatalogMgr().getDescOrderedVersionListForObject(byName)[1].getId();
        assertTrue(tag >= before && ctx.getCatalogMgr().getCurrentVersion() > tag);

        // The spec is loaded again as mutable after the tag, so these edits belong to the newer
        // version.
        IMutableSpec mutable = ctx.getCatalogMgr().getMutableSpecByName("JobSpec", ctx.getCompanyId());
        ((IMutableNode)mutable.getINode("JobSpec/id")).addToAttributeValues(SchemaFacetEnum.MAXLENGTH_ENUM.db, "30");
        mutable.removeNode("JobSpec/color");
        mutable.toDB(DatabaseActionEnum.UPDATE);

        ISpec latest = ctx.getCatalogMgr().getSpecById(id);
        assertEquals(30, latest.getINode("JobSpec/id").getMaxLength());
        assertNull(latest.getINode("JobSpec/color"));
        // Read at the tag, the spec still has the cap of 20 and the color node, while the latest
        // read shows 30 and no color.
        ISpec old = ctx.getCatalogMgr().getSpecByIdVersion(id, tag);
        assertEquals(20, old.getINode("JobSpec/id").getMaxLength());
        assertNotNull(old.getINode("JobSpec/color"));
    }

    /**
     * Returns the raw MAXLENGTH rows of one node, oldest version first; each row holds value,
     * version id and next version id, at indexes 0, 1 and 2.
     */
    static String[][] maxLengthRows(INode node) {
        return ctx.getDBContext().newQuery(
            "select noa_value, noa_version_id, noa_next_version_id from tctg_noa_node_attributes where noa_node_id = "
            + node.getId() + " and noa_name = 'MAXLENGTH' order by noa_version_id").execute();
    }

    /**
     * A change saved in the version it was made in replaces the rows of that version; after a tag,
     * the old rows are closed at the tag and the new ones open at the current version.
     */
    @Test
    public void versionRows() {
        int id = newSpec("RowSpec").toDB(DatabaseActionEnum.INSERT);
        IMutableSpec spec = ctx.getCatalogMgr().getMutableSpecById(id);
        ((IMutableNode)spec.getINode("RowSpec/id")).addToAttributeValues(SchemaFacetEnum.MAXLENGTH_ENUM.db, "25");
        // This update falls in the same version as the insert, so it rewrites that version's row
        // instead of adding one. That leaves a single row holding 25, whose next-version column is
        // 999999999, like the newest row after the tag.
        spec.toDB(DatabaseActionEnum.UPDATE);
        String[][] rows = maxLengthRows(spec.getINode("RowSpec/id"));
        assertEquals(1, rows.length);
        assertEquals("25", rows[0][0]);
        assertEquals("999999999", rows[0][2]);

        ctx.getCatalogMgr().insertNewVersion(spec, CtgVersionEnum.MANUAL_MODIFICATIONS_ENUM.db, "tag");
        int tag = ctx.getCatalogMgr().getDescOrderedVersionListForObject(spec)[1].getId();
        // The spec is reloaded after the tag so this edit is saved against the new current
        // version.
        spec = ctx.getCatalogMgr().getMutableSpecById(id);
        ((IMutableNode)spec.getINode("RowSpec/id")).addToAttributeValues(SchemaFacetEnum.MAXLENGTH_ENUM.db, "40");
        spec.toDB(DatabaseActionEnum.UPDATE);
        // With a tag at 8 and the current version at 9, the rows become 25 with next version 8,
        // and 40 with version 9 and next version 999999999.
        rows = maxLengthRows(spec.getINode("RowSpec/id"));
        assertEquals(2, rows.length);
        assertEquals("25", rows[0][0]);
        assertEquals(tag + "", rows[0][2]);
        assertEquals("40", rows[1][0]);
        assertEquals(ctx.getCatalogMgr().getCurrentVersion() + "", rows[1][1]);
        assertEquals("999999999", rows[1][2]);
    }

    @Test
    public void changeASpecThroughAScript() {
        newSpec("ScriptSpec").toDB(DatabaseActionEnum.INSERT);
        // setNodeName changes only the last path segment, so city becomes town under addr and the
        // old path no longer resolves.
        HashMap vars = new HashMap();
        Script.getScript(ctx, new StringReader(
            "spec = getSpecByName(\"ScriptSpec\");\n"
          + "setNodeEditable(getNodeByPath(spec, \"ScriptSpec/price\"), false);\n"
          + "setNodeName(spec, \"ScriptSpec/addr/city\", \"town\");\n"
          + "saveSpec(spec);\n")).run(ctx, vars);
        ISpec spec = ctx.getCatalogMgr().getSpecByName("ScriptSpec", ctx.getCompanyId());
        assertFalse(spec.getINode("ScriptSpec/price").isEditable());
        assertNotNull(spec.getINode("ScriptSpec/addr/town"));
        assertNull(spec.getINode("ScriptSpec/addr/city"));
    }

    @Test
    public void anInvalidNodeStopsTheSave() {
        IMutableSpec spec = newSpec("BadSpec");
        IMutableNode n = (IMutableNode)spec.getINode("BadSpec/price");
        // A minimum of 2 exceeds price's maximum occurrence; SpecViewTest reads that maximum as 1
        // on a newSpec node it has not changed.
        n.addToAttributeValues(SchemaFacetEnum.MIN_OCCURRENCE_ENUM.db, "2");
        try {
            spec.toDB(DatabaseActionEnum.INSERT);
            fail("min above max");
        } catch (AustinException expected) {
            // The failed insert leaves no spec under that name, so nothing of it is stored.
            assertNull(ctx.getCatalogMgr().getSpecByName("BadSpec", ctx.getCompanyId()));
        }
    }

    @Test
    public void aPeriodNodeChangedToNumberStaysANumber() {
        IMutableSpec spec = newSpec("PeriodSpec");
        IMutableNode n = spec.newNode("PeriodSpec/valid");
        n.addToAttributeValues(SchemaFacetEnum.TYPE_ENUM.db, BasicTypeEnum.PERIOD_ENUM.db);
        // Setting the period type gives the node two children, and switching it to number removes
        // them. The saved type is then checked to be number.
        assertEquals(2, n.getChildren().length);
        n.addToAttributeValues(SchemaFacetEnum.TYPE_ENUM.db, BasicTypeEnum.NUMBER_ENUM.db);
        assertEquals(0, n.getChildren().length);
        int id = spec.toDB(DatabaseActionEnum.INSERT);
        assertEquals(BasicTypeEnum.NUMBER_ENUM, ctx.getCatalogMgr().getSpecById(id).getINode("PeriodSpec/valid").getAttrType());
    }
}
