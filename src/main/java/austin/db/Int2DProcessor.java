/*
 * Reads a JDBC result set row by row into an int[][] with one int[] per row, and times the read as
 * a perf-log iteration. inst() returns the one shared instance, which can serve as the
 * IRsProcessor of Query.execute.
 */
package austin.db;

import austin.context.AustinContext;
import austin.error.AustinException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * turns the resultset into an int[][], one int[] per row with one slot per column. A NULL
 * becomes 0.
**/
public class Int2DProcessor implements IRsProcessor {

    static private Int2DProcessor _inst = new Int2DProcessor();

    private Int2DProcessor() {}

    static public IRsProcessor inst() {
        return _inst;
    }

    public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
        int colcnt = rs.getMetaData().getColumnCount();
        ArrayList rows = new ArrayList();
        ctx.getPerfLog().beginIteration("Int2DProcessor::ReadingResultSet");
        while (rs.next()) {
            int[] row = new int[colcnt];
            for (int i = 0; i < colcnt; i++) {
                // JDBC columns start at 1, hence i + 1, and getInt reads SQL NULL as 0.
                row[i] = rs.getInt(i + 1);
            }
            rows.add(row);
        }
        ctx.getPerfLog().endIteration("Int2DProcessor::ReadingResultSet");
        // A result set with no rows gives an empty array.
        return (int[][]) rows.toArray(new int[rows.size()][]);
    }
}
