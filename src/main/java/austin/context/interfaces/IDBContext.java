/*
 * Declares the database-context contract that callers use to run SQL, manage transactions and
 * batches, and obtain or release JDBC connections. Each SQL operation has overloads that take
 * either raw SQL text or a numeric SQL id with int arguments and string keys, and most also have a
 * variant with a resource name. Queries can return all rows as String[][], or an IQuery object for
 * incremental use. DummyDBContext is one implementation, in which these operations throw or return
 * null.
 */
package austin.context.interfaces;

import austin.db.IQuery;
import austin.db.StoredProcRes;
import austin.error.AustinException;

import java.sql.Connection;

public interface IDBContext extends IManager {

    void useTransaction();

    void useTransaction(boolean useTransaction);

    void useTransaction(boolean useTransaction, boolean checkTransactionUsed);

    boolean getUseBatch();

    void useBatch();

    void useBatch(boolean commitOnCleanup);

    /**
     * commitBatch and cancelBatch end a batch begun through useBatch.
     */
    void commitBatch() throws AustinException;

    void cancelBatch();

    /**
     * Returns an int count from the update; the sql_ID overloads pick stored SQL by number, with
     * arg and key supplying its parameters.
     */
    int executeUpdate(String sqlStr) throws AustinException;

    int executeUpdate(String sqlStr, String resourceName) throws AustinException;

    int executeUpdate(int sql_ID, int[] arg, String[] key) throws AustinException;

    int executeUpdate(int sql_ID, int[] arg, String[] key, String resourceName) throws AustinException;

    /**
     * Returns the result rows as a two-dimensional String array; the int overloads pass a
     * result-set type and concurrency.
     */
    String[][] executeQuery(String sqlStr) throws AustinException;

    String[][] executeQuery(String sqlStr, int resultSetType, int resultSetConcurrency) throws AustinException;

    String[][] executeQuery(String sqlStr, String resourceName) throws AustinException;

    String[][] executeQuery(String sqlStr, int resultSetType, int resultSetConcurrency, String resourceName) throws AustinException;

    String[][] executeQuery(int sql_ID, int[] arg, String[] key) throws AustinException;

    String[][] executeQuery(int sql_ID, int[] arg, String[] key, String resourceName) throws AustinException;

    StoredProcRes executeStoredProc(int sql_ID, String key[]) throws AustinException;

    StoredProcRes executeStoredProc(int sql_ID, String key[], String resourceName)
            throws AustinException;

    /**
     * A connection obtained here is given back with releaseConnection.
     */
    Connection getConnection() throws AustinException;

    void releaseConnection(Connection connection);

    void commit() throws AustinException;

    void rollback();

    void cleanUp();

    boolean isReady();

    boolean inTransaction();

    /**
     * Builds an IQuery rather than running the SQL at once; the byte overload takes bind
     * parameters as a slice given by offset and length.
     */
    IQuery newQuery(int sql_ID, int arg[], String key[]);

    IQuery newQuery(String sqlStr, byte bindParameter[], int bindParameterOffset, int bindParameterLength);

    IQuery newQuery(String sqlStr);

    IQuery newQuery(String sqlStr, int resultSetType, int resultSetConcurrency);
    
    IQuery newQuery(String sqlStr, String resourceName, int resultSetType, int resultSetConcurrency);    

    /**
     * Get a "raw" connection.
     * <p>
     * <p>
     * @return the connection
     * @throws AustinException
     */
    Connection getNewConnection() throws AustinException;

    /**
     * Release a "raw" connection.
     * <p>
     * <p>
     * @param conn the connection to release
     * @throws AustinException
     */
    void releaseNewConnection(Connection conn) throws AustinException;

    /**
     * Gives a view object describing this context's state, such as for status display.
     */
    IDBContextStateView stateView();

}
