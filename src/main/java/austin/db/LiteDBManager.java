package austin.db;

import austin.error.AustinException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The DBManager in use unless connections are profiled: connections come from the shared broker
 * with auto-commit on. Each connection handed out remembers the thread that took it, so that a
 * registered thread's connections can all be given back when it ends.
 */
public class LiteDBManager extends AbstractDBManager {

    /** connection -> name of the thread that took it **/
    protected final Map m_owners = new IdentityHashMap();
    /** registered thread name -> {lifecycle id, eager commit} **/
    protected final Map m_registered = new HashMap();

    public LiteDBManager() {
    }

    public Connection getConnection() throws AustinException {
        try {
            Connection c = m_broker.getConnection();
            try {
                c.setAutoCommit(true);
            } catch (SQLException e) {
                m_broker.freeConnection(c);
                throw e;
            }
            synchronized (m_owners) {
                m_owners.put(c, Thread.currentThread().getName());
            }
            return c;
        } catch (SQLException e) {
            throw new AustinException("Could not get a database connection", e);
        }
    }

    public void closeConnection(Connection conn) {
        if (conn == null) {
            return;
        }
        synchronized (m_owners) {
            m_owners.remove(conn);
        }
        try {
            if (!conn.isClosed() && !conn.getAutoCommit()) {
                conn.rollback();
                conn.setAutoCommit(true);
            }
        } catch (SQLException e) {
            logger.warn("could not reset connection before returning it", e);
        }
        m_broker.freeConnection(conn);
    }

    public void registerThreadWithPool(String sResourceName, String sLifecycleId, boolean eagerlyCommitWhenInTransaction) {
        synchronized (m_registered) {
            m_registered.put(sResourceName, new Object[] { sLifecycleId, Boolean.valueOf(eagerlyCommitWhenInTransaction) });
        }
    }

    public void unregisterThreadWithPool(String sResourceName) {
        synchronized (m_registered) {
            m_registered.remove(sResourceName);
        }
    }

    public boolean isThreadRegistered(String sResourceName) {
        synchronized (m_registered) {
            return m_registered.containsKey(sResourceName);
        }
    }

    /** gives back every connection the named thread still holds, rolling back what it left open **/
    public void freeAllConnectionsForThread(String sResourceName) {
        List held = new ArrayList();
        synchronized (m_owners) {
            for (Iterator it = m_owners.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                if (e.getValue().equals(sResourceName)) {
                    held.add(e.getKey());
                }
            }
        }
        for (int i = 0; i < held.size(); i++) {
            logger.warn("freeing connection still held by thread " + sResourceName);
            closeConnection((Connection) held.get(i));
        }
    }

    public int getRegisteredThreadCount() {
        synchronized (m_registered) {
            return m_registered.size();
        }
    }

    protected StringBuffer _getStatus() {
        StringBuffer sb = super._getStatus();
        sb.append("<li>registered threads: ").append(getRegisteredThreadCount()).append("</li>\n");
        return sb;
    }
}
