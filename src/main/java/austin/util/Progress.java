package austin.util;

/**
 * A progress value kept by one thread.
 */
public class Progress implements IProgress {

    private int m_percent = 0;

    public int getPercentCompleted() {
        return m_percent;
    }

    public void setPercentCompleted(int percent) {
        m_percent = percent;
    }
}
