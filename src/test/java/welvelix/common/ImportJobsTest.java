/*
 * Runs the catalog import job against a small catalog and checks what it stores and reports. The
 * BeforeClass method builds, once, a required-name primary spec, a CSV file spec, a tree, a
 * catalog, a file-to-catalog spec map and a doc-store data source. Each test then creates a feed,
 * writes a CSV into the doc store and runs CtgToDb through load. run executes script text with a
 * PrintWriter bound as "out" and returns what was written; name uses it to read an item back. All
 * tests share ctx and the catalog, so each uses its own feed names and item keys.
 */
package welvelix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.DataSourceTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.FeedTypeEnum;
import austin.enum_.gen.SchemaFacetEnum;
import austin.enum_.gen.SpecAttributeEnum;
import austin.enum_.gen.SpecFileTypeEnum;
import austin.enum_.gen.SpecMapType;
import austin.enum_.gen.SpecTypeEnum;
import austin.gendb.GenCtgFeeFeed;
import austin.gendb.GenCtgFeeFeedTable;
import austin.interpreter.engine.Script;
import austin.setup.DataSourceCreator;
import austin.setup.FeedCreator;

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
 * A CSV file of items loaded into a catalog by an import (CtgToDb, as its job runs it), with a
 * written script and with the default script made from the file spec and the spec map.
 */
public class ImportJobsTest
{
    /**
     * Set once in catalog and used by every helper, so nothing here works before that setup has
     * run.
     */
    static AustinContext ctx;

    /**
     * Compiles the text against ctx and runs it with the single variable "out"; returns the empty
     * string when the script writes nothing.
     */
    static String run(String script)
    {
        StringWriter sw = new StringWriter();
        HashMap vars = new HashMap();
        vars.put("out", new PrintWriter(sw));
        Script.getScript(ctx, new StringReader(script)).run(ctx, vars);
        return sw.toString();
    }

    @BeforeClass
    public static void catalog() throws Exception
    {
        TestDB.createSchema();
        // The schema must exist before the context is initialized on it.
        ctx = AustinContext.getInitializedContext("acme", "Admin");
        IMutableSpec spec = ctx.getCatalogMgr().newSpec();
        spec.setName("ImpPrim");
        spec.setType(SpecTypeEnum.PRIMARY_SPEC_ENUM.db);
        spec.newNode("ImpPrim/id");
        // Rows whose key column is empty cannot become items; the first test's ",NoKey" row relies
        // on this.
        spec.setPrimaryKeyAttributePath("ImpPrim/id");
        // A minimum occurrence of one makes the name required, so the first test's C3 row with an
        // empty title fails validation instead of being stored.
        spec.newNode("ImpPrim/name").addToAttributeValues(SchemaFacetEnum.MIN_OCCURRENCE_ENUM.db, "1");
        spec.toDB(DatabaseActionEnum.INSERT);
        IMutableSpec file = ctx.getCatalogMgr().newSpec();
        file.setName("ImpFile");
        file.setType(SpecTypeEnum.FILE_SPEC_ENUM.db);
        file.newNode("ImpFile/code");
        file.newNode("ImpFile/title");
        file.setPrimaryKeyAttributePath("ImpFile/code");
        file.setAttributeValue(SpecAttributeEnum.FILE_TYPE_ENUM.db, SpecFileTypeEnum.CSV_ENUM.db);
        // With the header flag set, the spec-driven default import skips the "code,title" line;
        // the written script skips it itself.
        file.setAttributeValue(SpecAttributeEnum.IGNORE_HEADER_ENUM.db, "1");
        file.toDB(DatabaseActionEnum.INSERT);
        // The tree has to be saved before newCatalog refers to it.
        run("spec = getSpecByName(\"ImpPrim\");\nctr = newCategoryTree(spec, \"ImpTree\");\nsaveCategoryTree(ctr);\n"
            + "newCatalog(spec, \"ImpCatalog\", ctr);\n");
        ICatalog catalog = ctx.getCatalogMgr().getCatalogByName("ImpCatalog");
        ISpecMap map = ctx.getCatalogMgr().newSpecMap(SpecMapType.FILE_SPEC_CATALOG_MAP_ENUM.db, ctx.getCatalogMgr().getSpecByName("ImpFile", ctx.getCompanyId()), catalog);
        map.setName("ImpMap");
        // Maps the file's columns to the catalog's attributes; only feeds that name ImpMap use it.
        map.addMapping("", "ImpFile/code", "", "ImpPrim/id");
        map.addMapping("", "ImpFile/title", "", "ImpPrim/name");
        map.toDB(DatabaseActionEnum.INSERT);
        // Created and committed in a transaction of its own, so the feeds that name ImpSource can
        // find it.
        ctx.getDBContext().useTransaction();
        new DataSourceCreator(ctx, "ImpSource", DataSourceTypeEnum.DOC_STORE_ENUM.db);
        ctx.getDBContext().commit();
    }

    /**
     * Passes the feed's id, its type and the doc-store path as the job's parameters, asserts that
     * execute returned true (showing the job's text on failure) and returns that text, the run
     * summary.
     */
    static String load(String feedName, String file) throws Exception
    {
        GenCtgFeeFeed feed = GenCtgFeeFeedTable.getByName(ctx, ctx.getCompanyId(), feedName);
        HashMap params = new HashMap();
        params.put("feed_id", "" + feed.getFeedId());
        params.put("feed_type", feed.getFeedType());
        params.put("doc_store_path", file);
        CtgToDb job = new CtgToDb();
        boolean done = job.execute(ctx, params);
        assertTrue(job.getReturnValue(), done);
        return job.getReturnValue();
    }

    /**
     * Returns the item's name, or "" when no item has that key, because the script then writes
     * nothing.
     */
    static String name(String key)
    {
        return run("item = getCtgByName(\"ImpCatalog\").getCtgItemByPrimaryKey(\"" + key + "\");\n"
                   + "if (null != item) { out.write(item.getCtgItemAttrib(\"ImpPrim/name\")); }\n");
    }

    @Test
    public void importWithAWrittenScriptCountsBadLinesAndWhatItStored() throws Exception
    {
        // The first splitLine drops the header, and the loop ends when splitLine returns null.
        // Each row sets the id from column 0 and the name from column 1 and saves the item.
        ctx.getDocStoreMgr().create("scripts/ctg_import/imp_written.script", false).setContent(
            "parser = newCSVParser(in);\nparser.splitLine();\nbDone = false;\nwhile (!bDone) {\n"
            + "  attrs = parser.splitLine();\n  bDone = (null == attrs);\n  if (!bDone) {\n"
            + "    item = buildCtgItem();\n    item.setCtgItemAttrib(\"ImpPrim/id\", attrs[0]);\n"
            + "    item.setCtgItemAttrib(\"ImpPrim/name\", attrs[1]);\n    item.saveCtgItem();\n  }\n}\n");
        ctx.getDBContext().useTransaction();
        // No file spec and no map, only the script path, so the import runs the written script.
        new FeedCreator(ctx, "ImpWritten", FeedTypeEnum.ITEM_FEED_ENUM.db, null, "ImpSource", null, "ImpCatalog", null, null,
                        "scripts/ctg_import/imp_written.script", null, "UTF-8", null, null, null);
        ctx.getDBContext().commit();
        // Five lines: the header, A1, a row with no code, B2, and C3 with an empty title.
        ctx.getDocStoreMgr().create("feed_files/in/written.csv", false).setContent("code,title\nA1,Alpha\n,NoKey\nB2,Beta\nC3,\n");

        String result = load("ImpWritten", "feed_files/in/written.csv");

        assertEquals("Alpha", name("A1"));
        assertEquals("Beta", name("B2"));
        assertEquals("true", run("out.write(null == getCtgByName(\"ImpCatalog\").getCtgItemByPrimaryKey(\"C3\"));"));
        // the line without a key and the item without a name are left out
        assertTrue(result, result.indexOf("lines processed: 5, items processed: 3, added: 2,") >= 0);
        // Of the rows, only A1 and B2 are added; C3 is the one failed validation.
        assertTrue(result, result.indexOf("failed validations: 1, errors: 2,") >= 0);
        // The job's output files for this feed lie under feed_files/ImpWritten/; the loop looks
        // for an error_lines.txt that holds the keyless row.
        String[] out = ctx.getDocStoreMgr().getSubTree("feed_files/ImpWritten/");
        boolean badLine = false;
        for (int i = 0; i < out.length; i++)
        {
            // With |=, any matching file keeps the flag set.
            badLine |= out[i].endsWith("/error_lines.txt") && ctx.getDocStoreMgr().get(out[i]).getContent().indexOf(",NoKey") >= 0;
        }
        assertTrue(badLine);
    }

    @Test
    public void importWithTheDefaultScriptOfTheFileSpec() throws Exception
    {
        ctx.getDBContext().useTransaction();
        // A file spec and a map but no script path, so the job builds its default script from
        // them.
        new FeedCreator(ctx, "ImpDefault", FeedTypeEnum.ITEM_FEED_ENUM.db, null, "ImpSource", "ImpFile", "ImpCatalog", "ImpMap",
                        null, null, null, "UTF-8", null, null, null);
        ctx.getDBContext().commit();
        ctx.getDocStoreMgr().create("feed_files/in/default.csv", false).setContent("code,title\nD4,Delta\nE5,Echo\n");

        load("ImpDefault", "feed_files/in/default.csv");

        assertEquals("Delta", name("D4"));
        assertEquals("Echo", name("E5"));
    }

    @Test
    public void importLoadsTheLatestFetchedFile() throws Exception
    {
        ctx.getDBContext().useTransaction();
        new FeedCreator(ctx, "ImpLatest", FeedTypeEnum.ITEM_FEED_ENUM.db, null, "ImpSource", "ImpFile", "ImpCatalog", "ImpMap",
                        null, null, null, "UTF-8", null, null, null);
        ctx.getDBContext().commit();
        ctx.getDocStoreMgr().create("feed_files/in/tools1.csv", false).setContent("code,title\nT1,Hammer\n");
        ctx.getDocStoreMgr().create("feed_files/in/tools2.csv", false).setContent("code,title\nT2,Saw\n");
        // Fetches both files for the feed in that order, so tools2.csv is the latest fetched.
        run("loadImport(\"ImpLatest\", \"feed_files/in/tools1.csv\");\nloadImport(\"ImpLatest\", \"feed_files/in/tools2.csv\");\n");

        // Instead of a path, this constant makes the job load the latest fetched file: T2 is
        // stored, and T1 has no item, so its name reads as "".
        load("ImpLatest", FeedCreator.LATEST_FETCHED_FILE);

        assertEquals("Saw", name("T2"));
        assertEquals("", name("T1"));
    }
}
