/*
 * Checks the operation catalogue. The names array and the prototypes array run in parallel, so a
 * name's prototype sits at the name's index. The JavaScript text maps each prototype both to its
 * description and to a call form that keeps only the parameter names.
 */
package austin.interpreter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import austin.interpreter.operation.generated.GenAddDateOperation;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * What the expression builder shows: the operation names, their prototypes and descriptions.
 */
public class OperationInfoTest
{
    @Test
    public void testNamesPrototypesDescriptions()
    {
        List names = Arrays.asList(OperationInfo.getScriptOperationNames());
        String[] values = OperationInfo.getScriptOperationValues();
        // Equal lengths are needed because values[i] is read with an index found in names.
        assertEquals(names.size(), values.length);
        int i = names.indexOf("addDate");
        assertTrue(i >= 0);
        assertEquals("addDate(Date date, String field, Integer value)", values[i]);
        assertTrue(names.contains("forEachLn"));
        // A block operation's prototype shows its block parameter untyped and its body as { ... }.
        assertEquals("forEachLn(BufferedReader in, lineObj) { ... }", values[names.indexOf("forEachLn")]);

        String sJs = OperationInfo.getMs_objectInfoJavascriptMap();
        assertTrue(sJs.indexOf("mapper['addDate(Date date, String field, Integer value)'] = 'Returns a date shifted") >= 0);
        assertTrue(sJs.indexOf("parsedPrototypes['addDate(Date date, String field, Integer value)'] = 'addDate(date, field, value)';") >= 0);
        assertTrue(sJs.indexOf("function showScriptOpsDetailsRow(") >= 0);
        // every operation has its description
        assertEquals(-1, sJs.indexOf("'] = '';"));
    }

    @Test
    public void testNewOperationPerAlias()
    {
        // Each lookup builds a new operation object, so two lookups of addDate give different
        // instances of the same class.
        Object op = OperationInfo.getOperationFromAlias("addDate");
        assertTrue(op instanceof GenAddDateOperation);
        assertNotSame(op, OperationInfo.getOperationFromAlias("addDate"));
    }
}
