package cyvalor.interfaces;

import austin.error.AustinException;

import java.io.Writer;

/**
 * A queue that gathers entries and writes them to the database in bulk.
 */
public interface IEntryQueue {

    /**
     * Counts of a finished run.
     */
    public interface Stats {

        public int added();

        public int deleted();

        public int modified();
    }

    public void addEntry(IEntry entry) throws AustinException;

    /**
     * Writes the queued entries; errors on single entries are written to err.
     */
    public void toDB(Writer err) throws AustinException;

    public Stats stats();

    public void release() throws AustinException;
}
