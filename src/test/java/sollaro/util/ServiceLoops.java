package sollaro.util;

import java.lang.reflect.Method;
import java.security.Permission;

/**
 * Runs a service's loop in the tests' JVM, as its main runs it after the licence check, and stops
 * it again: a service ends its loop by leaving the JVM, which is refused while it stops (where the
 * JVM allows a security manager), so its thread ends there instead.
 */
public class ServiceLoops
{
    /** calls the service's (private) loop method in a daemon thread **/
    public static Thread start(final Object service, String loopMethod, String threadName) throws Exception
    {
        final Method loop = service.getClass().getDeclaredMethod(loopMethod);
        loop.setAccessible(true);
        Thread t = new Thread(threadName) {
            public void run() {
                try {
                    loop.invoke(service);
                } catch (Exception e) {
                    // the refused exit ends the loop's thread
                }
            }
        };
        t.setDaemon(true);
        t.start();
        return t;
    }

    /** asks the service to stop (stopSvc(-1)) and waits for its loop to end **/
    public static void stop(sollaro.interfaces.IRemoteSvc service, Thread loop) throws Exception
    {
        final Thread t = loop;
        try {
            System.setSecurityManager(new SecurityManager() {
                public void checkPermission(Permission p) {
                }

                public void checkExit(int status) {
                    if (Thread.currentThread() == t) {
                        throw new SecurityException("the test's JVM stays");
                    }
                }
            });
        } catch (UnsupportedOperationException noSecurityManager) {
            // a JVM that allows none: the loop keeps running until the tests' JVM ends
            return;
        }
        try {
            service.stopSvc(-1);
            loop.join(20000);
        } finally {
            System.setSecurityManager(null);
        }
    }
}
