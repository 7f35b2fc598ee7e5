/*
 * Writes a script warning for an item. The item id and the message come from two child operations,
 * while the warning writer, the stats object and the file row number are read from script
 * variables. Unlike the error variant, only the message is written, not the input line.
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

public class LogWarningOperation extends COperation {
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/LogWarningOperation.java#1 $";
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

        Writer wtr = (Writer) this.getVariable(ctx, ScriptContextEnum.WRN_ENUM.db);
        ScriptStats scriptStats = (ScriptStats) this.getVariable(ctx, ScriptContextEnum.SCRIPT_STATS_ENUM.db);
        Integer rowNumberInt = (Integer) this.getVariable(ctx, ScriptContextEnum.FILE_ROW_NUMBER_ENUM.db);
        // A missing row number gives "0", which the check below treats as unknown.
        String rowNumber = "" + (null == rowNumberInt ? 0 : rowNumberInt.intValue());

        AustinContext austinContext = (AustinContext) this.getVariable(ctx, ScriptContextEnum.CTX_ENUM.db);
        // A known row number is combined with the id through the localized row-number message,
        // with the id and the row as arguments. Otherwise the id is kept as checkString returns
        // it.
        if (!rowNumber.equals("0"))
            itemId = austinContext.getMessage(ResourceList.INTERPRETER_INFO_ROW_NUMBER, new Object[] {StringUtils.checkString(itemId), rowNumber});
        else
            itemId = StringUtils.checkString(itemId);

        // ScriptLog is given the stats object together with the writer for each warning it writes.
        ScriptLog.writeWarning(scriptStats, wtr, itemId, msg);

        return null;
    }
}
