package austin.context.common;

import austin.context.AustinContext;
import austin.context.interfaces.IDBContext;
import austin.context.interfaces.IDBContextStateView;
import austin.db.DBManagerInstance;
import austin.db.IQuery;
import austin.db.Query;
import austin.db.QueryXML;
import austin.db.StoredProcRes;
import austin.error.AustinException;
import austin.logger.Logger;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * The database side of a context. Outside a transaction each statement takes a pooled
 * connection with auto-commit on and gives it back. useTransaction makes the following statements
 * share one connection until commit or rollback, which end the transaction; cleanUp commits or
 * rolls back what is left, as useTransaction asked. useBatch collects the updates and sends them
 * together at commitBatch.
 */
public class DBContext implements IDBContext {
    private static Logger logger = Logger.getLogger(DBContext.class.getName());

    private AustinContext m_ctx;
    /** the connection of the open transaction or batch, taken at its first statement **/
    private Connection m_conn;
    private boolean m_inTransaction = false;
    private boolean m_useBatch = false;
    private boolean m_batchCommitOnCleanup = false;
    /** batched statements in the order they were first used; each holds its added rows **/
    private List m_batch = new ArrayList();
    private String m_lastBatchSql;

    public void initContext(AustinContext ctx) {
        m_ctx = ctx;
    }

    // ---- transactions ----

    public void useTransaction() {
        useTransaction(true);
    }

    public void useTransaction(boolean useTransaction) {
        useTransaction(useTransaction, false);
    }

    /**
     * true starts transaction mode (kept until commit or rollback); false leaves it, and what is
     * pending is committed, as switching a connection back to auto-commit does.
     */
    public void useTransaction(boolean useTransaction, boolean checkTransactionUsed) {
        if (!useTransaction) {
            if (m_inTransaction) {
                commit();
            }
            return;
        }
        if (checkTransactionUsed && m_inTransaction) {
            logger.warn("useTransaction: a transaction is already open; it goes on");
        }
        m_inTransaction = true;
    }

    public boolean inTransaction() {
        return m_inTransaction;
    }

    public void commit() throws AustinException {
        try {
            if (m_useBatch) {
                sendBatch();
            }
            if (m_conn != null) {
                m_conn.commit();
            }
        } catch (SQLException e) {
            throw new AustinException("commit failed", e);
        } finally {
            m_inTransaction = false;
            m_useBatch = false;
            releaseOwnConnection();
        }
    }

    public void rollback() {
        try {
            clearBatch();
            if (m_conn != null) {
                m_conn.rollback();
            }
        } catch (SQLException e) {
            logger.error("rollback failed", e);
        } finally {
            m_inTransaction = false;
            m_useBatch = false;
            releaseOwnConnection();
        }
    }

    public void cleanUp() {
        if (m_inTransaction) {
            rollback();
        } else if (m_useBatch) {
            if (m_batchCommitOnCleanup) {
                try {
                    commitBatch();
                } catch (AustinException e) {
                    logger.error("batch commit on clean up failed", e);
                    cancelBatch();
                }
            } else {
                cancelBatch();
            }
        }
        releaseOwnConnection();
    }

    // ---- batches ----

    public boolean getUseBatch() {
        return m_useBatch;
    }

    public void useBatch() {
        useBatch(false);
    }

    public void useBatch(boolean commitOnCleanup) {
        m_useBatch = true;
        m_batchCommitOnCleanup = commitOnCleanup;
    }

    /** sends the batched updates; outside a transaction they are committed too **/
    public void commitBatch() throws AustinException {
        try {
            sendBatch();
            if (!m_inTransaction && m_conn != null) {
                m_conn.commit();
            }
        } catch (SQLException e) {
            if (!m_inTransaction) {
                rollbackQuietly();
            }
            throw new AustinException("batch failed", e);
        } finally {
            m_useBatch = false;
            if (!m_inTransaction) {
                releaseOwnConnection();
            }
        }
    }

    public void cancelBatch() {
        clearBatch();
        m_useBatch = false;
        if (!m_inTransaction) {
            rollbackQuietly();
            releaseOwnConnection();
        }
    }

    private void sendBatch() throws SQLException {
        try {
            for (int i = 0; i < m_batch.size(); i++) {
                ((Statement) m_batch.get(i)).executeBatch();
            }
        } finally {
            clearBatch();
        }
    }

    private void clearBatch() {
        for (int i = 0; i < m_batch.size(); i++) {
            try {
                ((Statement) m_batch.get(i)).close();
            } catch (SQLException e) {
                logger.warn("could not close batch statement", e);
            }
        }
        m_batch.clear();
        m_lastBatchSql = null;
    }

    /** the statement that collects rows of sql: the last one when it ran the same SQL **/
    private PreparedStatement batchStatement(String sql) throws SQLException {
        if (sql.equals(m_lastBatchSql)) {
            return (PreparedStatement) m_batch.get(m_batch.size() - 1);
        }
        PreparedStatement ps = ownConnection().prepareStatement(sql);
        m_batch.add(ps);
        m_lastBatchSql = sql;
        return ps;
    }

    // ---- connections ----

    /** the transaction's (or batch's) connection, taken at first use with auto-commit off **/
    private Connection ownConnection() throws AustinException {
        if (m_conn == null) {
            m_conn = DBManagerInstance.getInstance().getConnection();
            try {
                m_conn.setAutoCommit(false);
            } catch (SQLException e) {
                releaseOwnConnection();
                throw new AustinException("could not start a transaction", e);
            }
        }
        return m_conn;
    }

    private void releaseOwnConnection() {
        if (m_conn != null) {
            Connection c = m_conn;
            m_conn = null;
            DBManagerInstance.getInstance().closeConnection(c);
        }
    }

    private void rollbackQuietly() {
        try {
            if (m_conn != null) m_conn.rollback();
        } catch (SQLException e) {
            logger.error("rollback failed", e);
        }
    }

    /** inside a transaction or batch its connection, else a pooled one with auto-commit on **/
    public Connection getConnection() throws AustinException {
        if (m_inTransaction || m_useBatch) {
            return ownConnection();
        }
        return DBManagerInstance.getInstance().getConnection();
    }

    public void releaseConnection(Connection connection) {
        if (connection != null && connection != m_conn) {
            DBManagerInstance.getInstance().closeConnection(connection);
        }
    }

    public Connection getNewConnection() throws AustinException {
        return DBManagerInstance.getInstance().getConnection();
    }

    public void releaseNewConnection(Connection conn) throws AustinException {
        DBManagerInstance.getInstance().closeConnection(conn);
    }

    public boolean isReady() {
        return DBManagerInstance.getInstance() != null;
    }

    // ---- updates ----

    public int executeUpdate(String sqlStr) throws AustinException {
        return executeUpdate(sqlStr, (String) null);
    }

    public int executeUpdate(String sqlStr, String resourceName) throws AustinException {
        return update(sqlStr, null, resourceName);
    }

    public int executeUpdate(int sql_ID, int[] arg, String[] key) throws AustinException {
        return executeUpdate(sql_ID, arg, key, null);
    }

    /** resourceName names the statement in the error raised when it fails **/
    public int executeUpdate(int sql_ID, int[] arg, String[] key, String resourceName) throws AustinException {
        String sql = QueryXML.getSql(sql_ID);
        if (sql == null) {
            throw new AustinException(label(resourceName) + "no SQL for query " + QueryXML.getName(sql_ID));
        }
        return update(sql, Query.bindValues(arg, key, sql_ID), label(resourceName) + QueryXML.getName(sql_ID));
    }

    private int update(String sql, List binds, String resourceName) throws AustinException {
        if (m_useBatch) {
            try {
                PreparedStatement ps = batchStatement(sql);
                bind(ps, binds);
                ps.addBatch();
                return 1;
            } catch (SQLException e) {
                throw new AustinException(label(resourceName) + "could not batch: " + sql, e);
            }
        }
        Connection conn = getConnection();
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(sql);
            bind(ps, binds);
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new AustinException(label(resourceName) + "update failed: " + sql, e);
        } finally {
            try {
                if (ps != null) ps.close();
            } catch (SQLException e) {
                logger.warn("could not close statement", e);
            }
            releaseConnection(conn);
        }
    }

    private static void bind(PreparedStatement ps, List binds) throws SQLException {
        for (int i = 0; binds != null && i < binds.size(); i++) {
            Object o = binds.get(i);
            if (o instanceof Integer) ps.setInt(i + 1, ((Integer) o).intValue());
            else ps.setString(i + 1, (String) o);
        }
    }

    private static String label(String resourceName) {
        return resourceName == null ? "" : resourceName + " ";
    }

    // ---- queries ----

    public String[][] executeQuery(String sqlStr) throws AustinException {
        return newQuery(sqlStr).execute();
    }

    public String[][] executeQuery(String sqlStr, int resultSetType, int resultSetConcurrency) throws AustinException {
        return typedQuery(sqlStr, null, resultSetType, resultSetConcurrency).execute();
    }

    public String[][] executeQuery(String sqlStr, String resourceName) throws AustinException {
        return new Query(m_ctx, sqlStr, resourceName).execute();
    }

    public String[][] executeQuery(String sqlStr, int resultSetType, int resultSetConcurrency, String resourceName) throws AustinException {
        return typedQuery(sqlStr, resourceName, resultSetType, resultSetConcurrency).execute();
    }

    public String[][] executeQuery(int sql_ID, int[] arg, String[] key) throws AustinException {
        return newQuery(sql_ID, arg, key).execute();
    }

    public String[][] executeQuery(int sql_ID, int[] arg, String[] key, String resourceName) throws AustinException {
        IQuery q = newQuery(sql_ID, arg, key);
        q.setErrMsg(resourceName);
        return q.execute();
    }

    public IQuery newQuery(int sql_ID, int[] arg, String[] key) {
        return new Query(m_ctx, sql_ID, arg, key);
    }

    public IQuery newQuery(String sqlStr, byte[] bindParameter, int bindParameterOffset, int bindParameterLength) {
        Query q = new Query(m_ctx, sqlStr, null);
        q.setBytes(bindParameter, bindParameterOffset, bindParameterLength);
        return q;
    }

    public IQuery newQuery(String sqlStr) {
        return new Query(m_ctx, sqlStr, null);
    }

    /**
     * Every caller passes a window here: the rows from offset (counted from 0), at most count of
     * them.
     */
    public IQuery newQuery(String sqlStr, int offset, int count) {
        return new Query(m_ctx, sqlStr, null).getRangeQuery(offset, offset + count);
    }

    /**
     * Every caller passes a WITH clause (may be empty), the query it serves, and a window as in
     * newQuery(String, int, int).
     */
    public IQuery newQuery(String withClause, String sqlStr, int offset, int count) {
        String ranged = ((Query) newQuery(sqlStr, offset, count)).getSql();
        return new Query(m_ctx, (withClause == null ? "" : withClause + "\n") + ranged, null);
    }

    private IQuery typedQuery(String sqlStr, String resourceName, int resultSetType, int resultSetConcurrency) {
        return new Query(m_ctx, sqlStr, resourceName, resultSetType, resultSetConcurrency);
    }

    // ---- stored procedures ----

    public StoredProcRes executeStoredProc(int sql_ID, String[] key) throws AustinException {
        return executeStoredProc(sql_ID, key, null);
    }

    /** result sets come back as String[][], update counts as Integers **/
    public StoredProcRes executeStoredProc(int sql_ID, String[] key, String resourceName) throws AustinException {
        Connection conn = getConnection();
        CallableStatement cs = null;
        try {
            cs = conn.prepareCall(QueryXML.getSql(sql_ID));
            for (int i = 0; key != null && i < key.length; i++) {
                cs.setString(i + 1, key[i]);
            }
            List resSets = new ArrayList();
            List counts = new ArrayList();
            boolean isRs = cs.execute();
            while (true) {
                if (isRs) {
                    ResultSet rs = cs.getResultSet();
                    resSets.add(austin.db.String2DProcessor.inst().process(m_ctx, rs));
                    rs.close();
                } else {
                    int n = cs.getUpdateCount();
                    if (n == -1) break;
                    counts.add(Integer.valueOf(n));
                }
                isRs = cs.getMoreResults();
            }
            return new StoredProcRes(resSets, counts, new ArrayList());
        } catch (SQLException e) {
            throw new AustinException(label(resourceName) + "procedure failed: " + QueryXML.getName(sql_ID), e);
        } finally {
            try {
                if (cs != null) cs.close();
            } catch (SQLException e) {
                logger.warn("could not close statement", e);
            }
            releaseConnection(conn);
        }
    }

    public IDBContextStateView stateView() {
        return new StateView();
    }

    private class StateView implements IDBContextStateView {
        public void initContext(AustinContext ctx) {
        }

        public String toString() {
            return "DB Context: " + (m_inTransaction ? "in transaction" : "no transaction")
                + (m_useBatch ? ", batch of " + m_batch.size() + " statement(s)" : "")
                + (m_conn != null ? ", holds a connection" : "");
        }
    }
}
