/*
 * Reads the first column of every row into a growing int array, optionally skipping repeats with a
 * set made for each call. It returns a copy cut to the number of values kept and times the read in
 * the context's performance log.
 */
package austin.db;

import austin.context.AustinContext;
import austin.error.AustinException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * turns the first column of the resultset into an int[]. With inst(true) a value seen before is
 * left out, so each id comes once, in the order first seen.
**/
public class Int1DProcessor implements IRsProcessor {

    /**
     * The private constructor leaves just these two instances; each call to process builds its own
     * set and arrays, so one instance serves every caller.
     */
    static private Int1DProcessor _inst = new Int1DProcessor(false);
    static private Int1DProcessor _instDistinct = new Int1DProcessor(true);

    private boolean m_bDistinct;

    private Int1DProcessor(boolean bDistinct) {
        m_bDistinct = bDistinct;
    }

    static public IRsProcessor inst() {
        return _inst;
    }

    static public IRsProcessor inst(boolean bDistinct) {
        return bDistinct ? _instDistinct : _inst;
    }

    public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
        // Starts with room for 32 values and doubles when full, so the 33rd value moves the 32
        // kept into a 64-slot array.
        int[] ret = new int[32];
        int i = 0;
        Set seen = m_bDistinct ? new HashSet() : null;
        ctx.getPerfLog().beginIteration("Int1DProcessor::ReadingResultSet");
        while (rs.next()) {
            // getInt reads SQL NULL as 0, so with the distinct instance a null and a real 0 count
            // as the same value.
            int v = rs.getInt(1);
            if (seen != null && !seen.add(Integer.valueOf(v))) {
                continue;
            }
            if (i == ret.length) {
                int[] bigger = new int[ret.length * 2];
                System.arraycopy(ret, 0, bigger, 0, i);
                ret = bigger;
            }
            ret[i++] = v;
        }
        // An empty result set gives an int[0].
        int[] trimmed = new int[i];
        System.arraycopy(ret, 0, trimmed, 0, i);
        ctx.getPerfLog().endIteration("Int1DProcessor::ReadingResultSet");
        return trimmed;
    }
}
