/*
 * Pins down the language's semantics by calling each snippet through eval and comparing the
 * returned value. Integer and Double stay distinct, so assertEquals also checks which numeric type
 * an expression yields. A few tests step outside eval to cover parse errors, the JSP-like text
 * mode and the thread's interrupt flag.
 */
package austin.interpreter.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

/**
 * The rules of the script language: each case is the body of a function t() whose return value
 * is checked, run through Script.runFunction.
 */
public class ScriptLanguageTest
{
    /**
     * The body sits on lines of its own between the header and the closing brace, so a body line
     * ending in a // comment cannot hide the brace. Each call parses anew, with empty variables
     * and no arguments.
     */
    private Object eval(String sBody)
    {
        Script script = Script.getScript(null, new StringReader("function t() {\n" + sBody + "\n}\n"));
        return script.runFunction(new AustinContext(), new HashMap(), "t", new ArrayList());
    }

    @Test
    public void testPrecedence()
    {
        // * binds tighter than +, and - and / group to the left: 10-4-3 is (10-4)-3 = 3, and 8/2/2
        // is (8/2)/2 = 2.
        assertEquals(new Integer(7), eval("return 1 + 2 * 3;"));
        assertEquals(new Integer(9), eval("return (1 + 2) * 3;"));
        assertEquals(new Integer(3), eval("return 10 - 4 - 3;"));
        assertEquals(new Integer(2), eval("return 8 / 2 / 2;"));
        assertEquals(Boolean.TRUE, eval("return 1 + 1 == 2 && 3 > 2 || false;"));
        assertEquals(Boolean.TRUE, eval("return !false && -2 < 0;"));
        assertEquals("b", eval("x = 5; return x > 3 ? \"b\" : \"c\";"));
        // Assignment groups to the right and yields the assigned value: b gets 2, then a gets that
        // 2, so the sum is 4.
        assertEquals(new Integer(4), eval("a = b = 2; return a + b;"));
    }

    @Test
    public void testPlusOnStringsAndNumbers()
    {
        // + works left to right, concatenating once either side is a string: "a"+1+2 is "a12", but
        // 1+2+"a" adds first and gives "3a". A string times an integer repeats it.
        assertEquals("a12", eval("return \"a\" + 1 + 2;"));
        assertEquals("3a", eval("return 1 + 2 + \"a\";"));
        assertEquals("x2.5", eval("return \"x\" + 2.5;"));
        assertEquals("abab", eval("return \"ab\" * 2;"));
        // Escaped twice: the script source reads "a\"b\\c\n", and the script turns those escapes
        // into a quote, a backslash and a newline.
        assertEquals("a\"b\\c\n", eval("return \"a\\\"b\\\\c\\n\";"));
    }

    @Test
    public void testIntegerAndDecimalArithmetic()
    {
        // Two Integers divide as integers and truncate, so 7/2 = 3, while one decimal operand
        // gives a Double. 0.1 + 0.2 must equal Double 0.3, which plain Java double addition does
        // not give (0.30000000000000004).
        assertEquals(new Integer(3), eval("return 7 / 2;"));
        assertEquals(new Double(3.5), eval("return 7.0 / 2;"));
        assertEquals(new Double(0.3), eval("return 0.1 + 0.2;"));
        assertEquals(new Integer(-6), eval("return -2 * 3;"));
        assertEquals(new Integer(6), eval("i = 5; i++; return i;"));
    }

    @Test
    public void testPostfixGivesTheOldValue()
    {
        // i++ yields the value before the increment: j takes 5 while i becomes 6, and hm[n++]
        // stores at index 0. In the while, c++ < 3 tests 0, 1, 2 as true and 3 as false, so the
        // body runs three times.
        assertEquals("5 6", eval("i = 5; j = i++; return j + \" \" + i;"));
        assertEquals("x", eval("hm = []; n = 0; hm[n++] = \"x\"; return hm[0];"));
        assertEquals(new Integer(3), eval("n = 0; c = 0; while (c++ < 3) { n++; } return n;"));
    }

    @Test
    public void testShortCircuit()
    {
        // false && f() never calls f, so n stays 0 and r || n > 0 is false. Likewise true || f()
        // leaves n at 0.
        assertEquals(Boolean.FALSE, eval("n = 0; function f() { n = n + 1; return true; }\n"
                                         + "r = false && f(); return r || n > 0;"));
        assertEquals(new Integer(0), eval("n = 0; function f() { n = n + 1; return true; }\n"
                                          + "r = true || f(); return n;"));
    }

    @Test
    public void testBreakContinueReturn()
    {
        // continue skips i == 3 and the unbraced break fires at i = 6, so s = 1+2+4+5 = 12.
        assertEquals(new Integer(1 + 2 + 4 + 5),
                     eval("s = 0; for (i = 1; i < 10; i++) { if (i == 3) { continue; } if (i > 5) break; s = s + i; } return s;"));
        // A return inside an endless loop leaves the function at once, and the trailing return -1
        // is never reached. fact shows recursion: 5*4*3*2*1 = 120.
        assertEquals(new Integer(3), eval("i = 0; while (true) { i++; if (i == 3) { return i; } } return -1;"));
        assertEquals(new Integer(120), eval("function fact(n) { if (n <= 1) { return 1; } return n * fact(n - 1); }\n"
                                            + "return fact(5);"));
    }

    @Test
    public void testReturnFromAnXmlNodeLoop()
    {
        // forEachXMLNode walks the b nodes of the document newXmlDocument made. The return on the
        // second node ends both the loop and the function, giving 2, not -1.
        assertEquals(new Integer(2), eval("newXmlDocument(\"<a><b>x</b><b>y</b><b>z</b></a>\"); i = 0;\n"
                                          + "forEachXMLNode(\"/a/b\", n) { i++; if (i == 2) { return i; } } return -1;"));
    }

    @Test
    public void testBlockParameter()
    {
        // Block operations bind their named parameters: k and v take each key and value, summing
        // to 6. catchError sets e when the call on a null receiver fails, and t carries on to its
        // return.
        assertEquals(new Integer(6), eval("hm = []; hm[\"a\"] = 1; hm[\"b\"] = 2; hm[\"c\"] = 3; s = 0;\n"
                                          + "forEachHmElement(hm, k, v) { s = s + v; } return s;"));
        assertEquals("failed", eval("catchError(e) { x = null; x.foo(); } return (e != null ? \"failed\" : \"ok\");"));
    }

    @Test
    public void testCommentsAfterBlockCallsAndBetweenParameters()
    {
        assertEquals(new Integer(3), eval("hm = []; hm[\"a\"] = 1; hm[\"b\"] = 2; s = 0;\n"
                                          + "forEachHmElement(hm, k, v) { s = s + v; }\n// summed\nreturn s;"));
        assertEquals(new Integer(5), eval("function add(a, /* second */ b) { return a + b; }\nreturn add(2, 3);"));
    }

    @Test
    public void testBooleanAgainstDouble()
    {
        // A boolean never equals a decimal: true == 1.5 is false, and 1.5 != false is true.
        assertEquals(Boolean.FALSE, eval("return true == 1.5;"));
        assertEquals(Boolean.TRUE, eval("return 1.5 != false;"));
    }

    /**
     * The timeout turns an endless loop on an empty delimiter into a failure. With no delimiter,
     * field 0 is the whole string.
     */
    @Test(timeout = 10000)
    public void testParseDelimWithEmptyDelimiter()
    {
        assertEquals("a,b", eval("return parseDelim(\"a,b\", \"\", 0);"));
    }

    @Test
    public void testReceiverCall()
    {
        assertEquals("abc", eval("return \"  abc \".trim();"));
        assertEquals(new Integer(2), eval("hm = []; hm[0] = \"x\"; hm[1] = \"y\"; return hm.size();"));
        assertEquals("ABC", eval("return \"abc\".toUpperCase();"));
        // no operation of that name: the Java method of the receiver
        assertEquals(new Integer(-1), eval("return \"abc\".compareTo(\"abd\");"));
        // primitive parameters take the script's Boolean and Integer values
        assertEquals(Boolean.TRUE, eval("return \"abc\".regionMatches(true, 0, \"ABC\", 0, 3);"));
    }

    @Test
    public void testJspLikeMode()
    {
        String sText = "total = 2;";
        StringWriter sw = new StringWriter();
        HashMap hm = new HashMap();
        hm.put(ScriptContextEnum.OUT_ENUM.db, new PrintWriter(sw));
        // In JSP-like mode, text outside <% %> is written to out, <% %> holds code and <%= %>
        // writes a value, so the loop emits [10][20].
        Script.getScript(null, new StringReader("Items: <% for (i = 1; i <= 2; i++) { %>[<%= i * 10 %>]<% } %>\n"), true)
              .run(new AustinContext(), hm);
        Script.getScript(null, new StringReader(sText), true).run(new AustinContext(), hm);
        // the same text in plain mode is code, not text to write
        Script.getScript(null, new StringReader(sText), false).run(new AustinContext(), hm);
        // The second run printed sText as plain text. The third, in plain mode, printed nothing
        // and set total in the shared map.
        assertEquals("Items: [10][20]\n" + sText + "\n", sw.toString());
        assertEquals(new Integer(2), hm.get("total"));
    }

    @Test
    public void testSleepKeepsAStopRequest()
    {
        // Raises the thread's interrupt flag before sleep, which must leave it raised.
        // Thread.interrupted both checks and clears it, so later tests on this thread start clean.
        Thread.currentThread().interrupt();
        eval("sleep(\"50\"); return null;");
        assertTrue(Thread.interrupted());
    }

    @Test
    public void testUnknownAlias()
    {
        ArrayList alErrors = new ArrayList();
        try {
            Script.getScript(null, new StringReader("x = 1;\ny = noSuchOperation(x);\n"), false, alErrors);
            fail("an unknown alias must fail the parse");
        } catch (AustinException e) {
            assertEquals(1, alErrors.size());
            ScriptError error = (ScriptError) alErrors.get(0);
            assertEquals(2, error.m_nLine);
            assertTrue(error.toString(), error.toString().indexOf("noSuchOperation") >= 0);
        }
    }
}
