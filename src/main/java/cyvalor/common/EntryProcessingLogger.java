package cyvalor.common;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.logger.Logger;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntryProcessingFormatter;

/**
 * Writes the log document of an entry processor run through the list's formatter: open() writes
 * the header, log() one record per processed entry, close() the footer and closes the document.
 * Without a formatter each entry gets one plain text line.
 */
public class EntryProcessingLogger {

    private static Logger logger = Logger.getLogger(EntryProcessingLogger.class.getName());

    private AustinContext m_ctx;
    private PrintWriter m_out;
    private IEntryProcessingFormatter m_formatter;
    private boolean m_open = false;
    private boolean m_closed = false;

    public EntryProcessingLogger(AustinContext ctx, PrintWriter out, IEntryProcessingFormatter formatter) {
        m_ctx = ctx;
        m_out = out;
        m_formatter = formatter;
    }

    public void open() throws AustinException {
        if (m_open)
            return;
        m_open = true;
        if (m_formatter != null)
            m_formatter.writeHeader(m_out);
        m_out.flush();
    }

    /**
     * Records one processed entry with its validation errors (empty or null when it passed).
     */
    public void log(IEntry entry, List validationErrors) throws AustinException {
        if (!m_open)
            open();
        if (m_formatter != null) {
            m_formatter.writeEntry(m_out, entry, validationErrors);
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append(entry.getId()).append('\t').append(entry.getPrimaryKey());
            if (validationErrors != null)
                for (Iterator it = validationErrors.iterator(); it.hasNext();)
                    sb.append('\t').append(it.next());
            m_out.println(sb.toString());
        }
        m_out.flush();
    }

    /**
     * Writes the footer and closes the document; later calls do nothing.
     */
    public void close() {
        if (m_closed)
            return;
        m_closed = true;
        try {
            if (m_open && m_formatter != null)
                m_formatter.writeFooter(m_out);
        } catch (AustinException e) {
            logger.error("Could not finish the entry processing log", e);
        } finally {
            m_out.close();
        }
    }
}
