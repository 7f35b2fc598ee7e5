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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The database side of a context. Outside a transaction each statement takes a pooled
 * connection with auto-commit on and gives it back. useTransaction makes the following statements
 * share one connection until commit or rollback, which end the transaction; cleanUp commits or
 * rolls back what is left, as useTransaction asked. useBatch collects the updates and sends them
 * together at commitBatch. Each thread that uses the context (under the name it is registered
 * with the pool by, as the workflow processor registers itself for each event it handles) has a
 * transaction, batch and connection of its own.
 */
public class DBContext implements IDBContext {
    private static Logger logger = Logger.getLogger(DBContext.class.getName());

    private AustinContext m_ctx;
    /** thread name -> its State, while it has a transaction, a batch or a connection **/
    private final Map m_states = new HashMap();

    /** the transaction and batch of one thread **/
    private static class State {
        /** the connection of the open transaction or batch, taken at its first statement **/
        Connection conn;
        boolean inTransaction = false;
        boolean useBatch = false;
        boolean batchCommitOnCleanup = false;
        /** batched statements in the order they were first used; each holds its added rows **/
        List batch = new ArrayList();
        String lastBatchSql;
        /** what runs once the transaction is committed **/
        List afterCommit = new ArrayList();
    }

    public void initContext(AustinContext ctx) {
        m_ctx = ctx;
    }

    /** the current thread's state; a thread with none gets a new one, kept once it is used **/
    private State state() {
        synchronized (m_states) {
            State s = (State) m_states.get(Thread.currentThread().getName());
            return (s == null) ? new State() : s;
        }
    }

    private State keep(State s) {
        synchronized (m_states) {
            m_states.put(Thread.currentThread().getName(), s);
        }
        return s;
    }

    /** forgets the current thread's state when it holds nothing any more **/
    private void forget(State s) {
        if (!s.inTransaction && !s.useBatch && s.conn == null) {
            synchronized (m_states) {
                if (m_states.get(Thread.currentThread().getName()) == s) {
                    m_states.remove(Thread.currentThread().getName());
                }
            }
        }
    }

    /**
     * Runs r once the current thread's transaction is committed (not when it is rolled back); at
     * once outside a transaction.
     */
    public void afterCommit(Runnable r) {
        State s = state();
        if (s.inTransaction) {
            s.afterCommit.add(r);
        } else {
            r.run();
        }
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
        State s = state();
        if (!useTransaction) {
            if (s.inTransaction) {
                commit();
            }
            return;
        }
        if (checkTransactionUsed && s.inTransaction) {
            logger.warn("useTransaction: a transaction is already open; it goes on");
        }
        keep(s).inTransaction = true;
    }

    public boolean inTransaction() {
        return state().inTransaction;
    }

    public void commit() throws AustinException {
        State s = state();
        List afterCommit = s.afterCommit;
        try {
            if (s.useBatch) {
                sendBatch(s);
            }
            if (s.conn != null) {
                s.conn.commit();
            }
        } catch (SQLException e) {
            rollbackQuietly(s);
            throw new AustinException("commit failed", e);
        } finally {
            s.inTransaction = false;
            s.useBatch = false;
            s.afterCommit = new ArrayList();
            releaseOwnConnection(s);
        }
        for (int i = 0; i < afterCommit.size(); i++) {
            ((Runnable) afterCommit.get(i)).run();
        }
    }

    public void rollback() {
        State s = state();
        try {
            clearBatch(s);
            if (s.conn != null) {
                s.conn.rollback();
            }
        } catch (SQLException e) {
            logger.error("rollback failed", e);
        } finally {
            s.inTransaction = false;
            s.useBatch = false;
            s.afterCommit.clear();
            releaseOwnConnection(s);
        }
    }

    public void cleanUp() {
        State s = state();
        if (s.inTransaction) {
            rollback();
        } else if (s.useBatch) {
            if (s.batchCommitOnCleanup) {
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
        releaseOwnConnection(s);
    }

    // ---- batches ----

    public boolean getUseBatch() {
        return state().useBatch;
    }

    public void useBatch() {
        useBatch(false);
    }

    public void useBatch(boolean commitOnCleanup) {
        State s = keep(state());
        s.useBatch = true;
        s.batchCommitOnCleanup = commitOnCleanup;
    }

    /** sends the batched updates; outside a transaction they are committed too **/
    public void commitBatch() throws AustinException {
        State s = state();
        try {
            sendBatch(s);
            if (!s.inTransaction && s.conn != null) {
                s.conn.commit();
            }
        } catch (SQLException e) {
            if (!s.inTransaction) {
                rollbackQuietly(s);
            }
            throw new AustinException("batch failed", e);
        } finally {
            s.useBatch = false;
            if (!s.inTransaction) {
                releaseOwnConnection(s);
            }
        }
    }

    public void cancelBatch() {
        State s = state();
        clearBatch(s);
        s.useBatch = false;
        if (!s.inTransaction) {
            rollbackQuietly(s);
            releaseOwnConnection(s);
        }
    }

    private void sendBatch(State s) throws SQLException {
        try {
            for (int i = 0; i < s.batch.size(); i++) {
                ((Statement) s.batch.get(i)).executeBatch();
            }
        } finally {
            clearBatch(s);
        }
    }

    private void clearBatch(State s) {
        for (int i = 0; i < s.batch.size(); i++) {
            try {
                ((Statement) s.batch.get(i)).close();
            } catch (SQLException e) {
                logger.warn("could not close batch statement", e);
            }
        }
        s.batch.clear();
        s.lastBatchSql = null;
    }

    /** the statement that collects rows of sql: the last one when it ran the same SQL **/
    private PreparedStatement batchStatement(String sql) throws SQLException {
        State s = state();
        if (sql.equals(s.lastBatchSql)) {
            return (PreparedStatement) s.batch.get(s.batch.size() - 1);
        }
        PreparedStatement ps = ownConnection(s).prepareStatement(sql);
        s.batch.add(ps);
        s.lastBatchSql = sql;
        return ps;
    }

    // ---- connections ----

    /** the transaction's (or batch's) connection, taken at first use with auto-commit off **/
    private Connection ownConnection(State s) throws AustinException {
        if (s.conn == null) {
            s.conn = DBManagerInstance.getInstance().getConnection();
            try {
                s.conn.setAutoCommit(false);
            } catch (SQLException e) {
                releaseOwnConnection(s);
                throw new AustinException("could not start a transaction", e);
            }
        }
        return s.conn;
    }

    private void releaseOwnConnection(State s) {
        if (s.conn != null) {
            Connection c = s.conn;
            s.conn = null;
            DBManagerInstance.getInstance().closeConnection(c);
        }
        forget(s);
    }

    private void rollbackQuietly(State s) {
        try {
            if (s.conn != null) s.conn.rollback();
        } catch (SQLException e) {
            logger.error("rollback failed", e);
        }
    }

    /** inside a transaction or batch its connection, else a pooled one with auto-commit on **/
    public Connection getConnection() throws AustinException {
        State s = state();
        if (s.inTransaction || s.useBatch) {
            return ownConnection(s);
        }
        return DBManagerInstance.getInstance().getConnection();
    }

    public void releaseConnection(Connection connection) {
        if (connection != null && connection != state().conn) {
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
        if (state().useBatch) {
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
            State s = state();
            return "DB Context: " + (s.inTransaction ? "in transaction" : "no transaction")
                + (s.useBatch ? ", batch of " + s.batch.size() + " statement(s)" : "")
                + (s.conn != null ? ", holds a connection" : "");
        }
    }
}
