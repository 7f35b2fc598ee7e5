/*
 * main reads an optional Admin password from the arguments and calls setup. setup takes one new
 * connection from the context's database context, runs the four steps in a fixed order on it and
 * releases it in a finally block. Each step appends lines to a shared report list, which setup
 * returns and main prints. Scripts and DDL go through runAll, which splits them into statements
 * and lets objects that already exist pass, so every step can be repeated; load alone uses its own
 * prepared batch. The seed step comes last because its inserts need the tables the earlier steps
 * created.
 */
package austin.db;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.Configuration;
import austin.util.EncryptionUtil;
import austin.util.SQLConstJava;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Creates the database schema and loads the first data, on the database of the settings
 * (db_url):
 * <ol>
 * <li>the tables of every austin.gendb.*Table, with their synonyms and their indexes (keys are
 *     part of each table's DDL),</li>
 * <li>the core tables of austin/db/schema/core.sql,</li>
 * <li>each sequence a named query uses (SEQ.nextval), starting at 1000,</li>
 * <li>the first data when the tables are empty: companies, their Admin users, roles and object
 *     groups (austin/db/seed/seed.sql), object types and object actions.</li>
 * </ol>
 * What exists already is left as it is, so running it again does no harm.
 * <pre>
 *   java austin.db.DBSetup [-admin_password=PASSWORD]
 * </pre>
 */
public class DBSetup {
    private static Logger logger = Logger.getLogger(DBSetup.class.getName());

    /** the Admin password when none is given **/
    public static final String DEFAULT_ADMIN_PASSWORD = "<password>";
    /** first value of every sequence; seeded ids stay below it **/
    public static final int SEQUENCE_START = 1000;

    /**
     * Captures the word before ".nextval", in any case and with spaces allowed round the dot;
     * "select seq_x . NEXTVAL from dual" yields "seq_x".
     */
    private static final Pattern NEXTVAL = Pattern.compile("(\\w+)\\s*\\.\\s*nextval", Pattern.CASE_INSENSITIVE);

    /**
     * Belongs to the caller; setup releases it, and no method here closes it.
     */
    private final Connection m_conn;
    private final List m_report = new ArrayList();
    /**
     * True only when the setting reads "true" in any case; a missing setting counts as true.
     */
    private final boolean m_tablespaces = "true".equalsIgnoreCase(Configuration.getValue("db_tablespaces", "true"));
    private final String m_userTablespace = Configuration.getValue("user_tablespace_name", " USERS ");
    /**
     * storage tells the index tablespace from the user one by reference to this field, not by its
     * text.
     */
    private final String m_indexTablespace = Configuration.getValue("index_tablespace_name", " INDX ");

    public DBSetup(Connection conn) {
        m_conn = conn;
    }

    public static void main(String[] args) {
        String password = DEFAULT_ADMIN_PASSWORD;
        // Any argument that does not start with -admin_password= ends the program with status 1;
        // if the option is repeated, the last one wins.
        for (int i = 0; i < args.length; i++) {
            if (args[i].startsWith("-admin_password=")) {
                password = args[i].substring("-admin_password=".length());
            } else {
                System.err.println("usage: java austin.db.DBSetup [-admin_password=PASSWORD]");
                System.exit(1);
            }
        }
        // Exit status is 0 after a full run and 1 after any exception, whose stack trace is
        // printed first.
        int status = 0;
        try {
            List report = setup(new AustinContext(), password);
            for (int i = 0; i < report.size(); i++) {
                System.out.println(report.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 1;
        }
        System.exit(status);
    }

    /** runs every step on a connection of the context; returns what was done **/
    public static List setup(AustinContext ctx, String adminPassword) throws AustinException {
        Connection conn = ctx.getDBContext().getNewConnection();
        try {
            DBSetup s = new DBSetup(conn);
            // Tables come before sequences and seed data, since the seed inserts rows into them;
            // SQLException and IOException from any step become an AustinException.
            s.createGenTables();
            s.createCoreTables();
            s.createSequences();
            s.loadSeed(adminPassword);
            return s.m_report;
        } catch (SQLException e) {
            throw new AustinException("database setup failed", e);
        } catch (IOException e) {
            throw new AustinException("database setup failed", e);
        } finally {
            ctx.getDBContext().releaseNewConnection(conn);
        }
    }

    // ---- the generated tables ----

    /** an instance of every austin.gendb class that describes a table **/
    public static List getGenTables() throws AustinException {
        List ret = new ArrayList();
        // Sorted and free of duplicates, so a class found under several classpath roots loads
        // once, and the tables are created in name order.
        TreeSet names = new TreeSet();
        try {
            Enumeration urls = DBSetup.class.getClassLoader().getResources("austin/gendb");
            while (urls.hasMoreElements()) {
                URL u = (URL) urls.nextElement();
                // Inside a jar, every entry is scanned and only direct children of austin/gendb
                // ending in Table.class without '$' are kept; "austin/gendb/FooTable.class"
                // becomes "FooTable".
                if ("jar".equals(u.getProtocol())) {
                    JarFile jar = ((JarURLConnection) u.openConnection()).getJarFile();
                    for (Enumeration en = jar.entries(); en.hasMoreElements();) {
                        String n = ((JarEntry) en.nextElement()).getName();
                        if (n.startsWith("austin/gendb/") && n.endsWith("Table.class") && n.indexOf('$') < 0
                            && n.indexOf('/', "austin/gendb/".length()) < 0) {
                            names.add(n.substring("austin/gendb/".length(), n.length() - ".class".length()));
                        }
                    }
                } else {
                    // For a directory, the URL path is decoded first (for example %20 to a space);
                    // list returns null when the path is not a directory, which the loop condition
                    // guards against.
                    String[] files = new File(URLDecoder.decode(u.getPath(), "UTF-8")).list();
                    for (int i = 0; files != null && i < files.length; i++) {
                        if (files[i].endsWith("Table.class") && files[i].indexOf('$') < 0) {
                            names.add(files[i].substring(0, files[i].length() - ".class".length()));
                        }
                    }
                }
            }
            for (java.util.Iterator it = names.iterator(); it.hasNext();) {
                Class c = Class.forName("austin.gendb." + it.next());
                // A class whose name matches but does not implement IGenDBTable is skipped;
                // newInstance needs a public no-argument constructor, and any failure becomes an
                // AustinException.
                if (IGenDBTable.class.isAssignableFrom(c)) {
                    ret.add(c.newInstance());
                }
            }
        } catch (Exception e) {
            throw new AustinException("could not list the generated tables", e);
        }
        return ret;
    }

    void createGenTables() throws SQLException {
        List tables = getGenTables();
        int created = 0, existing = 0, indexes = 0;
        for (int i = 0; i < tables.size(); i++) {
            IGenDBTable t = (IGenDBTable) tables.get(i);
            // An existing table is left as it is, but its synonyms and indexes below are still
            // attempted, so a later run can complete a table left half-built.
            if (tableExists(t.getTableName())) {
                existing++;
            } else {
                runAll(storage(t.getCreateSql(), m_userTablespace), false);
                created++;
            }
            if (t.getSynonymSql() != null) {
                // With dropsFirst set, a failing synonym statement is passed over instead of
                // stopping the setup.
                runAll(t.getSynonymSql(), true);
            }
            List idx = t.getIndexList();
            for (int k = 0; idx != null && k < idx.size(); k++) {
                String name = (String) idx.get(k);
                String type = t.getIndexType(name);
                // Key constraints are built by the table's own create statement, so running them
                // again would fail.
                if ("PRIMARY_KEY".equals(type) || "UNIQUE_KEY".equals(type)) {
                    continue;
                }
                // Counted only when at least one statement ran; an index that already exists adds
                // nothing.
                if (runAll(storage(t.getIndexCreateSql(name), m_indexTablespace), false) > 0) {
                    indexes++;
                }
            }
        }
        m_report.add("generated tables: " + created + " created, " + existing + " already there, " + indexes
                     + " indexes created");
    }

    /** the {0} storage slot of the generated DDL **/
    private String storage(String ddl, String tablespace) {
        // A null DDL becomes the empty string, on which runAll runs nothing and returns 0.
        if (ddl == null) {
            return "";
        }
        String clause = tablespace == m_indexTablespace
            ? SQLConstJava.getIndexTablespace(m_tablespaces, tablespace)
            : SQLConstJava.getTablespace(m_tablespaces, tablespace, m_indexTablespace);
        return ddl.replace("{0}", clause);
    }

    boolean tableExists(String name) throws SQLException {
        DatabaseMetaData md = m_conn.getMetaData();
        // The name is upper-cased before the lookup, and with null catalog and schema a table of
        // that name in any schema counts as existing.
        ResultSet rs = md.getTables(null, null, name.toUpperCase(), null);
        try {
            return rs.next();
        } finally {
            rs.close();
        }
    }

    /**
     * Runs the ';'-separated statements; "already exists" is no error, nor is any failure of a
     * drop statement or (with dropsFirst) a synonym. Returns how many ran.
     */
    int runAll(String sql, boolean dropsFirst) throws SQLException {
        // Statements are split at every ';', so a statement must not contain one itself, not even
        // inside a string literal.
        String[] parts = stripComments(sql).split(";");
        int ran = 0;
        Statement st = m_conn.createStatement();
        try {
            for (int i = 0; i < parts.length; i++) {
                String s = parts[i].trim();
                // Pieces left empty, such as the one after a final ';', are skipped.
                if (s.length() == 0) {
                    continue;
                }
                try {
                    st.execute(s);
                    ran++;
                } catch (SQLException e) {
                    String lower = s.toLowerCase();
                    // A failed drop, an "already exists" error or, with dropsFirst, a failed
                    // synonym statement is skipped; it does not add to the count of statements
                    // run.
                    if (lower.startsWith("drop") || isAlreadyThere(e)
                        || (dropsFirst && lower.indexOf("synonym") >= 0)) {
                        continue;
                    }
                    // Rethrown with the failing statement appended, keeping its SQL state, error
                    // code and cause.
                    throw new SQLException(e.getMessage() + "\n in: " + s, e.getSQLState(), e.getErrorCode(), e);
                }
            }
        } finally {
            st.close();
        }
        return ran;
    }

    private static boolean isAlreadyThere(SQLException e) {
        // String.valueOf turns a null message into "null", so the check never fails on a missing
        // message.
        String m = String.valueOf(e.getMessage()).toLowerCase();
        return m.indexOf("already exists") >= 0;
    }

    private static String stripComments(String sql) {
        StringBuffer sb = new StringBuffer();
        String[] lines = sql.split("\n");
        for (int i = 0; i < lines.length; i++) {
            // Only whole lines starting with "--" are dropped; a comment after code on the same
            // line stays.
            if (!lines[i].trim().startsWith("--")) {
                sb.append(lines[i]).append('\n');
            }
        }
        return sb.toString();
    }

    // ---- core tables and sequences ----

    void createCoreTables() throws SQLException, IOException {
        // Resource names resolve against this class's package, so this reads
        // austin/db/schema/core.sql.
        int ran = runAll(resource("schema/core.sql"), false);
        m_report.add("core tables: " + ran + " statements run");
    }

    /** the sequences the named queries use **/
    public static TreeSet getSequenceNames() {
        TreeSet names = new TreeSet();
        // Walks every query id from 0 to size - 1, skipping ids without SQL; names are
        // lower-cased, so SEQ_A and seq_a make one sequence.
        for (int id = 0; id < QueryXML.size(); id++) {
            String sql = QueryXML.getSql(id);
            if (sql == null) {
                continue;
            }
            Matcher m = NEXTVAL.matcher(sql);
            while (m.find()) {
                names.add(m.group(1).toLowerCase());
            }
        }
        return names;
    }

    void createSequences() throws SQLException {
        TreeSet names = getSequenceNames();
        int created = 0;
        for (java.util.Iterator it = names.iterator(); it.hasNext();) {
            // A sequence that already exists raises "already exists" and adds 0; with 12 names of
            // which 3 exist, the report reads "9 created of 12".
            created += runAll("create sequence " + it.next() + " start with " + SEQUENCE_START + " increment by 1 nocache", false);
        }
        m_report.add("sequences: " + created + " created of " + names.size());
    }

    // ---- first data ----

    void loadSeed(String adminPassword) throws SQLException, IOException {
        // The script runs only when the company table is empty. The password is encrypted and each
        // single quote doubled so the hash can sit inside a SQL string literal: a'b becomes a''b.
        if (count("tsec_cmp_company") == 0) {
            String hash = EncryptionUtil.encrypt(adminPassword).replace("'", "''");
            runAll(resource("seed/seed.sql").replace("${ADMIN_PASSWORD}", hash), false);
            m_report.add("first data: companies trigo (1), acme, democo, xpedx with their Admin users loaded");
        } else {
            m_report.add("first data: companies already there, left as they are");
        }
        // Each table is checked on its own; a table that already has rows is skipped and adds no
        // report line.
        if (count("tsec_obt_object_type") == 0) {
            int n = load("seed/object_types.txt",
                         "insert into tsec_obt_object_type (obt_id, obt_name, obt_desc, obt_default_obg) values (?, ?, ?, ?)", "isss");
            m_report.add("object types: " + n + " loaded");
        }
        if (count("tsec_oac_object_action") == 0) {
            int n = load("seed/object_actions.txt",
                         "insert into tsec_oac_object_action (oac_id, oac_name, oac_desc, oac_object_type_id, oac_company_type, oac_default_obg) values (?, ?, ?, ?, ?, ?)",
                         "ississ");
            m_report.add("object actions: " + n + " loaded");
        }
    }

    int count(String table) throws SQLException {
        Statement st = m_conn.createStatement();
        try {
            // count(*) always yields exactly one row, so the result set is read without checking
            // next; the table name goes into the SQL as given.
            ResultSet rs = st.executeQuery("select count(*) from " + table);
            rs.next();
            return rs.getInt(1);
        } finally {
            st.close();
        }
    }

    /** rows of a '|'-separated data file; kinds: i = number, anything else = text **/
    int load(String resourceName, String insert, String kinds) throws SQLException, IOException {
        BufferedReader r = new BufferedReader(new InputStreamReader(open(resourceName), "UTF-8"));
        PreparedStatement ps = m_conn.prepareStatement(insert);
        int n = 0;
        try {
            String line;
            while ((line = r.readLine()) != null) {
                // Blank lines and lines whose very first character is '#' are skipped.
                if (line.trim().length() == 0 || line.startsWith("#")) {
                    continue;
                }
                // The -1 limit keeps trailing empty fields, so "5|a||" gives four fields. kinds
                // must have at least as many letters as a line has fields, and only number fields
                // are trimmed.
                String[] f = line.split("\\|", -1);
                for (int i = 0; i < f.length; i++) {
                    if (kinds.charAt(i) == 'i') ps.setInt(i + 1, Integer.parseInt(f[i].trim()));
                    else ps.setString(i + 1, f[i]);
                }
                ps.addBatch();
                n++;
            }
            // All rows are sent in one batch at the end; n counts the data lines read, not the
            // update counts returned.
            ps.executeBatch();
        } finally {
            ps.close();
            r.close();
        }
        return n;
    }

    private static InputStream open(String name) throws IOException {
        // getResourceAsStream gives null for an absent file, which becomes an IOException naming
        // the full path.
        InputStream in = DBSetup.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("missing resource austin/db/" + name);
        }
        return in;
    }

    static String resource(String name) throws IOException {
        BufferedReader r = new BufferedReader(new InputStreamReader(open(name), "UTF-8"));
        try {
            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = r.readLine()) != null) {
                // Every line is joined with '\n', whatever line ends the file used.
                sb.append(line).append('\n');
            }
            return sb.toString();
        } finally {
            r.close();
        }
    }
}
