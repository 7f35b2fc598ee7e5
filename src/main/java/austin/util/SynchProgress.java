package austin.util;

import austin.context.AustinContext;

/**
 * A progress value that one thread sets while others (the scheduler) read it.
 */
public class SynchProgress implements IProgress {

    private volatile int m_percent = 0;

    public SynchProgress(AustinContext ctx) {
    }

    public int getPercentCompleted() {
        return m_percent;
    }

    public void setPercentCompleted(int percent) {
        m_percent = percent;
    }
}
