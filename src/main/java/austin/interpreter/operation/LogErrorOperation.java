/*
 * Writes a script error for an item. The item id and the message come from two child operations,
 * while the error writer, the rejected-lines writer, the current input line, the stats object and
 * the file row number are read from script variables. When a row number is known, it is added to
 * the item id through a localized message. Both the error and the current line are then written
 * through ScriptLog.
 */
package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.util.ScriptLog;
import austin.interpreter.util.ScriptStats;
import austin.locale.ResourceList;
import austin.util.StringUtils;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

public class LogErrorOperation extends COperation {
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/LogErrorOperation.java#1 $";
    private static final String cvsTagName = "$Name$";

    IOperation m_iopItemId = null;
    IOperation m_iopMsg = null;

    protected void _init(ArrayList alParams)
            throws AustinException {
        m_iopItemId = (IOperation) alParams.get(0);
        m_iopMsg = (IOperation) alParams.get(1);
    }

    protected Object _invoke(HashMap ctx)
            throws AustinException {
        String itemId = (String) this.m_iopItemId.invoke(ctx);
        String msg = (String) this.m_iopMsg.invoke(ctx);

        Writer errWtr = (Writer) this.getVariable(ctx, ScriptContextEnum.ERR_ENUM.db);
        Writer linesWtr = (Writer) this.getVariable(ctx, ScriptContextEnum.ERR_LINES_ENUM.db);
        String line = (String) this.getVariable(ctx, ScriptContextEnum.LINE_ENUM.db);
        ScriptStats scriptStats = (ScriptStats) this.getVariable(ctx, ScriptContextEnum.SCRIPT_STATS_ENUM.db);
        HashMap summary = (HashMap) this.getVariable(ctx, ScriptContextEnum.SUMMARY_ENUM.db);
        Integer rowNumberInt = (Integer) this.getVariable(ctx, ScriptContextEnum.FILE_ROW_NUMBER_ENUM.db);
        // A missing row number counts as 0, which the next step treats as unknown.
        String rowNumber = "" + (null == rowNumberInt ? 0 : rowNumberInt.intValue());

        AustinContext austinContext = (AustinContext) this.getVariable(ctx, ScriptContextEnum.CTX_ENUM.db);
        // For row 0 the id stays as checkString returns it. Otherwise the
        // INTERPRETER_INFO_ROW_NUMBER message combines the id and the row number; for example, id
        // "A1" at row 12 passes {"A1", "12"}.
        if (!rowNumber.equals("0"))
            itemId = austinContext.getMessage(ResourceList.INTERPRETER_INFO_ROW_NUMBER, new Object[] {StringUtils.checkString(itemId), rowNumber});
        else
            itemId = StringUtils.checkString(itemId);

        ScriptLog.writeError(scriptStats, errWtr, itemId, msg);
        // After the error message, the current input line goes to the separate lines writer, so
        // failing lines are collected apart from the messages.
        ScriptLog.writeErrorLine(scriptStats, linesWtr, line);

        return null;
    }
}
