package alsanor.common;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenCtgUleUserLogEntry;
import austin.util.IProgress;

import java.util.ArrayList;

/**
 * Gathers the entries an import or a mass update adds to a user defined log and writes them at
 * its end (toDB), each with the next number of the log's sequence.
 */
public class UserDefinedLogEntryToDBQueue
{
    private AustinContext m_ctx;
    private UserDefinedLog m_log;
    private ArrayList m_entries = new ArrayList();

    public UserDefinedLogEntryToDBQueue(AustinContext ctx, UserDefinedLog log)
    {
        m_ctx = ctx;
        m_log = log;
    }

    public UserDefinedLog getUserDefinedLog()
    {
        return m_log;
    }

    public void addEntry(GenCtgUleUserLogEntry entry) throws AustinException
    {
        if (entry.getContainerId() != m_log.getContainerId())
        {
            throw new AustinException("Mismatched between the container of the user defined log and the entry added to it");
        }
        m_entries.add(entry);
    }

    /**
     * Writes the gathered entries in the order they came and empties the queue; the number of
     * entries written.
     */
    public int toDB(IProgress progress) throws AustinException
    {
        int done = 0;
        for (int i = 0; i < m_entries.size(); i++)
        {
            GenCtgUleUserLogEntry entry = (GenCtgUleUserLogEntry) m_entries.get(i);
            if (entry.getLogEntryId() == UserDefinedLog.LOG_ENTRY_ID_DEFAULT_VALUE)
            {
                entry.setLogEntryId(m_log.getLogEntrySequence());
            }
            m_log.insertLogEntry(entry);
            done++;
            if (progress != null)
            {
                progress.setPercentCompleted((int) (100L * done / m_entries.size()));
            }
        }
        m_entries.clear();
        return done;
    }
}
