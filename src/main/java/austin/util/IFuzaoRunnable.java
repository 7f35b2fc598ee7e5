package austin.util;

/**
 * A job that runs on a thread tied to database connections (see FuzaoRunnableAdapter).
 */
public interface IFuzaoRunnable {

    void fuzaoRun();

    String getRunnableName();
}
