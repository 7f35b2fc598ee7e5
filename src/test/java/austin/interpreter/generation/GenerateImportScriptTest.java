/*
 * Builds a minimal CSV file spec in a fresh test schema, named GenCsv with one node as primary
 * key, and inserts it. It then asks GenerateImportScript for the default import script. The
 * returned path has no leading slash, while the document store is read with one, and the stored
 * text must build a CSV parser on in.
 */
package austin.interpreter.generation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.SpecAttributeEnum;
import austin.enum_.gen.SpecFileTypeEnum;
import austin.enum_.gen.SpecTypeEnum;
import org.junit.Test;
import cyvalor.interfaces.IMutableSpec;

/**
 * The default import script of a file spec, as createImport and GenerateImportScript -default=true
 * make it: stored in the document store where the import finds it.
 */
public class GenerateImportScriptTest
{
    @Test
    public void theDefaultScriptIsStoredInTheImportScriptsFolder() throws Exception
    {
        TestDB.createSchema();
        AustinContext ctx = AustinContext.getInitializedContext("acme", "Admin");
        IMutableSpec file = ctx.getCatalogMgr().newSpec();
        file.setName("GenCsv");
        file.setType(SpecTypeEnum.FILE_SPEC_ENUM.db);
        file.newNode("GenCsv/code");
        file.setPrimaryKeyAttributePath("GenCsv/code");
        file.setAttributeValue(SpecAttributeEnum.FILE_TYPE_ENUM.db, SpecFileTypeEnum.CSV_ENUM.db);
        file.toDB(DatabaseActionEnum.INSERT);

        // generateDefault returns the store path: scripts/ctg_import/ followed by the spec's name.
        String path = new GenerateImportScript(ctx, file).generateDefault();

        assertEquals("scripts/ctg_import/GenCsv", path);
        assertTrue(ctx.getDocStoreMgr().get("/scripts/ctg_import/GenCsv").getContent().indexOf("newCSVParser(in)") >= 0);
    }
}
