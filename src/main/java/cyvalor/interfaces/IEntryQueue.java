package cyvalor.interfaces;

/**
 * A queue that gathers entries and writes them to the database in bulk.
 */
public interface IEntryQueue {

    /**
     * Counts of a finished run.
     */
    public interface Stats {
    }
}
