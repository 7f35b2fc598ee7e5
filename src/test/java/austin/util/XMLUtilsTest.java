/*
 * Runs XMLUtils as a program through MainRunner and checks that the returned text holds the sample
 * document's doctype, its root element with the name attribute and mixed text, and its last
 * element.
 */
package austin.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class XMLUtilsTest {

    @Test
    public void mainWritesTheSampleDocument() throws Exception {
        String out = MainRunner.run(XMLUtils.class);
        assertTrue(out, out.contains("<!DOCTYPE cXML SYSTEM \"http://xml.cXML.org/schemas/cXML/1.1.007/cXML.dtd\">"));
        assertTrue(out, out.contains("<cXML name=\"jordan\">ahahah<name>jordan</name>"));
        assertTrue(out, out.contains("<last>sample</last>"));
    }
}
