/*
 * Shared singleton processor that collects the first column of each row, as a String, into an
 * exactly sized array. The read loop is timed in the context's performance log.
 */
package austin.db;

import austin.context.AustinContext;
import austin.error.AustinException;

/**
 * turns the resultset into a 1-D array of java.lang.Strings.
**/
public class String1DProcessor implements IRsProcessor {
    static private final String cvsHeader =
        "$Header: //depot/dev/release/4_2_0/main/"
        + "src/java/austin/db/String1DProcessor.java#1 $";

    static private final String cvsTagName = "$Name:  $";

    static private IRsProcessor _inst = new String1DProcessor();
    private String1DProcessor() {}
    static public IRsProcessor inst() {
        return _inst;
    }

    public java.lang.Object process(AustinContext ctx, java.sql.ResultSet rs)
        throws AustinException, java.sql.SQLException
    {
        // The buffer starts at 32 slots and doubles whenever it is full. For example, 70 rows grow
        // it from 32 to 64 to 128, and the trim below copies out 70.
        String[] ret = new String[32];
        int length = ret.length;
        int i = 0;

        ctx.getPerfLog().beginIteration("String1DProcessor::ReadingResultSet");

        while (rs.next()) {
            if (i == length) {
                String[] newRet = new String[length * 2];
                java.lang.System.arraycopy(ret, 0, newRet, 0, ret.length);
                ret = newRet;
                length = ret.length;
            }
            ret[i++] = rs.getString(1);

        }

        // trim
        String[] newRet = new String[i];
        // Copies only the i filled slots, so no trailing nulls remain. A result set with no rows
        // gives a zero-length array.
        java.lang.System.arraycopy(ret, 0, newRet, 0, i);

        ctx.getPerfLog().endIteration("String1DProcessor::ReadingResultSet");
        return newRet;
    }
}
