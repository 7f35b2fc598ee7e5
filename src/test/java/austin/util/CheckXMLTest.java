/*
 * Writes each XML text to a temporary file and runs CheckXML's main in a child JVM through
 * MainRunner, with DTD testing turned off. A well-formed file's output ends with "ok"; a
 * mismatched end tag yields the parser's message instead.
 */
package austin.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CheckXMLTest {

    @Rule
    public TemporaryFolder m_dir = new TemporaryFolder();

    private String check(String xml) throws Exception {
        File f = m_dir.newFile();
        // The writer is closed before the run so the child process reads the complete text.
        FileWriter w = new FileWriter(f);
        w.write(xml);
        w.close();
        return MainRunner.run(CheckXML.class, "-file=" + f.getPath(), "-testdtd=false");
    }

    @Test
    public void goodAndBrokenFiles() throws Exception {
        String good = check("<?xml version=\"1.0\"?>\n<a><b x=\"1\">t</b></a>\n");
        assertTrue(good, good.endsWith("ok\n"));
        String broken = check("<?xml version=\"1.0\"?>\n<a><b>t</a>\n");
        assertFalse(broken, broken.endsWith("ok\n"));
        assertTrue(broken, broken.contains("must be terminated by the matching end-tag"));
    }
}
