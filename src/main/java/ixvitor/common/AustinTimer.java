package ixvitor.common;

/**
 * A stopwatch in milliseconds: start, stop (which gives the time since start), getDiff.
 */
public class AustinTimer {

    private long m_start = System.currentTimeMillis();
    private long m_stop = -1;

    public AustinTimer() {
    }

    public void start() {
        m_start = System.currentTimeMillis();
        m_stop = -1;
    }

    /** stops the watch and returns the milliseconds since start **/
    public long stop() {
        m_stop = System.currentTimeMillis();
        return getDiff();
    }

    /** milliseconds from start to stop, or to now while running **/
    public long getDiff() {
        return (m_stop < 0 ? System.currentTimeMillis() : m_stop) - m_start;
    }

    public String toString() {
        return getDiff() + " ms";
    }
}
