package austin.util;

import austin.util.interfaces.ICallBack;

/**
 * A thread that waits a number of milliseconds, then calls back (used to stop a service a moment
 * after answering the stop request).
 */
public class TimerThread extends Thread {

    private final ICallBack m_callBack;
    private final int m_iDelay;

    public TimerThread(ICallBack callBack, String name, int delayMillis) {
        super(name);
        m_callBack = callBack;
        m_iDelay = delayMillis;
    }

    public void run() {
        try {
            Thread.sleep(m_iDelay);
        } catch (InterruptedException e) {
            return;
        }
        m_callBack.callBack();
    }
}
