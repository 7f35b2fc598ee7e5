/*
 * Checks Separator's static split and its constructor, which cuts a string at the first separator.
 */
package austin.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class SeparatorTest {

    @Test
    public void splitKeepsEmptyPieces() {
        // Empty pieces are kept, including the trailing one, and a null input gives an empty list.
        assertEquals(Arrays.asList("a", "", "b", ""), Separator.split("a,,b,", ","));
        assertEquals(Arrays.asList("x"), Separator.split("x", ","));
        assertEquals(0, Separator.split(null, ",").size());
        assertEquals(Arrays.asList("1", "2"), Separator.split("1//2", "//"));
    }

    @Test
    public void cutsAtTheFirstSeparator() {
        // Only the first "//" cuts; the later "/" stay inside sAfter.
        Separator s = new Separator("rmi://host:1099/u/t/n", "//");
        assertEquals("rmi:", s.sBefore);
        assertEquals("host:1099/u/t/n", s.sAfter);
        // Without the separator, the whole text goes to sBefore and sAfter is empty.
        s = new Separator("host", ":");
        assertEquals("host", s.sBefore);
        assertEquals("", s.sAfter);
    }
}
