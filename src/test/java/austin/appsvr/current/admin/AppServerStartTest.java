/*
 * Runs the application server's start command in a child JVM with the test's class path and TOP
 * directory, and waits for it to exit. From its merged output it checks that the start exits with
 * status 0 after looking for the licence file, before anything reports serving on a port.
 */
package austin.appsvr.current.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The application server's start, as its command runs it. */
public class AppServerStartTest
{
    @Test
    public void theStartRunsTheHookAndStopsAtTheLicenceCheck() throws Exception
    {
        // TOP defaults to the working directory; it gives the server home and the etc directory
        // passed to the child.
        String sTop = System.getProperty("TOP", ".");
        ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                                               "-DTOP=" + sTop, "-DTRIGO_ETC_DIR=" + sTop + "/etc",
                                               "-Dsvc_name=appsvr", "-Dfile.encoding=ISO-8859-1",
                                               "-cp", System.getProperty("java.class.path"),
                                               "org.apache.tomcat.startup.Main", "start", "-home", sTop, "-config", "etc/tomcat/server.xml");
        // Merging stderr into stdout puts all messages into the one string the assertions search.
        pb.redirectErrorStream(true);
        Process p = pb.start();
        // Reading all output until the stream ends, before waitFor, keeps the child from blocking
        // on a full pipe.
        String sOut = new String(p.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
        assertEquals(0, p.waitFor());
        // the licence file is looked for, and not found
        assertTrue(sOut, sOut.indexOf("galvovan.xml") >= 0);
        assertTrue(sOut, sOut.indexOf("Serving on port") < 0);
    }
}
