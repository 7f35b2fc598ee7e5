/*
 * Sends catalog upload requests from CatalogUploadRequest to a JDK HttpServer bound to a free
 * loopback port. The request is built with buildRequest and posted with send. In the first test
 * the handler records the request's Content-Type and body and answers with a cXML status. The test
 * then checks the code that send returns, the multipart/related framing, the cXML fields and the
 * attached file's rows. The second test expects send to throw AustinException in three cases: for
 * a missing file, for a server that answers plain text, and after the server is stopped.
 */
package welvelix.ariba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import austin.error.AustinException;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;

/**
 * A catalog upload request (cXML with the catalog file attached, multipart/related) goes to the
 * marketplace's stand-in peer on this machine, which answers with a cXML status.
 */
public class CatalogUploadJobsTest
{
    @Test
    public void catalogIsUploadedWithItsRequest() throws Exception
    {
        // The handler runs on the server's thread and stores the header and body here. The test
        // thread reads them once send has returned.
        final String[] got = new String[2];
        // Port 0 lets the system choose a free port, and the URL is then built from
        // getAddress().getPort().
        HttpServer peer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        peer.createContext("/catalog", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                got[0] = ex.getRequestHeaders().getFirst("Content-Type");
                got[1] = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
                String answer = "<cXML><Response><Status code=\"200\" text=\"OK\"/></Response></cXML>";
                // The declared length counts characters. It equals the byte count only because the
                // answer is all ASCII.
                ex.sendResponseHeaders(200, answer.length());
                ex.getResponseBody().write(answer.getBytes());
                ex.close();
            }
        });
        peer.start();
        try {
            File cif = File.createTempFile("catalog", ".cif");
            cif.deleteOnExit();
            Files.write(cif.toPath(), "CIF_I_V3.0\nITEM,A1,12.50\n".getBytes());
            CatalogUploadRequest cu = new CatalogUploadRequest();
            // send gets the built request, the catalog file's path and the peer's URL, and returns
            // the HTTP status code.
            int code = cu.send(cu.buildRequest("Spring catalog", "all items", "NetworkID", "AN0100", "secret", "new", "true"),
                               cif.getPath(), "http://127.0.0.1:" + peer.getAddress().getPort() + "/catalog");
            assertEquals(200, code);
            assertTrue(got[0], got[0].startsWith("multipart/related; boundary="));
            // The test uses > 0 because the cXML part comes after the multipart boundary line, so
            // it can't start the body.
            assertTrue(got[1], got[1].indexOf("<CatalogUploadRequest operation=\"new\">") > 0);
            assertTrue(got[1], got[1].indexOf("<CatalogName xml:lang=\"en\">Spring catalog</CatalogName>") > 0);
            assertTrue(got[1], got[1].indexOf("ITEM,A1,12.50") > 0);
        } finally {
            peer.stop(0);
        }
    }

    @Test
    public void failedUploadIsReportedToTheCaller() throws Exception
    {
        HttpServer peer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        peer.createContext("/catalog", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                ex.getRequestBody().readAllBytes();
                // This handler answers 200 with a two-byte body that isn't cXML. Together with the
                // empty temp file, the test expects send to fail against it.
                ex.sendResponseHeaders(200, 2);
                ex.getResponseBody().write("ok".getBytes());
                ex.close();
            }
        });
        String url = "http://127.0.0.1:" + peer.getAddress().getPort() + "/catalog";
        File cif = File.createTempFile("catalog", ".cif");
        cif.deleteOnExit();
        peer.start();
        try {
            // This path in the temp directory does not exist, so the catalog file can't be read.
            assertFails(new File(cif.getParentFile(), "no-such-catalog.cif").getPath(), url);
            assertFails(cif.getPath(), url);
        } finally {
            peer.stop(0);
        }
        // Once the server is stopped its port refuses connections, so the same call must now fail
        // when it connects.
        assertFails(cif.getPath(), url);
    }

    /**
     * The test fails unless send throws AustinException. Any other exception escapes and errors
     * the test instead.
     */
    static void assertFails(String file, String url)
    {
        CatalogUploadRequest cu = new CatalogUploadRequest();
        try {
            cu.send(cu.buildRequest("Spring catalog", "all items", "NetworkID", "AN0100", "secret", "new", "true"), file, url);
            fail("no failure for " + file + " to " + url);
        } catch (AustinException e) {
        }
    }
}
