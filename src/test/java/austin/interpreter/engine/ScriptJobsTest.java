/*
 * Exercises the script engine on whole jobs. Scripts are parsed by Script.getScript from a string
 * or a temp file, then run against an AustinContext and a HashMap of variables. In that map the
 * OUT_ENUM key holds the writer behind out.writeln, and IN_ENUM holds an input reader. After a run
 * the same map holds the script's top-level variables, which the tests read back. The last two
 * tests build the test schema and check that a failing transport call or user clone leaves no
 * document or user behind.
 */
package austin.interpreter.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.util.AustinReader;
import austin.util.MainRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

/**
 * The jobs of the script engine: show the parse tree of a script file, run a script file, call
 * one function of a script, parse CSV, tab-delimited, fixed-width and Excel input in a script.
 */
public class ScriptJobsTest
{
    /**
     * Writes sText to a new temp file whose name ends with sName and that is deleted when the JVM
     * exits. FileWriter uses the platform's default charset.
     */
    static File write(String sName, String sText) throws IOException
    {
        File file = File.createTempFile("job", sName);
        file.deleteOnExit();
        FileWriter writer = new FileWriter(file);
        writer.write(sText);
        writer.close();
        return file;
    }

    /**
     * runs a script with "out" going to a string (and "in" reading the input, if any)
     */
    static String run(String sScript, BufferedReader in)
    {
        // PrintWriter over a StringWriter passes each write straight into the buffer, so the text
        // is complete without a flush.
        StringWriter sw = new StringWriter();
        HashMap hm = new HashMap();
        hm.put(ScriptContextEnum.OUT_ENUM.db, new PrintWriter(sw));
        // Only scripts that read input get an IN entry; the Excel case passes null and reads
        // through its own objects.
        if (null != in) {
            hm.put(ScriptContextEnum.IN_ENUM.db, in);
        }
        // A null context is passed for the parse, while the run gets a new AustinContext.
        Script.getScript(null, new StringReader(sScript)).run(new AustinContext(), hm);
        return sw.toString();
    }

    @Test
    public void testDumpTreeOfScriptFile() throws Exception
    {
        // what Script.main -scriptpath=... does
        File file = write(".script", "// total\ntotal = 1 + 2;\nif (total > 2) { out.writeln(\"big\"); }\n");
        StringWriter sw = new StringWriter();
        // false selects plain code mode rather than the JSP-like text mode. dumpTree writes one
        // line per node: its depth in brackets, indented two spaces per level, then its source
        // line.
        Script.getScript(null, new AustinReader(file.getPath()), false).dumpTree(sw);
        String sTree = sw.toString();
        assertTrue(sTree, sTree.startsWith("[0]SequenceOperation"));
        assertTrue(sTree, sTree.indexOf("  [1]CommentOperation (line 1)") >= 0);
        assertTrue(sTree, sTree.indexOf("  [1]SetOperation total (line 2)") >= 0);
        assertTrue(sTree, sTree.indexOf("    [2]BinaryOperation 3 (line 2)") >= 0);
        assertTrue(sTree, sTree.indexOf("  [1]IfElseOperation (line 3)") >= 0);
        assertTrue(sTree, sTree.indexOf("[3]WritelnOperation (line 3)") >= 0);

        File bad = write(".script", "x = 1;\ny = 2;\nif (x > y { x = y; }\n");
        ArrayList alErrors = new ArrayList();
        try {
            Script.getScript(null, new AustinReader(bad.getPath()), false, alErrors);
            fail("a syntax error must fail the parse");
        } catch (AustinException e) {
            assertEquals(3, ((ScriptError) alErrors.get(0)).m_nLine);
            assertTrue(e.getMessage(), e.getMessage().indexOf("expected ')' but found '{' at line 3") >= 0);
        }
    }

    @Test
    public void testRunScriptFile() throws Exception
    {
        // Traced: bolt 10 plus nut 4 gives total 14, and describe gives BOLT x10. 2024-02-28 plus
        // 2 days passes through the leap day, 02-29, to 01/03/2024.
        File file = write(".script",
              "// stock report\n"
            + "function describe(name, qty) {\n"
            + "    return name.toUpperCase() + \" x\" + qty;\n"
            + "}\n"
            + "stock = [];\n"
            + "stock[\"bolt\"] = 10;\n"
            + "stock[\"nut\"] = 4;\n"
            + "total = 0;\n"
            + "forEachHmElement(stock, name, qty) { total = total + qty; }\n"
            + "out.writeln(\"total: \" + total);\n"
            + "for (i = 1; i <= 2; i++) { out.writeln(\"line \" + i); }\n"
            + "out.writeln(describe(\"bolt\", stock[\"bolt\"]));\n"
            + "d = newDate(\"yyyy-MM-dd\", \"2024-02-28\");\n"
            + "out.writeln(formatDate(addDate(d, \"DATE\", 2), \"dd/MM/yyyy\"));\n");
        StringWriter sw = new StringWriter();
        HashMap hm = new HashMap();
        hm.put(ScriptContextEnum.OUT_ENUM.db, new PrintWriter(sw));
        Script.getScript(null, new AustinReader(file.getPath()), false).run(new AustinContext(), hm);
        assertEquals("total: 14\nline 1\nline 2\nBOLT x10\n01/03/2024\n", sw.toString());
        // Top-level assignments end up in the variables map, so total is readable after the run as
        // an Integer.
        assertEquals(new Integer(14), hm.get("total"));
    }

    @Test
    public void testRunScriptFileEndingInReturn() throws Exception
    {
        // Script -dump=false: a top-level return ends the run, with nothing on standard error
        File file = write(".script", "out.writeln(\"before\");\nif (true) { return; }\nout.writeln(\"after\");\n");
        assertEquals("before\n", MainRunner.run(Script.class, "-scriptpath=" + file.getPath(), "-dump=false"));
    }

    @Test
    public void testRunFunction()
    {
        // The text only defines functions; runFunction calls one by name, passing the list's
        // entries as its arguments in order.
        Script script = Script.getScript(null, new StringReader(
              "function price(qty, unit) { if (qty > 10) { return qty * unit * 0.9; } return qty * unit; }\n"
            + "function label(s) { return \"[\" + s + \"]\"; }\n"));
        ArrayList alArgs = new ArrayList();
        // 20 > 10 takes the discounted branch: 20 * 2.5 * 0.9 = 45.0, a Double because of the
        // decimal factors.
        alArgs.add(new Integer(20));
        alArgs.add(new Double(2.5));
        assertEquals(new Double(45.0), script.runFunction(new AustinContext(), new HashMap(), "price", alArgs));
        alArgs.clear();
        alArgs.add("x");
        assertEquals("[x]", script.runFunction(new AustinContext(), new HashMap(), "label", alArgs));
    }

    @Test
    public void testParseInputFiles() throws Exception
    {
        // Shared loop: splitLine returns the next record's fields, or null after the last, and
        // each record prints its first two fields joined by |.
        String sLoop = "attrs = parser.splitLine();\n"
                     + "while (null != attrs) { out.writeln(attrs[0] + \"|\" + attrs[1]); attrs = parser.splitLine(); }\n";

        // The header row is consumed with in.nextLine() before the parser is made. The quoted
        // field keeps its inner comma and loses its quotes.
        File csv = write(".csv", "name,qty\n\"Bolt, large\",10\nNut,4\n");
        assertEquals("Bolt, large|10\nNut|4\n",
                     run("in.nextLine();\nparser = newCSVParser(in);\n" + sLoop, new AustinReader(csv.getPath())));

        File tab = write(".txt", "name\tqty\nBolt\t10\nNut\t4\n");
        assertEquals("Bolt|10\nNut|4\n",
                     run("in.nextLine();\nparser = newDelimParser(in, \"\\t\");\n" + sLoop, new AustinReader(tab.getPath())));

        // Widths 10 and 3 cut each line into two fields, and the padding of the first field is
        // kept, not trimmed.
        File fixed = write(".txt", "Bolt      010\nNut       004\n");
        assertEquals("Bolt      |010\nNut       |004\n",
                     run("parser = newFixedWidthParser(in, 10, 3);\n" + sLoop, new AustinReader(fixed.getPath())));

        // Builds a two-row sheet with jxl, whose Label and Number take the column first, then the
        // row.
        File xls = File.createTempFile("job", ".xls");
        xls.deleteOnExit();
        jxl.write.WritableWorkbook book = jxl.Workbook.createWorkbook(xls);
        jxl.write.WritableSheet sheet = book.createSheet("stock", 0);
        sheet.addCell(new jxl.write.Label(0, 0, "Bolt"));
        sheet.addCell(new jxl.write.Number(1, 0, 10));
        sheet.addCell(new jxl.write.Label(0, 1, "Nut"));
        sheet.addCell(new jxl.write.Number(1, 1, 4));
        book.write();
        book.close();
        // getExcelCell(1, 0) yields Nut, stored at jxl column 0, row 1, so the script's cell
        // lookup takes the row first. The number 10 prints as 10, not 10.0.
        assertEquals("Bolt|10\nNut|4\ncell Nut\n",
                     run("book = new ExcelBook(\"" + xls.getPath() + "\");\nsheet = book.getExcelSheet(0);\n"
                         + "parser = new ExcelParser(sheet);\n" + sLoop
                         + "out.writeln(\"cell \" + sheet.getExcelCell(1, 0));\n", null));
    }

    @Test
    public void aFailedTransportLeavesNoDocumentForTheId() throws Exception
    {
        austin.db.TestDB.createSchema();
        AustinContext ctx = AustinContext.getInitializedContext("acme", "Admin");
        HashMap hm = new HashMap();
        // Anonymous transport built from uccnet.properties in the etc folder, whose receive and
        // submit calls both throw. It is bound to the script variable down.
        hm.put("down", new org.uccnet.ums.utapi.UCCnetTransporter(sollaro.util.SvcUtils.findFileInEtc("uccnet.properties")) {
            public org.uccnet.ums.UtResult receiveResponse(org.uccnet.ums.UtRequestMessage q, org.uccnet.ums.UtResponseMessage r) {
                throw new IllegalStateException("link down");
            }
            public org.uccnet.ums.UtResult submitRequest(org.uccnet.ums.UtRequestMessage q) {
                throw new IllegalStateException("link down");
            }
        });
        Script.getScript(ctx, new StringReader("reply = null;\nr = receiveResponse(down, \"R1\", reply);\n")).run(ctx, hm);
        // The failed receive is reported as status -1 in the result rather than thrown out of the
        // script, and no response document is stored under R1.
        assertEquals(-1, ((org.uccnet.ums.UtResult) hm.get("r")).getStatus());
        assertEquals(null, ctx.getDocStoreMgr().get("uccnet/responses/R1"));
        // The request document is created first so that the transport call is the step that fails.
        ctx.getDocStoreMgr().create("messages/q1.xml", false).setContent("<order/>");
        Script.getScript(ctx, new StringReader("r = submitRequest(down, \"Q1\", \"messages/q1.xml\");\n")).run(ctx, hm);
        assertEquals(-1, ((org.uccnet.ums.UtResult) hm.get("r")).getStatus());
        assertEquals(null, ctx.getDocStoreMgr().get("uccnet/requests/Q1"));
    }

    @Test
    public void aCloneUserWithAnUnknownRoleFailsAndLeavesNoUser() throws Exception
    {
        austin.db.TestDB.createSchema();
        AustinContext ctx = AustinContext.getInitializedContext("acme", "Admin");
        HashMap hm = new HashMap();
        // Auditor is the role the test relies on being unknown. catchError binds the failure to e,
        // so the script ends normally and the test can inspect it.
        Script.getScript(ctx, new StringReader("roles = [];\nroles[0] = \"Auditor\";\n"
            + "catchError(e) { u = cloneUser(\"Admin\", \"jroe\", \"Jane\", \"Roe\", \"jroe@example.org\", true, \"pw\", null, roles); }\n"))
            .run(ctx, hm);
        assertTrue(String.valueOf(hm.get("e")), null != hm.get("e"));
        // Looking the user up by name and company shows the failed clone left no partial record.
        assertEquals(null, austin.gendb.GenSecScuUserTable.getByUserCompany(ctx, "jroe", ctx.getCompanyId()));
    }
}
