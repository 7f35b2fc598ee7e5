/*
 * Checks the StringUtils helpers for defaults, integer parsing, XML entity escaping and SQL LIKE
 * escaping.
 */
package austin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void checkStringGivesTheDefaultForMissingOrBlankText() {
        assertEquals("", StringUtils.checkString(null));
        // Blank text counts as missing, but non-blank text comes back untrimmed.
        assertEquals("", StringUtils.checkString("  "));
        assertEquals(" a ", StringUtils.checkString(" a "));
        // A null default is returned as is.
        assertNull(StringUtils.checkString("", null));
        assertEquals("d", StringUtils.checkString("", "d"));
        assertEquals("a", StringUtils.checkString("a", "d"));
        assertEquals("d", StringUtils.checkString((Object) null, "d"));
        assertEquals("7", StringUtils.checkString((Object) Integer.valueOf(7), "d"));
    }

    @Test
    public void checkIntReadsNumbersAndFallsBack() {
        assertEquals(42, StringUtils.checkInt(" 42 ", -1));
        assertEquals(-3, StringUtils.checkInt("-3", 0));
        assertEquals(-1, StringUtils.checkInt(null, -1));
        assertEquals(-1, StringUtils.checkInt("4x", -1));
        // A value beyond the int range gives the fallback instead of overflowing.
        assertEquals(-1, StringUtils.checkInt("99999999999", -1));
    }

    @Test
    public void escapeWithEntitiesEscapesOnce() {
        assertEquals("Nut &amp; Bolt &lt;M6&gt; &quot;x&quot; &#39;", StringUtils.escapeWithEntities("Nut & Bolt <M6> \"x\" '"));
        // text escaped before (as writeXML hands it on) is not escaped again
        assertEquals("Nut &amp; Bolt &lt;M6&gt; &#233;", StringUtils.escapeWithEntities("Nut &amp; Bolt &lt;M6&gt; &#233;"));
        // "&T;" and "&#x;" are not complete entities, so their ampersands are escaped.
        assertEquals("AT&amp;T; &amp;#x;", StringUtils.escapeWithEntities("AT&T; &#x;"));
    }

    @Test
    public void likePatternsEscapeWildcardsAndQuotes() {
        // With '/' as the escape character, %, _ and '/' itself get a '/' prefix, and the single
        // quote is doubled.
        assertEquals("a/%b/_c//d''e", StringUtils.escapeSqlLike("a%b_c/d'e", '/'));
        // The input is trimmed and upper-cased, '_' is escaped with a backslash, and '*' becomes
        // '%'.
        assertEquals("AB\\_C%", StringUtils.escapeSqlSearch(" ab_c* "));
    }
}
