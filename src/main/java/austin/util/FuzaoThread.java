package austin.util;

import austin.db.DBManagerInstance;

/**
 * A thread whose database connections are tracked by the DBManager: it registers itself under its
 * name with a connection pool ("default" or "system") before fuzaoRun and, when fuzaoRun ends,
 * gives back what it still holds. The statics do the same for threads the program does not
 * create (RMI, servlet and service threads).
 */
public abstract class FuzaoThread extends Thread {

    private final String m_sPool;
    private final boolean m_bEagerCommit;

    public FuzaoThread(String name, String pool, boolean eagerlyCommitWhenInTransaction) {
        super(name);
        m_sPool = pool;
        m_bEagerCommit = eagerlyCommitWhenInTransaction;
    }

    public abstract void fuzaoRun();

    public void run() {
        registerThreadWithPool(getName(), m_sPool, m_bEagerCommit);
        try {
            fuzaoRun();
        } finally {
            unregisterThread(getName());
        }
    }

    /** Names the current thread and registers it with the pool under that name. */
    public static void registerThreadWithPool(String name, String pool, boolean eagerlyCommitWhenInTransaction) {
        Thread.currentThread().setName(name);
        DBManagerInstance.getInstance().registerThreadWithPool(name, pool, eagerlyCommitWhenInTransaction);
    }

    /** Registers a servlet thread under a name unique to it. */
    public static void registerJSP(String name) {
        registerThreadWithPool(name + "_" + Thread.currentThread().getId(), "default", false);
    }

    /** Gives back the connections of the named thread and unregisters it. */
    public static void unregisterThread(String name) {
        DBManagerInstance.getInstance().freeAllConnectionsForThread(name);
        DBManagerInstance.getInstance().unregisterThreadWithPool(name);
    }

    /** unregisterThread for the current thread. */
    public static void unregisterThread() {
        unregisterThread(Thread.currentThread().getName());
    }
}
