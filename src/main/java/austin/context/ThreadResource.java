package austin.context;

import austin.db.DBManagerInstance;

/**
 * What a worker thread holds beyond its own objects: its pooled connections and its
 * registration with the pool.
 */
public class ThreadResource {

    /** gives back the connections the named thread still holds and drops its registration **/
    public static void cleanUpResourcesForThread(String threadName) {
        DBManagerInstance.getInstance().freeAllConnectionsForThread(threadName);
        DBManagerInstance.getInstance().unregisterThreadWithPool(threadName);
    }
}
