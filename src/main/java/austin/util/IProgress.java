package austin.util;

/**
 * How far a long job has come, in percent.
 */
public interface IProgress {

    int getPercentCompleted();

    void setPercentCompleted(int percent);
}
