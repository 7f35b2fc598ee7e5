/*
 * Round-trips specs and spec maps through TrigoXML files. Most tests call exported, which
 * recreates the schema and context, stores a spec made by SpecJobsTest.newSpec without its color
 * node, and returns SpecBridge's XML for it. The text is then edited (renamed, an action changed,
 * a comment added) and written to a temporary file with SpecXSDBridgeTest.write. Either
 * XMLDBBridgeFactory or DatabaseUploader.toDB loads that file. Results are checked by looking the
 * spec or map up by name, and failed uploads by DatabaseUploader's error message.
 */
package alsanor.impexp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.SpecAttributeEnum;
import austin.enum_.gen.SpecFileTypeEnum;
import austin.enum_.gen.SpecMapType;
import austin.enum_.gen.SpecTypeEnum;
import austin.util.LocaleUtils;
import austin.util.XMLUtils;

import java.io.File;
import java.util.HashMap;

import org.junit.Test;

import alsanor.interfaces.ISpecMap;

import cyvalor.common.SpecJobsTest;
import cyvalor.interfaces.IMutableSpec;
import cyvalor.interfaces.ISpec;

/**
 * A spec written as TrigoXML and read back (under another name) through the bridge factory.
 */
public class SpecBridgeTest {

    @Test
    public void specThroughXML() throws Exception {
        TestDB.createSchema();
        AustinContext ctx = AustinContext.getInitializedContext("acme", "Admin");
        LocaleUtils.handleLocalizationTable(ctx, "en_US,fr_FR");
        // Sets SpecJobsTest's static context before its newSpec helper is used.
        SpecJobsTest.ctx = ctx;
        IMutableSpec spec = SpecJobsTest.newSpec("XmlSpec");
        spec.removeNode("XmlSpec/color");
        int id = spec.toDB(DatabaseActionEnum.INSERT);

        String xml = XMLUtils.docToString(new SpecBridge(ctx, ctx.getCatalogMgr().getMutableSpecById(id)).toXML());
        assertTrue(xml, xml.indexOf("<SpecName>XmlSpec</SpecName>") > 0);
        // Every occurrence of the name is replaced, node paths included, so the import stores a
        // second spec under the new name.
        File f = SpecXSDBridgeTest.write("spec", xml.replaceAll("XmlSpec", "XmlCopy"));
        // Only the file path and an empty HashMap are given; the other options are passed as null
        // or false.
        XMLDBBridgeFactory.getBridge(ctx, f.getPath(), false, new HashMap(), false, null, null, null, null, null, null,
                                     null, false, false).toDB();

        ISpec copy = ctx.getCatalogMgr().getSpecByName("XmlCopy", ctx.getCompanyId());
        // The copy keeps addr's maximum occurrence of 3, price's number type, id as primary key
        // and the localized flag on name.
        assertEquals(3, copy.getINode("XmlCopy/addr").getMaxOccurrence());
        assertEquals(BasicTypeEnum.NUMBER_ENUM, copy.getINode("XmlCopy/price").getAttrType());
        assertEquals("XmlCopy/id", copy.getPrimaryKeyNode().getPath());
        assertTrue(copy.getINode("XmlCopy/name").isLocalized());
    }

    /**
     * Context made by the last call to exported and used by the tests that call it.
     */
    static AustinContext ctx;

    /**
     * Each call recreates the schema, so a test sees only what it builds from this call on.
     */
    static String exported(String name) throws Exception {
        TestDB.createSchema();
        ctx = AustinContext.getInitializedContext("acme", "Admin");
        LocaleUtils.handleLocalizationTable(ctx, "en_US,fr_FR");
        SpecJobsTest.ctx = ctx;
        IMutableSpec spec = SpecJobsTest.newSpec(name);
        spec.removeNode(name + "/color");
        return XMLUtils.docToString(new SpecBridge(ctx, ctx.getCatalogMgr().getMutableSpecById(spec.toDB(DatabaseActionEnum.INSERT))).toXML());
    }

    @Test
    public void aFileWithACommentBeforeItsRootIsImported() throws Exception {
        // A comment is put before the root element, and the upload must still succeed. The
        // renaming makes the import target a new spec name.
        String xml = exported("XmlNote").replaceAll("XmlNote", "XmlNoted").replaceFirst("<TrigoXML", "<!-- exported -->\n<TrigoXML");
        assertTrue(DatabaseUploader.getErrorMessage(),
                   DatabaseUploader.toDB(ctx, SpecXSDBridgeTest.write("spec", xml).getPath(), false, null, false, false));
        assertNotNull(ctx.getCatalogMgr().getSpecByName("XmlNoted", ctx.getCompanyId()));
    }

    @Test
    public void aDeleteWithTheUpdateFlagDeletesTheSpec() throws Exception {
        // The name is kept and only the first Create action becomes Delete. With the third
        // argument true, the upload removes the spec that exported stored.
        String xml = exported("XmlGone").replaceFirst("<Action>Create</Action>", "<Action>Delete</Action>");
        assertTrue(DatabaseUploader.getErrorMessage(),
                   DatabaseUploader.toDB(ctx, SpecXSDBridgeTest.write("spec", xml).getPath(), true, null, false, false));
        assertNull(ctx.getCatalogMgr().getSpecByName("XmlGone", ctx.getCompanyId()));
    }

    @Test
    public void aSpecMapDeleteWithTheUpdateFlagDeletesTheMap() throws Exception {
        // Only the stored destination spec is used; the returned XML is ignored.
        exported("XmlMapDst");
        // The map's source is a CSV file spec whose single node, code, is its primary key.
        IMutableSpec file = ctx.getCatalogMgr().newSpec();
        file.setName("XmlMapSrc");
        file.setType(SpecTypeEnum.FILE_SPEC_ENUM.db);
        file.newNode("XmlMapSrc/code");
        file.setPrimaryKeyAttributePath("XmlMapSrc/code");
        file.setAttributeValue(SpecAttributeEnum.FILE_TYPE_ENUM.db, SpecFileTypeEnum.CSV_ENUM.db);
        file.toDB(DatabaseActionEnum.INSERT);
        ISpecMap map = ctx.getCatalogMgr().newSpecMap(SpecMapType.FILE_SPEC_CATALOG_SPEC_MAP_ENUM.db,
                                                      ctx.getCatalogMgr().getSpecByName("XmlMapSrc", ctx.getCompanyId()),
                                                      ctx.getCatalogMgr().getSpecByName("XmlMapDst", ctx.getCompanyId()));
        map.setName("XmlMap");
        // One mapping, from the source key to the destination id; empty strings fill the other two
        // arguments.
        map.addMapping("", "XmlMapSrc/code", "", "XmlMapDst/id");
        map.toDB(DatabaseActionEnum.INSERT);
        String xml = XMLUtils.docToString(new SpecMapBridge(ctx, map).toXML()).replaceFirst("<Action>Create</Action>", "<Action>Delete</Action>");
        assertTrue(DatabaseUploader.getErrorMessage(),
                   DatabaseUploader.toDB(ctx, SpecXSDBridgeTest.write("map", xml).getPath(), true, null, false, false));
        assertNull(ctx.getCatalogMgr().getSpecMapByName("XmlMap"));
    }

    /** A spec map file of the type and action given, with one entry. */
    static String mapFile(String type, String action, String name, String src, String dst) throws Exception {
        // The header gives type, action, name, company acme and the source and destination spec
        // names, followed by one SrcPath to DstPath pair. write gives the file an .xsd suffix here
        // too.
        return SpecXSDBridgeTest.write("map", "<TrigoXML><Header><Type>" + type + "</Type><Action>" + action + "</Action><Name>" + name
            + "</Name><CompanyName>acme</CompanyName><SrcSpecName>" + src + "</SrcSpecName><DstSpecName>" + dst
            + "</DstSpecName></Header><Maps><Map><SrcPath>a</SrcPath><DstPath>b</DstPath></Map></Maps></TrigoXML>").getPath();
    }

    @Test
    public void aFileSpecMapCreateFromAMissingSpecIsRefused() throws Exception {
        exported("XmlLostDst");
        // The source spec does not exist, so the upload returns false, its error names the spec in
        // brackets, and no map is stored.
        assertFalse(DatabaseUploader.toDB(ctx, mapFile("FILE_SPEC_CATALOG_SPEC_MAP", "Create", "XmlLost", "XmlNoSuchSpec", "XmlLostDst"),
                                          false, null, false, false));
        assertTrue(DatabaseUploader.getErrorMessage(), DatabaseUploader.getErrorMessage().endsWith("[XmlNoSuchSpec] does not exist"));
        assertNull(ctx.getCatalogMgr().getSpecMapByName("XmlLost"));
    }

    @Test
    public void aTranslateOfAMissingSpecMapIsRefused() throws Exception {
        exported("XmlTrDst");
        assertFalse(DatabaseUploader.toDB(ctx, mapFile("FILE_SPEC_CATALOG_SPEC_MAP", "Translate", "XmlNoSuchMap", "XmlTrDst", "XmlTrDst"),
                                          false, null, false, false));
        // Translate on a map that was never created fails. The check uses indexOf > 0, so the spec
        // name must appear after the start of the error message.
        assertTrue(DatabaseUploader.getErrorMessage(), DatabaseUploader.getErrorMessage().indexOf("XmlTrDst") > 0);
    }
}
