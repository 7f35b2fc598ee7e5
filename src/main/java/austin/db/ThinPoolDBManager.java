package austin.db;

import austin.error.AustinException;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.sql.Connection;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The DBManager used when debug_profile_db_connections=true: it hands out connections as
 * LiteDBManager does and also writes to the pool log how long each one was held and where it
 * was taken.
 */
public class ThinPoolDBManager extends LiteDBManager {

    /** connection -> stack trace of the getConnection call **/
    private final Map m_takenAt = new IdentityHashMap();

    public ThinPoolDBManager() {
    }

    public Connection getConnection() throws AustinException {
        Connection c = super.getConnection();
        CharArrayWriter caw = new CharArrayWriter(1000);
        PrintWriter pw = new PrintWriter(caw);
        new Exception("connection taken").printStackTrace(pw);
        pw.close();
        synchronized (m_takenAt) {
            m_takenAt.put(c, caw.toString());
        }
        return c;
    }

    public void closeConnection(Connection conn) {
        if (conn == null) {
            return;
        }
        long held = m_broker.getAge(conn);
        String where;
        synchronized (m_takenAt) {
            where = (String) m_takenAt.remove(conn);
        }
        m_broker.log("connection held " + held + " ms by " + Thread.currentThread().getName() + "\n" + where);
        super.closeConnection(conn);
    }
}
