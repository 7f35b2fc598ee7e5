package austin.db;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * The JDBC connection pool. It opens the minimum number of connections at once and more, up to
 * the maximum, as they are asked for; a caller past the maximum waits for one to come back.
 * A connection open longer than maxConnTime days is closed and replaced when it is returned.
 * Each event is written to the log file.
 */
public class DbConnectionBroker {

    /** how long getConnection waits for a free connection when all are in use **/
    static final long WAIT_MILLIS = 60000;

    private final String m_url;
    private final String m_user;
    private final String m_password;
    private final int m_min;
    private final int m_max;
    private final long m_maxAgeMillis;
    private PrintWriter m_log;

    /** free connections, the longest idle first **/
    private final LinkedList m_free = new LinkedList();
    /** connection -> time it was opened, for every open connection **/
    private final Map m_opened = new IdentityHashMap();
    /** connection -> time it was handed out **/
    private final Map m_inUse = new IdentityHashMap();

    public DbConnectionBroker(String driver, String url, String user, String password, int minConns, int maxConns,
                              String logFile, double maxConnTime) throws IOException, SQLException, ClassNotFoundException {
        m_url = url;
        m_user = user;
        m_password = password;
        m_min = Math.max(0, minConns);
        m_max = Math.max(1, Math.max(minConns, maxConns));
        m_maxAgeMillis = (long) (maxConnTime * 24 * 60 * 60 * 1000);
        if (logFile != null) {
            m_log = new PrintWriter(new FileWriter(logFile, true), true);
        }
        boolean started = false;
        try {
            Class.forName(driver);
            log("starting pool: driver " + driver + ", url " + url + ", user " + user + ", min " + m_min + ", max " + m_max
                + ", max connection age " + maxConnTime + " days");
            synchronized (this) {
                for (int i = 0; i < m_min; i++) {
                    m_free.add(open());
                }
            }
            started = true;
        } finally {
            if (!started) {
                synchronized (this) {
                    while (!m_free.isEmpty()) {
                        close((Connection) m_free.removeFirst());
                    }
                }
                if (m_log != null) {
                    m_log.close();
                }
            }
        }
    }

    /** a JDBC connection has no such socket setting: the request is only logged **/
    public void setTCP_NO_DELAY(boolean b) {
        log("TCP_NO_DELAY " + b);
    }

    private Connection open() throws SQLException {
        Connection c = DriverManager.getConnection(m_url, m_user, m_password);
        m_opened.put(c, Long.valueOf(System.currentTimeMillis()));
        log("opened connection " + id(c) + " (" + m_opened.size() + " open)");
        return c;
    }

    private void close(Connection c) {
        m_opened.remove(c);
        try {
            c.close();
        } catch (SQLException e) {
            log("could not close connection " + id(c) + ": " + e);
        }
        log("closed connection " + id(c) + " (" + m_opened.size() + " open)");
    }

    public synchronized Connection getConnection() throws SQLException {
        long deadline = System.currentTimeMillis() + WAIT_MILLIS;
        while (true) {
            while (!m_free.isEmpty()) {
                Connection c = (Connection) m_free.removeFirst();
                if (c.isClosed()) {
                    m_opened.remove(c);
                    continue;
                }
                m_inUse.put(c, Long.valueOf(System.currentTimeMillis()));
                return c;
            }
            if (m_opened.size() < m_max) {
                Connection c = open();
                m_inUse.put(c, Long.valueOf(System.currentTimeMillis()));
                return c;
            }
            long wait = deadline - System.currentTimeMillis();
            if (wait <= 0) {
                log("no connection free after " + WAIT_MILLIS + " ms, " + m_inUse.size() + " in use");
                throw new SQLException("connection pool exhausted: all " + m_max + " connections in use");
            }
            try {
                wait(wait);
            } catch (InterruptedException e) {
                throw new SQLException("interrupted while waiting for a connection");
            }
        }
    }

    /** gives a connection back to the pool; one past its age is replaced **/
    public synchronized void freeConnection(Connection c) {
        if (c == null || m_inUse.remove(c) == null) {
            return;
        }
        Long opened = (Long) m_opened.get(c);
        boolean closed;
        try {
            closed = c.isClosed();
        } catch (SQLException e) {
            closed = true;
        }
        if (closed) {
            m_opened.remove(c);
        } else if (opened != null && m_maxAgeMillis > 0 && System.currentTimeMillis() - opened.longValue() > m_maxAgeMillis) {
            log("recycling connection " + id(c));
            close(c);
        } else {
            m_free.addLast(c);
        }
        notifyAll();
    }

    /** how long (ms) the connection has been handed out, -1 if it is not **/
    public synchronized long getAge(Connection c) {
        Long t = (Long) m_inUse.get(c);
        return t == null ? -1 : System.currentTimeMillis() - t.longValue();
    }

    /** number of open connections **/
    public synchronized int getSize() {
        return m_opened.size();
    }

    /** number of connections handed out **/
    public synchronized int getUseCount() {
        return m_inUse.size();
    }

    void log(String msg) {
        if (m_log != null) {
            m_log.println(new Date() + " " + msg);
        }
    }

    private static String id(Connection c) {
        return Integer.toHexString(System.identityHashCode(c));
    }
}
