/*
 * The shared base for database managers, which sets up one static connection pool when the class
 * loads. The static setup reads connection settings from Configuration and takes the database
 * instance name from the URL. It derives a service-type suffix used to choose pool sizes, creates
 * a uniquely named connection log file, and builds the DbConnectionBroker. Missing pool sizes or a
 * broker that fails to start end the JVM. The class also renders an HTML status page from memory
 * and broker figures. Subclasses supply connection fetch, close and per-thread pool registration.
 */
package austin.db;

import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.PrintWriter;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Category;

import sollaro.util.SvcUtils;

/**
 * Base implementation of the <code>DBManager</code> interface.
 * It sets up the shared connection pool broker.
 */
public abstract class AbstractDBManager implements DBManager {

    /**
     * Cached Class object that the logger initializer fills on first use and then reads again.
     */
    static Class dbManagerClass;

    /**
     * The logger is named after austin.db.DBManager; if that class cannot be found, class loading
     * fails with NoClassDefFoundError.
     */
    protected static Logger logger =
            Logger.getLogger(
                    ((dbManagerClass == null)
                            ? dbManagerClass = classForName("austin.db.DBManager") :
                            dbManagerClass).getName());

    protected static DbConnectionBroker m_broker;

    /**
     * Static initializers run in textual order, so these values are set before the static block
     * below reads m_sUrl.
     */
    protected static final String m_sClassName = Configuration.getValue("db_class_name");
    protected static final String m_sUrl = Configuration.getValue("db_url");
    protected static final String m_sUserName = Configuration.getValue("db_userName");
    protected static final String m_sPassword = Configuration.getValue("db_password");

    /**
     * Max dur in which a connection is expected be be checked in
     */
    protected static final double m_dMaxConnTime = Double.parseDouble(Configuration.getValue("db_maxConnTime"));
    /**
     * Final, and assigned exactly once in the static block after a free log file name is found.
     */
    protected static final String m_sConnLogFile;
    protected static String m_sDbInstance; // used for ops monitoring
    protected static final int m_iMinConnection;
    protected static final int m_iMaxConnection;

    protected static String m_sSvcType;

    static {
        // initialize variable m_sDbInstance
        int lastIndx = m_sUrl.lastIndexOf(":");
        // The instance name is the text after the last colon of the URL: "a:b:c" gives "c", and a
        // URL with no colon is used whole.
        if (-1 == lastIndx)
            m_sDbInstance = m_sUrl;
        else
            m_sDbInstance = m_sUrl.substring(lastIndx + 1);

        String sDefaultSvcType = SvcUtils.getCurrentSvcType();
        String sDefaultSvcShortName = SvcUtils.getCurrentSvcShortName();
        // The "default" service type gives an empty suffix, so keys stay plain such as
        // "db_minConnection". A type such as "batch" gives "_batch", so the key read becomes
        // "db_minConnection_batch".
        if ("default".equals(sDefaultSvcType)) {
            m_sSvcType = "";
        } else {
            System.err.println(
                    "DBManager: using service type '"
                            + StringUtils.checkString(sDefaultSvcType)
                            + "'");
            m_sSvcType = "_" + sDefaultSvcType;
        }
        // Get a random name for the connection log
        String sConnLogVal = Const.TOP + "/logs/" + sDefaultSvcShortName + "/db_pool/db_pool.txt";
        File f = new File(sConnLogVal);
        // Creates any missing log directories; the result is ignored, and createNewFile below
        // fails if they still do not exist.
        f.getParentFile().mkdirs();
        String sRandomName = null;

        // createNewFile fails if the name is already taken, so keep trying new names
        while (true) {
            try {
                String sAttempt = sConnLogVal + "." + getRandomName();
                f = new File(sAttempt);
                if (f.createNewFile()) {
                    sRandomName = sAttempt;
                    break;
                }
            } catch (Exception e) { /* the file cannot be created at all, so stop trying */
                // Turns the failure into a RuntimeException, so the class fails to load.
                throw new RuntimeException("Can not create connection log file " + sConnLogVal + ".*", e);
            }
        }
        m_sConnLogFile = sRandomName;
        // Pool sizes are read per service type using the suffix built above.
        String sMinConn = Configuration.getValue("db_minConnection" + m_sSvcType);
        String sMaxConn = Configuration.getValue("db_maxConnection" + m_sSvcType);

        // If either size is missing, the error is logged with the current stack and the JVM exits
        // with status 0.
        if (sMaxConn == null || sMinConn == null) {
            logError(
                    "Could not get db_min/m_iMaxConnection for service type'"
                            + m_sSvcType
                            + "'");
            System.exit(0);
        }

        // parseInt throws NumberFormatException for a non-numeric value, which also makes class
        // loading fail.
        m_iMinConnection = Integer.parseInt(sMinConn);
        m_iMaxConnection = Integer.parseInt(sMaxConn);

        // Should we disable Nagle algorithm for db-out connect sockets?
        String sTcpNoDelay = Configuration.getValue("db_TCP_NO_DELAY" + m_sSvcType);

        try {
            m_broker =
                    new DbConnectionBroker(
                            m_sClassName,
                            m_sUrl,
                            m_sUserName,
                            m_sPassword,
                            m_iMinConnection,
                            m_iMaxConnection,
                            m_sConnLogFile,
                            m_dMaxConnTime);
            if ("yes".equals(sTcpNoDelay)) {
                m_broker.setTCP_NO_DELAY(true);
            }
        } catch (Exception e) {
            // Broker creation errors are logged with their exception, logged again with the
            // calling stack, and then the JVM exits.
            logger.error("Can not initialize broker", e);
            logError("Can not initialize broker");
            System.exit(0);
        }
    }

    /**
     * Builds a name from the day, upper-cased month abbreviation, hour, minute and second, then
     * "_" and a number from 0 to 999. Two names made in the same second match with a chance of 1
     * in 1000, which the retry loop in the static block handles.
     */
    protected static String getRandomName() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM_HH_mm_ss");
        String sName = sdf.format(new Date()).toUpperCase();
        sName = sName + "_" + ((int) (Math.random() * 1000));
        return sName;
    }

    /**
     * Appends the stack trace of a newly made Exception, so the message shows where logError was
     * called from. The message goes both to standard error and to the logger.
     */
    static void logError(String note) {
        String msg = note;
        {
            CharArrayWriter caw = new CharArrayWriter(1000);
            PrintWriter pw = new PrintWriter(caw);
            Exception e = new Exception();
            e.printStackTrace(pw);
            msg += "\n" + caw.toString();
            pw.close();
        }
        System.err.println(msg);
        ((Category) logger).error(msg);
    }

    /**
     * Method that returns the connection status
     * @return String containing html string
     */
    public String getStatus() {
        // Asks for a garbage collection first, so the memory figures below are read after a
        // collection has been requested.
        System.gc();
        // Guards status calls made before the broker exists.
        if (null == m_broker) return "broker not yet created";
        StringBuffer sb = new StringBuffer(5000);
        sb.append("<ul>\n");
        // Subclasses can override _getStatus to add entries; this method only wraps them in a
        // list.
        sb.append(_getStatus());
        sb.append("</ul>\n");

        return sb.toString();
    }

    /**
     * Method that returns the connection status
     * @return String containing html string
     */
    protected StringBuffer _getStatus() {
        StringBuffer sb = new StringBuffer(5000);
        sb.append("<li>connection pool status" + "\n");
        sb.append("<ul>" + "\n");
        sb.append("<li>local date: " + (new java.util.Date()) + "</li>\n");
        // Divides byte counts by 1000, so 2,048,000 bytes of used memory shows as 2048.
        sb.append(
                "<li>memory (in kb): used: "
                        + ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1000)
                        + ", free: "
                        + (Runtime.getRuntime().freeMemory() / 1000)
                        + ", total: "
                        + (Runtime.getRuntime().totalMemory() / 1000)
                        + "</li>\n");
        // Repeats the raw byte counts inside a tagged HTML comment that stays hidden on the page
        // but can be parsed by monitoring tools.
        sb.append(
                "\n<!-- #trigo_ops#mem_stats# used: "
                        + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory())
                        + ", free: "
                        + Runtime.getRuntime().freeMemory()
                        + ", total: "
                        + Runtime.getRuntime().totalMemory()
                        + ", -->\n");
        sb.append("<li>service type: " + SvcUtils.getCurrentSvcType() + "</li>\n");
        sb.append("<li>db instance: " + m_sDbInstance + "</li>\n");
        sb.append("<li>db user: " + m_sUserName + "</li>\n");

        sb.append("<li>broker size: " + m_broker.getSize() + "</li>\n");
        sb.append("<li>broker in use: " + m_broker.getUseCount() + "</li>\n");

        // trigo ops monitoring help
        sb.append(
                "\n<!-- #trigo_ops#broker# size: "
                        + m_broker.getSize()
                        + ", in-use: "
                        + m_broker.getUseCount()
                        + ", -->\n");

        // Links to an administration page that shows the whole connection log file chosen at
        // startup.
        sb.append(
                "<li>conn file: <a href='/administration/proc_tail.jsp?filename="
                        + m_sConnLogFile
                        + "&entire_file=true' target=_new>"
                        + m_sConnLogFile
                        + "</a></li>\n");
        sb.append("</ul>" + "\n");
        sb.append("</li>\n");
        return sb;
    }

    /**
     * Get a connection from the connection pool
     * @return Connection
     */
    public abstract Connection getConnection() throws AustinException;

    /**
     * Closes a connection
     * @param conn
     */
    public abstract void closeConnection(Connection conn);

    /**
     * Pool registration is keyed by resource name; the subclass defines how threads are tracked
     * and freed.
     */
    public abstract void registerThreadWithPool(String sResourceName, String sLifecycleId, boolean eagerlyCommitWhenInTransaction);

    public abstract void unregisterThreadWithPool(String sResourceName);

    public abstract boolean isThreadRegistered(String sResourceName);

    public abstract void freeAllConnectionsForThread(String sResourceName);

    public abstract int getRegisteredThreadCount();

    /**
     * Wraps the checked ClassNotFoundException in an Error, so it can be called from a static
     * field initializer.
     */
    static Class classForName(String fqcn) {
        try {
            return Class.forName(fqcn);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
