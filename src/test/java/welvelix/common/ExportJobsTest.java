/*
 * Exports catalogs through syndications run by the DbToMkt job. Class setup builds XCatalog on
 * primary spec XPrim with items X1 and X2, and a market spec XMkt keyed on XMkt/sku. It also
 * creates the map XMap from XPrim/id to XMkt/sku and three export scripts in the document store.
 * Each export test defines a syndication and calls export(). That helper runs the job, finds its
 * output file under catalog_files/<syndication>/, returns the text with carriage returns removed
 * and deletes the file. The tests share one database and add items to it. The last test runs
 * CIFGenerator.main and compares the single row it prints.
 */
package welvelix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.CtgVersionEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.DiffTypeEnum;
import austin.enum_.gen.SpecMapType;
import austin.enum_.gen.SpecTypeEnum;
import austin.enum_.gen.SyndicationTypeEnum;
import austin.gendb.GenCtgSynSyndication;
import austin.gendb.GenCtgSynSyndicationTable;
import austin.gendb.GenCtgVerVersion;
import austin.interpreter.engine.Script;
import austin.parsing.CIFGenerator;
import austin.setup.SyndicationCreator;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ISpecMap;

import cyvalor.interfaces.IMutableSpec;

/**
 * A catalog exported through a syndication (DbToMkt, as its job runs it) to a file in the
 * document store: all its items, the items added between two versions, and the differences since
 * the last export; and the rows of a CIF catalog file.
 */
public class ExportJobsTest
{
    /**
     * This context is shared by setup, the helpers and every test.
     */
    static AustinContext ctx;

    /**
     * Runs a script against ctx with the variable out bound to a PrintWriter and returns what the
     * script wrote. A PrintWriter built on a Writer adds no buffer of its own, so the text is
     * already in the StringWriter without a flush.
     */
    static String run(String script)
    {
        StringWriter sw = new StringWriter();
        HashMap vars = new HashMap();
        vars.put("out", new PrintWriter(sw));
        Script.getScript(ctx, new StringReader(script)).run(ctx, vars);
        return sw.toString();
    }

    static void addItem(String key)
    {
        // Adds one item to XCatalog with the given key as XPrim/id and saves it.
        run("ctg = getCtgByName(\"XCatalog\");\nitem = ctg.newCtgItem();\nitem.setCtgItemAttrib(\"XPrim/id\", \"" + key + "\");\n"
            + "item.saveCtgItem();\n");
    }

    @BeforeClass
    public static void catalog() throws Exception
    {
        TestDB.createSchema();
        ctx = AustinContext.getInitializedContext("xpedx", "Admin");
        IMutableSpec spec = TestDB.primarySpec(ctx, "XPrim", new String[] {"id", "name"});
        IMutableSpec mkt = ctx.getCatalogMgr().newSpec();
        mkt.setName("XMkt");
        mkt.setType(SpecTypeEnum.MKT_SPEC_ENUM.db);
        mkt.newNode("XMkt/sku");
        // The primary key is set on sku, the node that the map writes into.
        mkt.setPrimaryKeyAttributePath("XMkt/sku");
        mkt.toDB(DatabaseActionEnum.INSERT);
        // The category tree is saved before newCatalog uses it for XCatalog.
        run("spec = getSpecByName(\"XPrim\");\nctr = newCategoryTree(spec, \"XTree\");\nsaveCategoryTree(ctr);\n"
            + "newCatalog(spec, \"XCatalog\", ctr);\n");
        addItem("X1");
        addItem("X2");
        ISpecMap map = ctx.getCatalogMgr().newSpecMap(SpecMapType.CATALOG_MARKET_SPEC_MAP_ENUM.db, ctx.getCatalogMgr().getCatalogByName("XCatalog"),
                                                      ctx.getCatalogMgr().getSpecByName("XMkt", ctx.getCompanyId()));
        map.setName("XMap");
        // This maps XPrim/id onto XMkt/sku, so the whole-catalog script prints each item's key as
        // its sku.
        map.addMapping("", "XPrim/id", "", "XMkt/sku");
        map.toDB(DatabaseActionEnum.INSERT);
        // The same name, x.script, exists under ctg_export and ctg_diff_export, and which one runs
        // is chosen by the syndication. status.script prints each key followed by its difference
        // status.
        ctx.getDocStoreMgr().create("scripts/ctg_export/x.script", false).setContent(
            "forEachCtgItem(item) { out.writeln(getCtgItemMappedAttribs(item)[\"XMkt/sku\"]); }\n");
        ctx.getDocStoreMgr().create("scripts/ctg_diff_export/x.script", false).setContent(
            "forEachCtgItem(item) { out.writeln(item.getCtgItemPrimaryKey()); }\n");
        ctx.getDocStoreMgr().create("scripts/ctg_diff_export/status.script", false).setContent(
            "forEachCtgItem(item) { out.writeln(item.getCtgItemPrimaryKey() + \" \" + getCtgItemDiffStatus(item)); }\n");
    }

    static String export(String synName) throws Exception
    {
        HashMap params = new HashMap();
        // The job takes the syndication's id as a string under syn_id, looked up here by name.
        params.put("syn_id", "" + GenCtgSynSyndicationTable.getByName(ctx, ctx.getCompanyId(), synName).getSyndicationId());
        DbToMkt job = new DbToMkt();
        boolean done = job.execute(ctx, params);
        // On failure the job's return value becomes the assertion message.
        assertTrue(job.getReturnValue(), done);
        String[] files = ctx.getDocStoreMgr().getSubTree("catalog_files/" + synName + "/");
        for (int i = 0; i < files.length; i++)
        {
            if (files[i].endsWith("/" + synName + ".txt"))
            {
                // each run writes under a folder named by its second: the file is taken away once
                // read, so that the next run's file is the only one
                String sContent = ctx.getDocStoreMgr().get(files[i]).getContent().replace("\r", "");
                ctx.getDocStoreMgr().delete(files[i]);
                return sContent;
            }
        }
        // When no file matches, the message lists every path found under the folder.
        throw new AssertionError("no export file in " + java.util.Arrays.asList(files));
    }

    @Test
    public void wholeCatalogIsExported() throws Exception
    {
        // The syndication is written in a transaction and committed before the job runs, so the
        // job finds it in the database.
        ctx.getDBContext().useTransaction();
        new SyndicationCreator(ctx, "XMkt", "XCatalog", "XMap", "x.script", null, "UTF-8", "", "XAll", null, null,
                               SyndicationTypeEnum.CONTENT_ALL_ENUM, null);
        ctx.getDBContext().commit();
        // The whole catalog gives one sku per line, X1 then X2.
        assertEquals("X1\nX2\n", export("XAll"));
    }

    @Test
    public void addedItemsAreExportedAsTheDifferencesOfTwoVersions() throws Exception
    {
        ICatalog catalog = ctx.getCatalogMgr().getCatalogByName("XCatalog");
        // Versions taken before and after adding X3 bracket the change. With DiffTypeEnum.ADDED
        // only X3 is expected.
        GenCtgVerVersion before = ctx.getCatalogMgr().insertNewVersion(catalog, CtgVersionEnum.MANUAL_MODIFICATIONS_ENUM.db, "before X3");
        addItem("X3");
        GenCtgVerVersion after = ctx.getCatalogMgr().insertNewVersion(catalog, CtgVersionEnum.MANUAL_MODIFICATIONS_ENUM.db, "after X3");
        // This syndication row is built directly so that it can carry both version ids, along with
        // the script's full path and its name.
        GenCtgSynSyndication syn = new GenCtgSynSyndication(ctx.getCompanyId(), -1, SyndicationTypeEnum.CONTENT_DIFF_VERSIONS_ENUM.db,
            ctx.getCatalogMgr().getSpecByName("XMkt", ctx.getCompanyId()).getId(), "scripts/ctg_diff_export/x.script", "x.script",
            catalog.getId(), ctx.getCatalogMgr().getSpecMapByName("XMap").getId(), before.getId(), catalog.getPrimaryCategoryTreeId(),
            after.getId(), DiffTypeEnum.ADDED_ENUM.db, -1, -1, "", "", -1, "UTF-8", "", "XDiff");
        new Syndication(ctx, syn).insert(ctx);
        assertEquals("X3\n", export("XDiff"));
    }

    @Test
    public void exportOfASyndicationNoLongerThereFails() throws Exception
    {
        HashMap params = new HashMap();
        // No syndication has this id. execute returns false, and its return value gives the
        // reason.
        params.put("syn_id", "987654");
        DbToMkt job = new DbToMkt();
        assertFalse(job.execute(ctx, params));
        assertTrue(job.getReturnValue(), job.getReturnValue().indexOf("The syndication is invalid.") >= 0);
    }

    /**
     * A differences export (CONTENT_DIFF_SYND) of a catalog without a version tag: the first run
     * holds every item unchanged, the next one what changed since (one item changed, one added,
     * one deleted), each with its status.
     */
    @Test
    public void theDifferencesSinceTheLastExportAreExported() throws Exception
    {
        // YCatalog uses the same spec and tree, and starts with Y1 to Y3.
        run("ctg = newCatalog(getSpecByName(\"XPrim\"), \"YCatalog\", getCategoryTreeByName(\"XTree\"));\n"
            + "for (i = 1; i <= 3; i++) { item = ctg.newCtgItem(); item.setCtgItemAttrib(\"XPrim/id\", \"Y\" + i); item.saveCtgItem(); }\n");
        ctx.getDBContext().useTransaction();
        new SyndicationCreator(ctx, "XMkt", "YCatalog", "XMap", "status.script", null, "UTF-8", "", "YDiff", null, null,
                               SyndicationTypeEnum.CONTENT_DIFF_SYND_ENUM, null);
        ctx.getDBContext().commit();
        // On the first run every item is reported as U.
        assertEquals("Y1 U\nY2 U\nY3 U\n", export("YDiff"));
        run("ctg = getCtgByName(\"YCatalog\");\nitem = ctg.getCtgItemByPrimaryKey(\"Y1\");\n"
            + "item.setCtgItemAttrib(\"XPrim/name\", \"changed\");\nitem.saveCtgItem();\n"
            + "deleteCtgItem(ctg.getCtgItemByPrimaryKey(\"Y2\"));\n"
            + "item = ctg.newCtgItem();\nitem.setCtgItemAttrib(\"XPrim/id\", \"Y4\");\nitem.saveCtgItem();\n");
        // After the changes, Y1 is modified (M), Y3 is unchanged (U) and Y4 is added (A). The
        // deleted Y2 comes last with D, after the items still present.
        assertEquals("Y1 M\nY3 U\nY4 A\nY2 D\n", export("YDiff"));
    }

    /**
     * The CIF row program (the marketplace catalog file's rows): values joined by commas, a value
     * holding a quote or a comma quoted, its quotes doubled.
     */
    @Test
    public void cifGeneratorPrintsItsRow() throws Exception
    {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // main prints its row to System.out, so the output is captured and the old stream restored
        // in finally.
        System.setOut(new PrintStream(out, true));
        try {
            CIFGenerator.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        // The value hello "world" comes out as "hello ""world""", and empty values leave adjacent
        // commas. trim removes the line end.
        assertEquals("ahahaha,3.123,,\"hello \"\"world\"\"\",,", out.toString().trim());
    }
}
