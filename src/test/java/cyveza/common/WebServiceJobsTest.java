/*
 * Starts an Apache Axis stand-alone server on a free loopback port, with its deployments kept in a
 * scratch folder, and sets the trigo_url property to its root. deploy creates a web service,
 * stores its WSDL and its implementation script in the document store, and saves it. The tests
 * then call an RPC service from the command-line client and from a script, call a document service
 * that checks requests against its schema, and undeploy with the delete utility. stdout captures
 * what the command-line tools print so it can be asserted on.
 */
package cyveza.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.ScriptContextEnum;
import austin.enum_.gen.WebServiceProtocolEnum;
import austin.enum_.gen.WebServiceStyleEnum;
import austin.interpreter.engine.Script;

import cyveza.test.DeleteUtility;
import cyveza.test.SOAPClient;
import cyveza.test.StockQuoteTest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;

import org.apache.axis.AxisFault;
import org.apache.axis.client.AdminClient;
import org.apache.axis.configuration.FileProvider;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.apache.axis.utils.Options;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import welvelix.common.WebService;

/**
 * Web services whose implementation is a script, deployed into Apache Axis (its stand-alone
 * server on loopback): an RPC service called with SOAPClient and from a script, a document
 * service called with StockQuoteTest, then listed and undeployed with DeleteUtility.
 */
public class WebServiceJobsTest
{
    /**
     * Target namespace shared by the WSDL schema and the response the document service's script
     * builds.
     */
    static final String NS = "http://ibm.com/wpc/test/stockQuote";
    /**
     * The schema takes a getStockQuote element holding a string ticker and answers with a
     * getStockQuoteResponse holding a decimal price; requests are validated against it.
     */
    static final String WSDL = "<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\" targetNamespace=\"" + NS + "\"><types>"
        + "<xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" targetNamespace=\"" + NS + "\" elementFormDefault=\"qualified\">"
        + "<xsd:element name=\"getStockQuote\"><xsd:complexType><xsd:sequence><xsd:element name=\"ticker\" type=\"xsd:string\"/>"
        + "</xsd:sequence></xsd:complexType></xsd:element>"
        + "<xsd:element name=\"getStockQuoteResponse\"><xsd:complexType><xsd:sequence><xsd:element name=\"price\" type=\"xsd:decimal\"/>"
        + "</xsd:sequence></xsd:complexType></xsd:element></xsd:schema></types></definitions>";

    static AustinContext ctx;
    static SimpleAxisServer axis;
    static String services;

    @BeforeClass
    public static void startAxis() throws Exception
    {
        TestDB.createSchema();
        ctx = AustinContext.getInitializedContext("acme", "Admin");
        // the server's deployments are written to a scratch folder
        File dir = Files.createTempDirectory("axis").toFile();
        dir.deleteOnExit();
        axis = new SimpleAxisServer();
        axis.setMyConfig(new FileProvider(dir.getPath(), "server-config.wsdd"));
        axis.setServerSocket(new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1")));
        axis.start(true);
        String root = "http://127.0.0.1:" + axis.getServerSocket().getLocalPort() + "/axis";
        // Every service URL asserted below is built from this root.
        System.setProperty("trigo_url", root);
        services = root + "/services";
    }

    @AfterClass
    public static void stopAxis()
    {
        axis.stop();
    }

    static WebService deploy(String name, WebServiceStyleEnum style, String wsdl, String script)
    {
        WebService ws = WebService.createWebService(ctx, name, name + " service", WebServiceProtocolEnum.SOAP_HTTP_ENUM.db,
                                                    style.db, true, true, true);
        // The WSDL and the script are stored at the paths the service names before save is called.
        ctx.getDocStoreMgr().create(ws.getWsdlDocPath(), false).setContent(wsdl);
        ctx.getDocStoreMgr().create(ws.getImplScriptPath(), false).setContent(script);
        ws.save();
        return ws;
    }

    /**
     * Runs r with System.out redirected into a buffer and returns what was printed; the finally
     * restores the old stream even when r throws.
     */
    static String stdout(Runnable r)
    {
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            r.run();
        } finally {
            System.setOut(old);
        }
        return bytes.toString();
    }

    @Test
    public void rpcServiceRunsItsScriptForSOAPClientAndForAScript() throws Exception
    {
        // The RPC script joins its two arguments with " x ", so SOAPClient's arguments A1 and 3
        // come back as "A1 x 3".
        WebService ws = deploy("Pricing", WebServiceStyleEnum.SOAP_STYLE_RPC_ENCODED_ENUM, "<definitions/>",
                               "function getPrice(sku, qty) { return sku + \" x \" + qty; }");
        assertTrue(ws.isDeployed());
        assertEquals(services + "/Pricing", ws.getUrl());
        String out = stdout(() -> SOAPClient.main(new String[] {ws.getUrl(), "urn:prices", "getPrice", "A1", "3"}));
        assertTrue(out, out.indexOf("Result was                    'A1 x 3'") > 0);

        // a script calls the same SOAP server
        StringWriter sw = new StringWriter();
        HashMap hm = new HashMap();
        hm.put(ScriptContextEnum.OUT_ENUM.db, new PrintWriter(sw, true));
        // The script fills a two-element array and calls the same service, and its out writer is
        // the one put in the map, so sw receives "B2 x 5".
        Script.getScript(ctx, new StringReader("p = []; p[0] = \"B2\"; p[1] = \"5\";\n"
            + "out.writeln(invokeSoapServer(\"" + ws.getUrl() + "\", \"getPrice\", p));")).run(ctx, hm);
        assertEquals("B2 x 5", sw.toString().trim());

        // the service keeps its requests and answers
        int id = WebService.getWebServiceByName(ctx, "Pricing").getId();
        // Both calls above, from SOAPClient and from the script, are kept as two transactions.
        assertEquals(2, WebService.getTransactions(ctx, "" + id, null, null).length);
        // A method the script does not define is answered with a message naming the missing
        // function.
        String unknown = stdout(() -> SOAPClient.main(new String[] {ws.getUrl(), "urn:prices", "getCost", "A1"}));
        assertTrue(unknown, unknown.indexOf("has no function getCost") > 0);
    }

    @Test
    public void documentServiceAnswersValidRequestsOnly() throws Exception
    {
        deploy("StockQuote", WebServiceStyleEnum.SOAP_STYLE_DOCUMENT_LITERAL_ENUM, WSDL,
               "function getStockQuote(request) {\n"
               + "  price = \"0\"; if (contains(request, \"<ticker>IBM</ticker>\")) { price = \"101.5\"; }\n"
               + "  return \"<q:getStockQuoteResponse xmlns:q=\\\"" + NS + "\\\"><q:price>\" + price + \"</q:price></q:getStockQuoteResponse>\";\n"
               + "}\n");
        // The script answers 101.5 only when the request contains an IBM ticker element and 0
        // otherwise; request variants 0 and 2 get 101.5 and variant 1 gets 0.
        String quote = (String) StockQuoteTest.invokeSoap(services + "/StockQuote", 0);
        assertTrue(quote, quote.indexOf(">101.5</") > 0);
        quote = (String) StockQuoteTest.invokeSoap(services + "/StockQuote", 2);
        assertTrue(quote, quote.indexOf(">101.5</") > 0);
        quote = (String) StockQuoteTest.invokeSoap(services + "/StockQuote", 1);
        assertTrue(quote, quote.indexOf(">0</") > 0);
        try {
            // Variant 5 is refused before the script runs, with an AxisFault saying it could not
            // be validated against the WSDL.
            StockQuoteTest.invokeSoap(services + "/StockQuote", 5);
            fail("a request the schema refuses");
        } catch (AxisFault f) {
            assertTrue(f.getFaultString(), f.getFaultString().startsWith("Could not validate against WSDL"));
        }
    }

    @Test
    public void deleteUtilityUndeploysTheUserServices() throws Exception
    {
        deploy("ToDelete", WebServiceStyleEnum.SOAP_STYLE_RPC_ENCODED_ENUM, "<definitions/>", "function f() { return 1; }");
        InputStream in = System.in;
        // "y" on standard input answers the delete utility's prompt; the original stream is
        // restored in the finally.
        System.setIn(new ByteArrayInputStream("y\n".getBytes()));
        String out;
        try {
            // Runnable cannot throw checked exceptions, so any exception from main is wrapped in a
            // RuntimeException.
            out = stdout(() -> {
                try {
                    DeleteUtility.main(new String[] {services});
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        } finally {
            System.setIn(in);
        }
        assertTrue(out, out.indexOf("Found service called 'ToDelete'.  Deleted.") > 0);
        assertTrue(out, out.indexOf("Found service called 'AdminService'.  Not a user-defined service.") > 0);
        // A fresh listing from the admin service no longer names ToDelete, while AdminService,
        // which the utility skipped, is still listed.
        String list = new AdminClient().list(new Options(new String[] {"-l", services + "/AdminService"}));
        assertFalse(list, list.indexOf("\"ToDelete\"") > 0);
        assertTrue(list, list.indexOf("\"AdminService\"") > 0);
    }
}
