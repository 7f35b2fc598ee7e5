/*
 * Checks AustinNode path access over XML parsed from a string. It covers reading element text and
 * attributes by relative path, the switch that makes a lookup required or optional, and setValue
 * building elements that do not exist yet.
 */
package austin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import austin.error.AustinException;

import java.io.StringReader;

import org.junit.Test;

public class AustinNodeTest {

    private static AustinNode parse(String xml) {
        return new AustinNode(XMLUtils.read(new StringReader(xml), false));
    }

    @Test
    public void readsPathsFromTheRootElement() {
        // The second l carries both an attribute and a child, so the index, attribute and child
        // lookups below all address it.
        AustinNode root = parse("<r><h><t>Spec</t></h><l s=\"a\"/><l s=\"b\"><i>1</i></l></r>");
        assertEquals("Spec", root.getValue("h/t"));
        AustinNode[] ls = root.getNodes("l");
        assertEquals(2, ls.length);
        assertEquals("b", ls[1].getValue("@s"));
        assertEquals("1", root.getNode("l/i").getValue());
        // A "//" path finds the only i element anywhere below the root, so exactly one match is
        // returned.
        assertEquals(1, root.getNodes("//i", false, true).length);
        // getPath is absolute from the document root and includes the root element r.
        assertEquals("/r/l/i", root.getNode("l/i").getPath());
    }

    @Test
    public void missingValuesGiveNullUnlessRequired() {
        AustinNode root = parse("<r/>");
        assertNull(root.getValue("@x", false));
        // With false, a missing attribute or node list gives null, not an empty array; the
        // one-argument forms below throw AustinException instead.
        assertNull(root.getNodes("a", false));
        try {
            root.getValue("@x");
            fail();
        } catch (AustinException e) {
        }
        try {
            root.getNodes("a");
            fail();
        } catch (AustinException e) {
        }
    }

    @Test
    public void setValueCreatesPathsAndNewOccurrences() {
        AustinNode root = parse("<r/>");
        root.setValue("Header/Type", "SPEC");
        root.setValue("Header/Type", "MAP");
        // "#+" appends a new Attrib on each call, and the returned node is the new one, so Name
        // goes onto it.
        root.setValue("Attribs/Attrib#+").setValue("Name", "n1");
        root.setValue("Attribs/Attrib#+").setValue("Name", "n2");
        assertEquals("MAP", root.getValue("Header/Type"));
        assertEquals(1, root.getNodes("Header/Type").length);
        assertEquals("n2", root.getNodes("Attribs/Attrib")[1].getValue("Name"));
    }
}
