package austin.interpreter.operation;

import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.util.ScriptStats;
import austin.interpreter.util.ScriptUtils;
import austin.parsing.Parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * parser.splitLine(): the fields of the next line of a CSV, delimited, fixed-width or Excel parser
 * as a script map keyed "0", "1", ..., or null at the end of the input. The line read becomes the
 * script's current line.
 */
public class SplitLineOperation extends COperation
{
    IOperation m_iopParser = null;

    protected void _init(ArrayList alParams) throws AustinException
    {
        m_iopParser = (IOperation) alParams.get(0);
    }

    protected Object _invoke(HashMap hmScope) throws AustinException
    {
        Parser parser = (Parser) m_iopParser.invoke(hmScope);
        try {
            String[] asFields = parser.splitLine();
            // the line read is the script's current line (the error lines of a feed repeat it)
            if (null != asFields) {
                COperation.setVariable(hmScope, ScriptContextEnum.LINE_ENUM.db, parser.line);
                // the line read counts as processed, as a line of forEachLn does
                ScriptStats stats = (ScriptStats) COperation.getVariable(hmScope, ScriptContextEnum.SCRIPT_STATS_ENUM.db);
                if (null != stats) {
                    stats.incrLinesProcessedCnt();
                }
            }
            return (null != asFields ? ScriptUtils.buildHashMapFromArray(asFields) : null);
        } catch (IOException e) {
            throw new AustinException(e.toString(), e);
        }
    }
}
