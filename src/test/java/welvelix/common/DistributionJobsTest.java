/*
 * Tests outbound delivery against servers bound to free loopback ports. Class setup builds a test
 * database schema and a context for company acme. It then starts a GreenMail SMTP server, an
 * Apache FtpServer with one writable user rooted in a temp directory, and a JDK HttpServer that
 * records each POST. Their chosen ports are published through system properties or fields for the
 * distributions to use. distribution() creates one distribution row from key/value pairs and
 * returns its id. The first test groups four distributions, hands one document to
 * QueueManager.handleOutBound, and then polls each target, since delivery may finish after the
 * call returns. The second test calls QueMgrDaemon.deliver directly and checks the errors it
 * returns.
 */
package welvelix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.LocModeEnum;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.mail.internet.MimeMessage;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import selnovel.interfaces.IDoc;

import welvelix.queuemgr.QueMgrDaemon;
import welvelix.queuemgr.QueueEntry;
import welvelix.staging.StagingArea;

/**
 * Outbound distribution: distributions (as Distribution.main and StagingArea.main make them) get
 * a document by e-mail, FTP and HTTP POST from servers on this machine, and into a staging area;
 * a distribution group sends to each of its distributions.
 */
public class DistributionJobsTest
{
    /**
     * This context is shared by every test and by the distribution() helper.
     */
    static AustinContext ctx;
    static GreenMail mail;
    static FtpServer ftp;
    static int ftpPort;
    static File ftpHome;
    static HttpServer http;
    /**
     * The HTTP handler's threads add to this list while the tests read it, so it is synchronized.
     * Entries are the Content-Type, a space, then the body.
     */
    static final List posted = Collections.synchronizedList(new ArrayList());

    @BeforeClass
    public static void startPeers() throws Exception
    {
        TestDB.createSchema();
        ctx = AustinContext.getInitializedContext("acme", "Admin");
        // Port 0 makes GreenMail bind a free port. The smtp_host and smtp_port properties are then
        // set to that address.
        mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        mail.start();
        System.setProperty("smtp_host", "127.0.0.1");
        System.setProperty("smtp_port", "" + mail.getSmtp().getPort());

        ftpHome = Files.createTempDirectory("ftp").toFile();
        FtpServerFactory ff = new FtpServerFactory();
        ListenerFactory lf = new ListenerFactory();
        lf.setServerAddress("127.0.0.1");
        lf.setPort(0);
        ff.addListener("default", lf.createListener());
        BaseUser user = new BaseUser();
        user.setName("dist");
        user.setPassword("secret");
        user.setHomeDirectory(ftpHome.getPath());
        // WritePermission lets this user store files. Without it the FTP server refuses uploads.
        user.setAuthorities(Arrays.asList(new Authority[] {new WritePermission()}));
        // The user must be saved into the factory's user manager before createServer builds the
        // server.
        ff.getUserManager().save(user);
        ftp = ff.createServer();
        ftp.start();
        // The real port is read from the listener after start, since it is only chosen when the
        // listener binds.
        ftpPort = ff.getListener("default").getPort();

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/catalog", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                InputStream in = ex.getRequestBody();
                posted.add(ex.getRequestHeaders().getFirst("Content-Type") + " " + new String(in.readAllBytes(), "UTF-8"));
                ex.sendResponseHeaders(200, 2);
                ex.getResponseBody().write("ok".getBytes());
                ex.close();
            }
        });
        http.start();
    }

    @AfterClass
    public static void stopPeers()
    {
        mail.stop();
        ftp.stop();
        http.stop(0);
    }

    /**
     * Builds the map Distribution.createDistribution reads: company code, name and the type's db
     * value. The varargs are then taken as key/value pairs, so an odd count throws on the last
     * key. The method returns the new distribution's id.
     */
    static int distribution(String name, LocModeEnum type, String... keyValues)
    {
        HashMap params = new HashMap();
        params.put("company_code", "acme");
        params.put("distribution_name", name);
        params.put("type", type.db);
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return Distribution.createDistribution(ctx, params).getDistributionId();
    }

    /**
     * Polls up to 100 times, 100 ms apart, which is about 10 seconds. It then calls once more so a
     * timeout fails with the given message. A null or false result counts as not done.
     */
    static void waitFor(String what, java.util.concurrent.Callable done) throws Exception
    {
        for (int i = 0; i < 100 && !Boolean.TRUE.equals(done.call()); i++) {
            Thread.sleep(100);
        }
        assertTrue(what, Boolean.TRUE.equals(done.call()));
    }

    @Test
    public void groupSendsADocumentByMailFtpPostAndToAStagingArea() throws Exception
    {
        DistributionGroup group = new DistributionGroup(ctx);
        group.setDistributionGroupName("catalog partners");
        // The test later expects the value under sub as the mail's subject.
        group.addDistribution(distribution("buyer mail", LocModeEnum.EMAIL_ENUM, "email", "buyer@localhost", "sub", "New catalog"));
        // For FTP the hostname carries host:port, and the path "/" is the user's home directory,
        // which is where the test looks for the file.
        group.addDistribution(distribution("buyer ftp", LocModeEnum.FTP_ENUM, "hostname", "127.0.0.1:" + ftpPort,
                                           "userid", "dist", "password", "secret", "path", "/"));
        // The value under userid, text/xml, is what the test later expects as the posted
        // Content-Type.
        group.addDistribution(distribution("buyer post", LocModeEnum.POST_ENUM,
                                           "hostname", "http://127.0.0.1:" + http.getAddress().getPort() + "/catalog",
                                           "userid", "text/xml"));
        // Committing the staging area makes a distribution named "outbox (staging area)", which
        // the next line looks up by that name.
        new StagingArea(ctx, "outbox").commit();
        group.addDistribution(Distribution.getByName(ctx, "outbox (staging area)").getDistributionId());
        // The group is written before the document is queued, because handleOutBound receives only
        // its id as a string.
        group.commitToDb(ctx);

        IDoc doc = ctx.getDocStoreMgr().create("catalog_files/export1.xml", false);
        doc.setContent("<catalog items=\"3\"/>");
        QueueManager.handleOutBound(ctx, new IDoc[] {doc}, null, "" + group.getDistributionGroupId(), "Catalog export ready");

        // This waits up to 10 seconds for one message and returns false on timeout.
        assertTrue(mail.waitForIncomingEmail(10000, 1));
        MimeMessage m = mail.getReceivedMessages()[0];
        assertEquals("New catalog", m.getSubject());
        assertEquals("buyer@localhost", m.getAllRecipients()[0].toString());
        // The attachment is named after the last path segment of the document, export1.xml.
        assertTrue(GreenMailUtil.getWholeMessage(m).indexOf("filename=\"export1.xml\"") > 0);
        final File uploaded = new File(ftpHome, "export1.xml");
        waitFor("FTP upload", () -> uploaded.exists() && uploaded.length() > 0);
        assertEquals("<catalog items=\"3\"/>", new String(Files.readAllBytes(uploaded.toPath()), "UTF-8"));
        waitFor("HTTP post", () -> posted.contains("text/xml <catalog items=\"3\"/>"));
        // The staging copy is expected under staging_area/<area name>/ with the document's own
        // file name.
        waitFor("staging area copy", () -> ctx.getDocStoreMgr().get("staging_area/outbox/export1.xml", false) != null);
    }

    @Test
    public void distributionThatFailsDoesNotStopTheOthers() throws Exception
    {
        // The address has no domain, and the test expects this to be reported as having no e-mail
        // address.
        int noAddress = distribution("no address", LocModeEnum.EMAIL_ENUM, "email", "nobody");
        int badLogin = distribution("bad login", LocModeEnum.FTP_ENUM, "hostname", "127.0.0.1:" + ftpPort,
                                    "userid", "dist", "password", "wrong", "path", "/");
        int post = distribution("good post", LocModeEnum.POST_ENUM,
                                "hostname", "http://127.0.0.1:" + http.getAddress().getPort() + "/catalog");
        IDoc doc = ctx.getDocStoreMgr().create("catalog_files/export2.txt", false);
        doc.setContent("price list");
        // deliver gets a fresh context and a queue entry with the user, the company, the ids
        // joined by bars and the document's path. It returns a list of error strings rather than
        // throwing. Each error starts with the distribution's name and a colon, in the order the
        // ids were given.
        List errors = QueMgrDaemon.deliver(new AustinContext(), new QueueEntry(ctx.getSecurityContext().getUserId(),
            ctx.getCompanyId(), noAddress + "|" + badLogin + "|" + post, null, "prices", new String[] {doc.getPath()}));
        assertEquals(errors.toString(), 2, errors.size());
        assertTrue(errors.toString(), errors.get(0).toString().startsWith("no address: no e-mail address"));
        assertTrue(errors.toString(), errors.get(1).toString().startsWith("bad login: login refused"));
        // The post still goes out after the two failures. With no userid set it is expected as
        // text/plain.
        assertTrue(posted.toString(), posted.contains("text/plain price list"));
    }
}
