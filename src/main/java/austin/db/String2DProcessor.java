package austin.db;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.util.Const;

import java.util.ArrayList;

/**
 * turns the resultset into a 2-D array of java.lang.Strings.
**/
public class String2DProcessor implements IRsProcessor {
    static private final String cvsHeader =
        "$Header: //depot/dev/release/4_2_0/main/"
        + "src/java/austin/db/String2DProcessor.java#1 $";

    static private final String cvsTagName = "$Name:  $";

    static private String2DProcessor _inst = new String2DProcessor();
    private String2DProcessor() {}
    static public IRsProcessor inst() {
        return _inst;
    }

    /**
     * Reads the whole result into memory. Each row becomes a String[] with one slot per column,
     * and JDBC column indexes start at 1.
     */
    public java.lang.Object process(AustinContext ctx, java.sql.ResultSet rs)
        throws AustinException, java.sql.SQLException
    {
        // for now, read all @todo use map or 1 array, and resize it
        // as necessary
        int colcnt = rs.getMetaData().getColumnCount();

        ArrayList retlist = new ArrayList();

        ctx.getPerfLog().beginIteration("String2DProcessor::ReadingResultSet");

        while (rs.next()) {
            String[] val = new String[colcnt];
            for (int i = 0; i < colcnt; i++) {
                val[i] = rs.getString(i + 1);
            }
            retlist.add(val);
        }

        // @todo log whether some records could fail to be retrieved

        // return as String[][]
        String[][] ro = (String[][]) retlist.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY_2D);

        ctx.getPerfLog().endIteration("String2DProcessor::ReadingResultSet");

        // The array passed to toArray fixes the runtime type as String[][], which the cast depends
        // on.
        return ro;
    }
}
