/*
 * Runs XPCPOIntegratorForwarder.process on a data manager that holds a request envelope and a
 * result document. A JDK HttpServer on a loopback port answers as its peer. Class setup starts
 * that server and creates a temp root with filestore/request, where the test writes the order as
 * R_77.xml. It then points the url.forward, url.forward.attachments and xpc.root system properties
 * at them. The handler logs each request's path and body in the order they arrive. It answers /po
 * with an action and a folder, and any other path with success. The test expects the order to be
 * posted first and the attachments after it, named from the returned folder, with the action
 * copied into the response.
 */
package welvelix.c1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.commerceone.CBL.CBL_sox.PurchaseOrderResponse;
import com.commerceone.xdk.swi.metadox.meta.Document;
import com.commerceone.xdk.swi.metadox.meta.Envelope;
import com.commerceone.xpc.common.XPCDataMgr;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The marketplace's purchase-order forwarder (run here without its host, through the Commerce One
 * stand-in) posts an order and its attachments to its peer on this machine and writes the peer's
 * answer into the order response.
 */
public class ForwarderJobsTest
{
    /**
     * These fields are shared by class setup, the test and teardown.
     */
    static HttpServer peer;
    static File root;
    /**
     * The list is synchronized because server threads add to it while the test thread reads it.
     * Each entry is the request path, a space, then the body.
     */
    static final List received = Collections.synchronizedList(new ArrayList());

    @BeforeClass
    public static void startPeer() throws Exception
    {
        peer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        peer.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
                received.add(ex.getRequestURI().getPath() + " " + body);
                // Only /po gets the order answer, and its originalFolder value is the base the
                // attachment names are expected to use.
                String answer = ex.getRequestURI().getPath().equals("/po")
                    ? "<response><action>AcceptedAsIs</action><originalFolder>/orders/77</originalFolder></response>"
                    : "<response><success>true</success></response>";
                ex.sendResponseHeaders(200, answer.length());
                ex.getResponseBody().write(answer.getBytes());
                ex.close();
            }
        });
        peer.start();
        root = Files.createTempDirectory("xpc").toFile();
        new File(root, "filestore/request").mkdirs();
        String url = "http://127.0.0.1:" + peer.getAddress().getPort();
        // The port is only known once the server is bound, so these properties are set here,
        // before any test runs.
        System.setProperty("url.forward", url + "/po");
        System.setProperty("url.forward.attachments", url + "/attachments");
        System.setProperty("xpc.root", root.getPath());
    }

    @AfterClass
    public static void stopPeer()
    {
        peer.stop(0);
    }

    static org.w3c.dom.Document dom(String xml) throws Exception
    {
        // The parse decodes the string's UTF-8 bytes. The default factory is not namespace-aware,
        // so elements can be found later by their plain tag name.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    }

    @Test
    public void orderAndAttachmentsAreForwardedAndTheAnswerRecorded() throws Exception
    {
        // The file name carries the envelope's id, 77, and the test expects this file's content as
        // the posted order body.
        Files.write(new File(root, "filestore/request/R_77.xml").toPath(), "<PurchaseOrder number=\"77\"/>".getBytes());
        Envelope env = new Envelope("77");
        // There are three attachments in this order: image/png, text/xml and text/plain. The
        // assertions expect only the first and the last to be posted.
        env.addAttachment(new Document(dom("<Picture>png bytes</Picture>"), "image/png"));
        env.addAttachment(new Document(dom("<Credential>secret</Credential>"), "text/xml"));
        env.addAttachment(new Document(dom("<Terms>net 30</Terms>"), "text/plain"));
        PurchaseOrderResponse response = new PurchaseOrderResponse(dom("<PurchaseOrderResponse><OrderResponseHeader/></PurchaseOrderResponse>"));
        XPCDataMgr dm = new XPCDataMgr();
        // The forwarder reads the envelope under RequestEnv and writes the peer's answer into the
        // document under ResultDoc.
        dm.set("RequestEnv", env);
        dm.set("ResultDoc", response);

        assertEquals("PurchaseOrder DONE", new XPCPOIntegratorForwarder().process(dm).getResultString());
        // The AcceptedAsIs action from the /po answer must end up in the response's
        // ActionRequestOrNotification element.
        assertEquals("AcceptedAsIs", response.getDOM().getElementsByTagName("ActionRequestOrNotification").item(0).getTextContent());
        // Three requests are expected: the order and two attachments.
        assertEquals(3, received.size());
        assertTrue(received.get(0).toString(), received.get(0).toString().startsWith("/po ")
                   && received.get(0).toString().indexOf("<PurchaseOrder number=\"77\"/>") > 0);
        // the credential is not sent, and the others are numbered in turn
        assertTrue(received.get(1).toString().indexOf("/orders/77/attachments/attachment_1 (image|png)") > 0);
        // The MIME type is written into the name with its slash as a bar, so image/png appears as
        // (image|png).
        assertTrue(received.get(1).toString().indexOf("png bytes") > 0);
        assertTrue(received.get(2).toString().indexOf("/orders/77/attachments/attachment_2 (text|plain)") > 0);
    }
}
