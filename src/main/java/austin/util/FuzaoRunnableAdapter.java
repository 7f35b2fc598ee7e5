package austin.util;

/**
 * Runs an IFuzaoRunnable on a pool thread, registered with a connection pool under the job's name
 * for the time of the job.
 */
public class FuzaoRunnableAdapter implements Runnable {

    private final IFuzaoRunnable m_runnable;
    private final String m_sPool;
    private final boolean m_bEagerCommit;

    public FuzaoRunnableAdapter(IFuzaoRunnable runnable, String pool, boolean eagerlyCommitWhenInTransaction) {
        m_runnable = runnable;
        m_sPool = pool;
        m_bEagerCommit = eagerlyCommitWhenInTransaction;
    }

    public void run() {
        String oldName = Thread.currentThread().getName();
        String name = m_runnable.getRunnableName() + "_" + Thread.currentThread().getId();
        FuzaoThread.registerThreadWithPool(name, m_sPool, m_bEagerCommit);
        try {
            m_runnable.fuzaoRun();
        } finally {
            FuzaoThread.unregisterThread(name);
            Thread.currentThread().setName(oldName);
        }
    }
}
