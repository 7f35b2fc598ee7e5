/*
 * Checks UserDefinedLog's main by running it through MainRunner and inspecting the result through
 * this JVM's context. The class setup creates a schema and an empty catalog, starts an H2 TCP
 * server on a free port, and copies the files of the default subdirectory of the TRIGO_ETC_DIR
 * directory into a temporary folder. In the copied settings, db_url is rewritten to reach the
 * in-memory database through that server. The main helper points TRIGO_ETC_DIR at the copy only
 * for the length of one run. The second test writes a long entry directly and checks how dump
 * prints it.
 */
package alsanor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import austin.context.AustinContext;
import austin.db.TestDB;
import austin.enum_.gen.DatabaseActionEnum;
import austin.gendb.GenCtgUleUserLogEntry;
import austin.util.MainRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.Properties;

import org.h2.tools.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;


/**
 * UserDefinedLog's main, run as a program (in a child JVM that reaches the tests' database
 * through a TCP server of this JVM): mode 1 creates a log of a catalog, mode 2 adds an entry and
 * reads it back, mode 3 removes the log.
 */
public class UserDefinedLogTest {

    /**
     * JUnit creates this folder before the class setup and deletes it after the class, so the
     * copied settings last for every test.
     */
    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();

    static AustinContext ctx;
    /**
     * Started in the class setup and stopped after the class; port 0 lets it choose a free port,
     * which getPort reports.
     */
    static Server server;
    /**
     * Path of the copied settings directory that each run of main is pointed at.
     */
    static String etc;

    @BeforeClass
    public static void schema() throws Exception {
        TestDB.createSchema();
        ctx = AustinContext.getInitializedContext("acme", "Admin");
        TestDB.primarySpec(ctx, "USpec", new String[] {"id"});
        alsanor.interfaces.ICatalog ctg = ctx.getCatalogMgr().newCatalog();
        ctg.setName("Logged");
        ctg.setSpec(ctx.getCatalogMgr().getSpecByName("USpec", ctx.getCompanyId()));
        ctg.toDB(DatabaseActionEnum.INSERT);

        // the child's settings: the tests' ones, with the database reached through the server
        server = Server.createTcpServer("-tcpPort", "0").start();
        File testEtc = new File(System.getProperty("TRIGO_ETC_DIR"));
        Path copy = dir.getRoot().toPath();
        // Only plain files of the default subdirectory are copied; any subdirectories in it are
        // skipped.
        for (File f : new File(testEtc, "default").listFiles()) {
            if (f.isFile()) {
                Files.createDirectories(copy.resolve("default"));
                Files.copy(f.toPath(), copy.resolve("default").resolve(f.getName()));
            }
        }
        Properties props = new Properties();
        File settings = copy.resolve("default").resolve("austin.properties").toFile();
        props.load(new FileInputStream(settings));
        props.setProperty("db_url", props.getProperty("db_url").replace("jdbc:h2:mem:", "jdbc:h2:tcp://localhost:" + server.getPort() + "/mem:"));
        props.store(new FileOutputStream(settings), null);
        etc = copy.toString();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /**
     * The previous property value is restored in finally, so this JVM keeps its own settings even
     * when a run throws.
     */
    static String main(String... args) throws Exception {
        String own = System.getProperty("TRIGO_ETC_DIR");
        System.setProperty("TRIGO_ETC_DIR", etc);
        try {
            return MainRunner.run(UserDefinedLog.class, args);
        } finally {
            System.setProperty("TRIGO_ETC_DIR", own);
        }
    }

    @Test
    public void createAddListRemove() throws Exception {
        // Mode 1 takes company, mode, log name and catalog name. Success is judged only from the
        // text the run printed.
        String out = main("acme", "1", "Changes", "Logged");
        assertTrue(out, out.contains("end main"));
        int catalogId = ctx.getCatalogMgr().getCatalogByName("Logged").getId();
        // The log is found from this JVM, which shows that the run wrote to the shared database.
        UserDefinedLog log = UserDefinedLog.getLogByName(ctx, "Changes", catalogId, "CATALOG");
        assertTrue(log.getId() >= 0);

        // Modes 2 and 3 take the log id as a fifth argument.
        out = main("acme", "2", "Changes", "Logged", log.getId() + "");
        assertTrue(out, out.contains("Log for udle2->testing"));
        // The run added exactly one entry, and its text is 'testing'.
        assertEquals(1, log.getEntireLogEntry().length);
        assertEquals("testing", log.getEntireLogEntry()[0].getLog());

        out = main("acme", "3", "Changes", "Logged", log.getId() + "");
        assertTrue(out, out.contains("end main"));
        // After mode 3 the lookup by name returns null.
        assertNull(UserDefinedLog.getLogByName(ctx, "Changes", catalogId, "CATALOG"));
    }

    /** an entry too long for one row (in UTF-8 bytes) is stored in several, and dumped as one record */
    @Test
    public void aLongEntryIsDumpedAsOneRecord() throws Exception {
        int catalogId = ctx.getCatalogMgr().getCatalogByName("Logged").getId();
        UserDefinedLog log = new UserDefinedLog(ctx, "Long", catalogId, 0, "", false);
        log.toDb(0);
        // The string is 2000 chars, but each char takes two bytes in UTF-8, so the entry is 4000
        // bytes long.
        String text = "\u00fc".repeat(2000);
        // The entry joins its fields with '|', the separator later passed to dump. With CSV_OUTPUT
        // the same fields come out comma-separated, so text|red is expected back as text,red.
        log.insertLogEntry(new GenCtgUleUserLogEntry(log.getLogEntrySequence(), new Date(), "CATALOG", catalogId, "ITEM", 2,
                                                     text + "|red"));
        StringWriter out = new StringWriter();
        log.dump(new PrintWriter(out), "|", "CSV_OUTPUT", null, null);
        // trim removes any trailing line break the dump writes.
        assertEquals(text + ",red", out.toString().trim());
        log.toDb(1);
    }
}
