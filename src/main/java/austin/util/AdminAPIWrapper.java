package austin.util;

import austin.db.DBManager;
import austin.db.DBManagerInstance;
import austin.error.AustinException;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Runs one SQL statement on a connection of its own, outside the caller's transaction, and keeps
 * a report of what happened.
 */
public class AdminAPIWrapper {

    private final String m_sSql;
    private final StringBuffer m_output = new StringBuffer();

    public AdminAPIWrapper(String sql) {
        m_sSql = sql;
    }

    /** Runs the statement; the number of rows it changed. */
    public long runSQL() throws AustinException {
        DBManager mgr = DBManagerInstance.getInstance();
        Connection conn = mgr.getConnection();
        try {
            Statement stmt = conn.createStatement();
            try {
                long rows = stmt.executeUpdate(m_sSql);
                m_output.append("ran: ").append(m_sSql).append("\nrows: ").append(rows).append('\n');
                return rows;
            } finally {
                stmt.close();
            }
        } catch (SQLException e) {
            m_output.append("failed: ").append(m_sSql).append("\n").append(e.getMessage()).append('\n');
            throw new AustinException("SQL failed: " + m_sSql, e);
        } finally {
            mgr.closeConnection(conn);
        }
    }

    public String getOutputString() {
        return m_output.toString();
    }
}
