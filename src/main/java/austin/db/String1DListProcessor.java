/*
 * Shared singleton processor that reads the first column of every row, as a String, into an
 * ArrayList in result order. The loop is timed in the context's performance log. An empty result
 * set gives an empty list.
 */
package austin.db;

import austin.context.AustinContext;
import austin.error.AustinException;

import java.util.ArrayList;
import java.util.List;

/**
 * turns the resultset into a List of java.lang.Strings.
**/
public class String1DListProcessor implements IRsProcessor {
    static private IRsProcessor _inst = new String1DListProcessor();
    private String1DListProcessor() {}
    static public IRsProcessor inst() {
        return _inst;
    }

    public java.lang.Object process(AustinContext ctx, java.sql.ResultSet rs)
        throws AustinException, java.sql.SQLException
    {
        List l = new ArrayList();

        ctx.getPerfLog().beginIteration("String1DListProcessor::ReadingResultSet");
        while (rs.next()) {
            l.add(rs.getString(1));

        }
        ctx.getPerfLog().endIteration("String1DListProcessor::ReadingResultSet");
        return l;
    }
}
