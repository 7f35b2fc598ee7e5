package austin.db;

import austin.error.AustinException;

import java.sql.Connection;

/**
 * Hands out pooled connections and keeps track of the threads that hold them.
 */
public interface DBManager {

    Connection getConnection() throws AustinException;

    void closeConnection(Connection conn);

    void registerThreadWithPool(String sResourceName, String sLifecycleId, boolean eagerlyCommitWhenInTransaction);

    void unregisterThreadWithPool(String sResourceName);

    void freeAllConnectionsForThread(String sResourceName);

    String getStatus();

}
