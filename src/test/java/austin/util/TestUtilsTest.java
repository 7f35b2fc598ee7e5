/*
 * Checks how TestUtils.parseInputParameters turns command-line words into a map from names to
 * values.
 */
package austin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;

import org.junit.Test;

public class TestUtilsTest {

    @Test
    public void parsesDashedKeyValueArguments() {
        // Each word is split at its first = only, so "-file=a=b.xml" gives file -> a=b.xml. Both
        // dashes of "--cmd" are dropped. A word with no = ("-help", or "plain", which has no dash)
        // maps to an empty string, and so does "-e=". A null array gives an empty map.
        HashMap p = TestUtils.parseInputParameters(new String[] { "-file=a=b.xml", "--cmd=dump", "-help", "plain", "-e=" });
        assertEquals("a=b.xml", p.get("file"));
        assertEquals("dump", p.get("cmd"));
        assertEquals("", p.get("help"));
        assertEquals("", p.get("plain"));
        assertEquals("", p.get("e"));
        assertNull(p.get("testdtd"));
        assertEquals(0, TestUtils.parseInputParameters(null).size());
    }
}
