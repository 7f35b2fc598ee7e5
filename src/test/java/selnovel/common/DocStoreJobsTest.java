/*
 * Runs script text against the document store of one context, created once for the whole class,
 * and checks what the scripts print or what the store then holds. The run helper puts the given
 * name and value pairs into the script's variables, binds out to a writer over a string, and
 * returns everything written. The last test calls the store manager directly to check its path and
 * folder rules.
 */
package selnovel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.ScriptContextEnum;
import austin.enum_.gen.DirectoriesEnum;
import austin.error.AustinException;
import austin.interpreter.engine.Script;
import austin.util.FileUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

import selnovel.interfaces.IDoc;
import selnovel.interfaces.IDocStoreMgr;

/**
 * Scripts that write, list, read, zip and unzip documents of the document store, walk an XML
 * document from it, write XML and read it back, and put catalog files in a tar archive; then the
 * rules of the store's paths and folders.
 */
public class DocStoreJobsTest
{
    private static AustinContext s_ctx;

    @BeforeClass
    public static void setUp()
    {
        TestDB.createSchema();
        s_ctx = AustinContext.getInitializedContext("trigo", "Admin");
    }

    private String run(String sScript, Object... nameValues)
    {
        StringWriter sw = new StringWriter();
        HashMap hm = new HashMap();
        // Arguments alternate name and value and must come in pairs.
        for (int i = 0; i < nameValues.length; i += 2) {
            hm.put(nameValues[i], nameValues[i + 1]);
        }
        // Set after the caller's variables, so a caller cannot replace out.
        hm.put(ScriptContextEnum.OUT_ENUM.db, new PrintWriter(sw));
        Script.getScript(s_ctx, new StringReader(sScript)).run(s_ctx, hm);
        return sw.toString();
    }

    @Test
    public void testWriteListReadZipUnzip()
    {
        String sOut = run(
              "report = createOtherOut(\"report.txt\", \"UTF-8\");\n"
            + "report.writeln(\"bolts: 10\");\n"
            + "closeDeleteWriter(report, \"/jobs/reports/\");\n"
            + "files = getDocStoreFilesInDirectory(\"/jobs/reports\");\n"
            + "out.writeln(files.size() + \" \" + files[0]);\n"
            + "doc = getDocByPath(files[0]);\n"
            + "out.write(getDocContentAsString(doc));\n"
            + "out.writeln(zip(\"/jobs/reports\", \"/jobs/archive/reports.zip\"));\n"
            + "out.writeln(unzip(\"/jobs/archive/reports.zip\", \"/jobs/restored\"));\n"
            + "out.write(getDocContentAsString(getDocByPath(\"/jobs/restored/report.txt\")));\n"
            + "dirs = getDocStoreDirectoriesInDirectory(\"/jobs\");\n"
            + "out.writeln(dirs.size());\n");
        // Expected lines: one file listed, its content, true from both zip and unzip, the restored
        // copy, then three directories under /jobs (reports, archive and restored).
        assertEquals("1 /jobs/reports/report.txt\nbolts: 10\ntrue\ntrue\nbolts: 10\n3\n", sOut);
    }

    @Test
    public void testWalkXmlDocument()
    {
        s_ctx.getDocStoreMgr().create("/xmljobs/stock.xml", false)
             .setContent("<stock><item><name>Bolt</name><qty>10</qty></item><item><name>Nut</name><qty>4</qty></item></stock>");
        String sOut = run(
              "root = newXmlDocument(getDocByPath(\"/xmljobs/stock.xml\"));\n"
            + "out.writeln(getXMLNodeName(root));\n"
            + "forEachXMLNode(\"item\", item) {\n"
            + "    out.writeln(getXMLNodeValue(item, \"name\", true) + \"=\" + getXMLNodeValue(item, \"qty\", true));\n"
            + "}\n");
        // The root is named stock, and forEachXMLNode visits the item elements in document order.
        assertEquals("stock\nBolt=10\nNut=4\n", sOut);
    }

    @Test
    public void testWriteXmlReadBack()
    {
        String sValue = "Nut & Bolt <M6> \"8.8\" cr\u00e8me br\u00fbl\u00e9e";
        // The value mixes markup characters, quotes and accented letters. It is passed in as the
        // script variable value rather than spliced into the text, so the round trip tests
        // writeXML's escaping and the UTF-8 encoding.
        String sOut = run(
              "w = createOtherOut(\"parts.xml\", \"UTF-8\");\n"
            + "w.writeln(\"<parts>\");\n"
            + "writeXML(w, \"name\", value, \"unit=\\\"a & b\\\"\");\n"
            + "w.writeln(\"</parts>\");\n"
            + "closeDeleteWriter(w, \"/xmljobs/out/\");\n"
            + "root = newXmlDocument(getDocByPath(\"/xmljobs/out/parts.xml\"));\n"
            + "out.write(getXMLNodeValue(root, \"name\", true));\n", "value", sValue);
        assertEquals(sValue, sOut);
    }

    @Test
    public void testTarArchiveOfCatalogFiles() throws Exception
    {
        String sDir = FileUtils.getDirOffSupplierBase(s_ctx, s_ctx.getCompanyId(), DirectoriesEnum.CATALOG_DIR_ENUM.str);
        // Both files are written straight into the company's catalog directory, which
        // addCtgFileToTarArchive reads by file name.
        Files.write(Paths.get(sDir, "bolts.txt"), "bolt,10\n".getBytes());
        Files.write(Paths.get(sDir, "nuts.txt"), "nut,4\n".getBytes());
        assertEquals("true true\n", run(
              "tar = new AustinTarArchive(\"parts.tar\");\n"
            + "out.writeln(addCtgFileToTarArchive(tar, \"bolts.txt\") + \" \" + addCtgFileToTarArchive(tar, \"nuts.txt\", true));\n"
            + "closeDeleteTarArchive(tar);\n"));
        File tar = s_ctx.getDocStoreMgr().get("/public_html/tmp_files/parts.tar").getTmpFile();
        Process p = new ProcessBuilder("tar", "-tf", tar.getPath()).start();
        // The system tar command lists the entries; the second file, added with true, is stored
        // under an upper-cased name.
        assertEquals("bolts.txt\nNUTS.TXT\n", new String(p.getInputStream().readAllBytes()));
    }

    @Test
    public void testPathsAndFolders()
    {
        IDocStoreMgr mgr = s_ctx.getDocStoreMgr();
        // The path is normalised: a leading slash is added and the doubled slash collapsed.
        // Passing true asks create to fail if the document already exists.
        IDoc doc = mgr.create("rules//a/b.txt", true);
        assertEquals("/rules/a/b.txt", doc.getPath());
        assertEquals("/rules/a/b.txt", mgr.get("/rules/a/b.txt").getPath());
        // Folders are not documents, so get on a folder path gives null.
        assertNull(mgr.get("/rules/a"));
        try {
            mgr.create("/rules/a/b.txt", true);
            fail("a second create must fail when asked to");
        } catch (AustinException e) {
            // expected
        }
        // Directory names come back with a trailing slash.
        assertEquals(Arrays.asList(new String[] { "/rules/a/" }), Arrays.asList(mgr.getDirsInDir("/rules")));
        try {
            mgr.delete("/rules/a");
            fail("a folder that holds documents is not deleted unless asked to");
        } catch (AustinException e) {
            // expected
        }
        // move returns the document at its new path, and the old path no longer resolves.
        IDoc moved = mgr.move(doc, "/rules/c/d.txt");
        assertEquals("/rules/c/d.txt", moved.getPath());
        assertNull(mgr.get("/rules/a/b.txt"));
        // Passing true deletes the folder together with what it holds.
        mgr.delete("/rules", true);
        assertEquals(0, mgr.getSubTree("/rules").length);
    }
}
