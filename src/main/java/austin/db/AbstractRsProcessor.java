/*
 * Turns a JDBC ResultSet into an array of objects in a template style. process calls preProcess,
 * then calls the subclass's processRecord once per row, keeps the non-null results, and copies
 * them into an array whose runtime type comes from the constructor argument. postProcess runs
 * afterwards in a finally block. The reading loop is timed as a perf-log iteration on the context.
 */
package austin.db;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.util.Const;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public abstract class AbstractRsProcessor implements IRsProcessor, IRecordProcessor {
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/db/AbstractRsProcessor.java#1 $";
    private static final String cvsTagName = "$" + "Name" + "$";
    private Object _arrayTypeObj[];

    /**
     * The given array sets the element type of the result; toArray uses it directly if it is large
     * enough, otherwise it makes a new array of the same type.
     */
    public AbstractRsProcessor(Object arrayTypeObj[]) {
        _arrayTypeObj = Const.JAVA_LANG_OBJECT_EMPTY_ARRAY;
        _arrayTypeObj = arrayTypeObj;
    }

    public AbstractRsProcessor() {
        _arrayTypeObj = Const.JAVA_LANG_OBJECT_EMPTY_ARRAY;
    }

    public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
        try {
            preProcess(ctx);

            ArrayList lst = new ArrayList();

            ctx.getPerfLog().beginIteration("AbstractRsProcessor::ReadingResultSet");
            while (rs.next()) {
                Object result = processRecord(ctx, rs);
                // A null from processRecord drops that row, so the result can hold fewer entries
                // than there were rows.
                if (result != null) lst.add(result);
            }

            Object resultArray[] = lst.toArray(_arrayTypeObj);

            ctx.getPerfLog().endIteration("AbstractRsProcessor::ReadingResultSet");
            return resultArray;
        } finally {
            // Runs even when preProcess, reading or a record throws, so subclasses can release
            // resources here.
            postProcess(ctx);
        }
    }

    public void preProcess(AustinContext ctx) throws AustinException { }

    public void postProcess(AustinContext ctx) throws AustinException { }

    public abstract Object processRecord(AustinContext ctx, ResultSet rs) throws AustinException, SQLException ;

}
