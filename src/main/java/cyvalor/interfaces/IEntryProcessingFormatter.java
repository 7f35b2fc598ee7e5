package cyvalor.interfaces;

import austin.error.AustinException;

import java.io.PrintWriter;
import java.util.List;

/**
 * Writes the log document of an entry processor run: a header, one record for each processed
 * entry with its validation errors (ValidationError objects, empty when the entry passed), and a
 * footer.
 */
public interface IEntryProcessingFormatter {

    public void writeHeader(PrintWriter out) throws AustinException;

    public void writeEntry(PrintWriter out, IEntry entry, List validationErrors) throws AustinException;

    public void writeFooter(PrintWriter out) throws AustinException;
}
