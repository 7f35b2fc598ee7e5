/*
 * Creates a lookup spec in setup, then runs scripts through CatalogScriptJobsTest.run that build a
 * lookup table, add rows, look up a value and rewrite text with the table. It reads the stored
 * table back through the lookup manager. It also checks that a key repeated between single spaces
 * is replaced every time.
 */
package alsanor.common;

import static org.junit.Assert.assertEquals;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.SpecTypeEnum;

import org.junit.BeforeClass;
import org.junit.Test;

import cyvalor.interfaces.IMutableSpec;

/**
 * A lookup table from a script: created over a lookup spec, rows put, a value looked up, text
 * rewritten with it; read back through the lookup manager.
 */
public class LookupTableJobsTest {

    static AustinContext ctx;

    @BeforeClass
    public static void schema() {
        TestDB.createSchema();
        ctx = AustinContext.getInitializedContext("acme", "Admin");
        // run reads CatalogScriptJobsTest.ctx, so it must point at this context.
        CatalogScriptJobsTest.ctx = ctx;
        IMutableSpec spec = ctx.getCatalogMgr().newSpec();
        spec.setName("LSpec");
        spec.setType(SpecTypeEnum.LKP_SPEC_ENUM.db);
        spec.newNode("LSpec/key");
        spec.newNode("LSpec/value");
        // Rows are found by the key node.
        spec.setPrimaryKeyAttributePath("LSpec/key");
        spec.toDB(DatabaseActionEnum.INSERT);
    }

    @Test
    public void createPutLookUpReplace() {
        String out = CatalogScriptJobsTest.run(
            "lkp = newLookupTable(getSpecByName(\"LSpec\"), \"Colors\");\n"
          + "lkpAddRow(lkp, \"r\", \"red\");\n"
          + "lkpAddRow(lkp, \"b\", \"blue\");\n"
          + "out.writeln(lkpLookup(lkp, \"b\", null));\n"
          + "out.writeln(replaceUsingLookupTable(\"r\", lkp));\n"
          + "out.writeln(containsUsingLookupTable(\"g\", lkp));\n");
        // b gives blue, r is rewritten to red, and g has no row, so contains prints false.
        assertEquals("blue\nred\nfalse\n", out);
        // lookup returns an array whose first element is the value; reading through the manager
        // shows that the table was stored.
        assertEquals("red", ctx.getLkpMgr().getByName("Colors").lookup("r")[0]);
    }

    @Test
    public void aTermRepeatedBetweenSingleSpacesIsReplacedEachTime() {
        String out = CatalogScriptJobsTest.run(
            "lkp = newLookupTable(getSpecByName(\"LSpec\"), \"Shades\");\n"
          + "lkpAddRow(lkp, \"r\", \"red\");\n"
          + "out.writeln(replaceUsingLookupTable(\"r r r r\", lkp));\n");
        // Each of the four r terms is replaced, not only the first.
        assertEquals("red red red red\n", out);
    }
}
