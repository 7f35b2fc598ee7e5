/*
 * Builds a catalog of three items tagged "old" and stores a per-item script and a parameters
 * document. It then runs aggregateUpdate through the script runner of CatalogScriptJobsTest over a
 * selection that leaves out B. It checks that A and C read "new" while B still reads "old". The
 * shared context is handed to CatalogScriptJobsTest in setup, because its run helper reads its own
 * static field.
 */
package alsanor.common;

import static org.junit.Assert.assertEquals;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.SaveEventTypeEnum;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.IItem;

/**
 * An aggregate update from a script: a stored script changes the items of a selection, with a
 * value from a parameters document; items outside the selection stay as they were.
 */
public class AggregateUpdateItemsTest {

    static AustinContext ctx;

    @BeforeClass
    public static void schema() {
        TestDB.createSchema();
        ctx = AustinContext.getInitializedContext("acme", "Admin");
        // CatalogScriptJobsTest.run reads its own static ctx, so it must point at the context set
        // up here before the test calls run.
        CatalogScriptJobsTest.ctx = ctx;
        TestDB.primarySpec(ctx, "GSpec", new String[] {"id", "tag"});
        ICatalog ctg = ctx.getCatalogMgr().newCatalog();
        ctg.setName("Aggregated");
        ctg.setSpec(ctx.getCatalogMgr().getSpecByName("GSpec", ctx.getCompanyId()));
        ctg.toDB(DatabaseActionEnum.INSERT);
        String[] keys = {"A", "B", "C"};
        for (int i = 0; i < keys.length; i++) {
            IItem item = ctg.newItem();
            item.setAttributeValueUsingPath("GSpec/id", keys[i], false);
            item.setAttributeValueUsingPath("GSpec/tag", "old", false);
            // Each key becomes a new row; the error list is passed but not checked.
            item.toDB(DatabaseActionEnum.INSERT, new ArrayList(), SaveEventTypeEnum.SCRIPT_SAVE_ITEM_ENUM);
        }
        // The locks this thread holds from the inserts are released before the version tag and the
        // script run.
        ctx.getLockMgr().releaseLocksForThread();
        ctx.getCatalogMgr().insertNewVersion(ctg, "loaded", "");
        ctx.getDocStoreMgr().create("/scripts/aggregate_update/retag.script", false)
           .setContent("forEachItemSetElement(items, it) { it.setCtgItemAttrib(\"GSpec/tag\", tag); it.saveCtgItem(); }\n");
        ctx.getDocStoreMgr().create("/params/retag.txt", false).setContent("tag=new\n");
    }

    @Test
    public void scriptChangesTheSelectedItems() {
        // The selection keeps items whose id is not B, so it holds A and C; the script prints what
        // aggregateUpdate returns, expected to be true.
        String out = CatalogScriptJobsTest.run(
            "ctg = getCtgByName(\"Aggregated\");\n"
          + "sel = newAdvancedSelection(ctg, \"NotB\", \"[Aggregated:GSpec/id] != 'B'\"); saveSelection(sel);\n"
          + "out.writeln(aggregateUpdate(ctg, sel, \"/scripts/aggregate_update/retag.script\", \"/params/retag.txt\"));\n");
        assertEquals("true\n", out);
        ICatalog ctg = ctx.getCatalogMgr().getCatalogByName("Aggregated");
        assertEquals("new", ctg.getEntryByPrimaryKey("A").getAttributeValue("GSpec/tag"));
        // B lies outside the selection, so it keeps its value from setup.
        assertEquals("old", ctg.getEntryByPrimaryKey("B").getAttributeValue("GSpec/tag"));
        assertEquals("new", ctg.getEntryByPrimaryKey("C").getAttributeValue("GSpec/tag"));
    }
}
