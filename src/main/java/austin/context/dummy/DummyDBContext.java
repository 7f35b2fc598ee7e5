package austin.context.dummy;

import austin.context.AustinContext;
import austin.context.interfaces.IDBContext;
import austin.context.interfaces.IDBContextStateView;
import austin.db.DBManagerInstance;
import austin.db.IQuery;
import austin.db.StoredProcRes;
import austin.error.InterruptedAustinException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DummyDBContext implements IDBContext {
    /**
     * Created when the class loads, so getInstance always returns this same object and never null.
     */
    private static IDBContext m_instance = new DummyDBContext();
    
    public void initContext(AustinContext ctx) { }

    public static final IDBContext getInstance() {
        return m_instance;
    }

    public void useTransaction() { }

    public void useTransaction (boolean commitOnCleanup) { }

    public void useTransaction (boolean commitOnCleanup, boolean checkTransactionUsed) { }

    public boolean getUseBatch() { return false; }
    
    public void useBatch() { }

    public void useBatch (boolean commitOnCleanup) { }

    /**
     * Throws even though useBatch does nothing, so a batch can be "started" but never committed.
     */
    public void commitBatch() throws InterruptedAustinException {
        throw new InterruptedAustinException();
    }

    public void cancelBatch () { }

    public int executeUpdate(String sqlStr) throws InterruptedAustinException {
        throw new InterruptedAustinException();
    }

    public int executeUpdate (String sqlStr, String resourceName) throws InterruptedAustinException {
        throw new InterruptedAustinException();
    }

    public int executeUpdate (int sql_ID, int[] arg, String[] key) throws InterruptedAustinException {
        throw new InterruptedAustinException();
    }

    public int executeUpdate (int sql_ID, int[] arg, String[] key, String resourceName) throws InterruptedAustinException {
        throw new InterruptedAustinException();
    }

    /**
     * All newQuery overloads return null, so callers must check the result before using it.
     */
    public IQuery newQuery(int sql_ID, int[] arg, String[] key) { return null; }

    public IQuery newQuery(String sqlStr, byte[] values, int a1, int a2) { return null; }

    public IQuery newQuery(String sqlStr) { return null; }

    public IQuery newQuery(String sqlStr, int resultScrollType, int resultConcurrency) { return null; } 
    
    public IQuery newQuery(String sqlStr, String resourceName, int resultScrollType, int resultConcurrency) { return null; }    
    
    public String[][] executeQuery(String sqlStr) throws InterruptedAustinException {
        throw new InterruptedAustinException();
    }

    public String[][] executeQuery (String sqlStr, int resultScrollType, int resultConcurrency) throws InterruptedAustinException {
        throw new InterruptedAustinException();
    }

    public String[][] executeQuery (String sqlStr, String resourceName) throws InterruptedAustinException {
        throw new InterruptedAustinException();
    }

    public String[][] executeQuery (String sqlStr, int resultScrollType, int resultConcurrency, String resourceName)
        throws InterruptedAustinException
    {
        throw new InterruptedAustinException();
    }
    
    public String[][] executeQuery (int sql_ID, int[] arg, String[] key) throws InterruptedAustinException {
        throw new InterruptedAustinException();
    }

    public String[][] executeQuery (int sql_ID, int[] arg, String[] key, String resourceName) throws InterruptedAustinException {
        throw new InterruptedAustinException();
    }

    /**
     * Unlike the other query methods this one reports failure as SQLException, matching its
     * JDBC-style ResultSet return.
     */
    public ResultSet executeGenQuery (int sql_ID, int[] arg, String[] key, Connection conn)
        throws SQLException
    {
        throw new SQLException();
    }

    public Object[][] executeQuery2 (int sql_ID, int[] arg, String[] key) throws InterruptedAustinException {
        throw new InterruptedAustinException();
    }

    public Object[][] executeQuery2 (int sql_ID, int[] arg, String[] key, String resourceName)
        throws InterruptedAustinException
    {
        throw new InterruptedAustinException();
    }

    public StoredProcRes executeStoredProc (int sql_ID, String[] key) throws InterruptedAustinException {
        throw new InterruptedAustinException();
    }

    public StoredProcRes executeStoredProc (int sql_ID, String[] key, String resourceName)
        throws InterruptedAustinException
    {
        throw new InterruptedAustinException();
    }

    public Connection getConnection() throws InterruptedAustinException {
        throw new InterruptedAustinException();
    }

    /**
     * Delegates to the shared manager, so the first call here loads DBManagerInstance and builds
     * its manager.
     */
    public void releaseConnection (Connection c) {
        DBManagerInstance.getInstance().closeConnection(c);
    }

    public void commit() throws InterruptedAustinException {
        throw new InterruptedAustinException();
    }
    
    public void rollback() { }

    public void cleanUp() { }
    
    /**
     * Reports not ready and not in a transaction, so callers that check these flags can skip
     * database work.
     */
    public boolean isReady() { return false; }

    public boolean inTransaction() { return false; }

    public Connection getNewConnection() throws InterruptedAustinException {
        throw new InterruptedAustinException();
    }

    /**
     * Closes the connection first and then throws, so callers see an exception even though the
     * connection was handed back.
     */
    public void releaseNewConnection(Connection conn) throws InterruptedAustinException {
        DBManagerInstance.getInstance().closeConnection(conn);
        throw new InterruptedAustinException();
    }

    /**
     * A new StateView is made on each call; it holds no state of its own.
     */
    public IDBContextStateView stateView() {
        return new StateView();
    }

    private class StateView implements IDBContextStateView {
        public void initContext(AustinContext ctx) {
        }

        /**
         * A fixed label, so logs or status output show that no real context was in use.
         */
        public String toString() { return "Dummy DB Context"; }
    }
}
