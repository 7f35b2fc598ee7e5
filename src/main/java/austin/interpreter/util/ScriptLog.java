package austin.interpreter.util;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;

/**
 * Writes the error and warning lines of a script run (an import, an export ...) and counts them in
 * the run's ScriptStats. The error and warning outputs are HTML (the callers escape the ids and
 * messages); the error-lines output gets each input line that failed, as it was, so that it can be
 * loaded again.
 */
public class ScriptLog
{
    private static void write(Writer writer, String s) throws AustinException
    {
        if (null == writer) {
            return;
        }
        try {
            writer.write(s);
            writer.flush();
        } catch (IOException e) {
            throw new AustinException("Cannot write the script log", e);
        }
    }

    /**
     * one error for an item (or line) id
     */
    public static void writeError(ScriptStats stats, Writer err, String sId, String sMessage) throws AustinException
    {
        if (null != stats) {
            stats.incrErrorCnt();
        }
        write(err, "<b>" + sId + "</b>: " + sMessage + "<br>\n");
    }

    /**
     * the input line that failed
     */
    public static void writeErrorLine(ScriptStats stats, Writer errLines, String sLine) throws AustinException
    {
        if (null != sLine) {
            write(errLines, sLine + "\n");
        }
    }

    /**
     * one warning for an item (or line) id
     */
    public static void writeWarning(ScriptStats stats, Writer wrn, String sId, String sMessage) throws AustinException
    {
        if (null != stats) {
            stats.incrWarningCnt();
        }
        write(wrn, "<b>" + sId + "</b>: " + sMessage + "<br>\n");
    }

    /**
     * gives the script context its error, error-lines and warning outputs (files that are saved
     * with the run's other outputs)
     */
    public static void addErrAndWrn(AustinContext ctx, HashMap hmScriptContext) throws AustinException
    {
        ScriptFileTools.newScriptFile(hmScriptContext, ScriptContextEnum.ERR_ENUM.db, "errors.html");
        ScriptFileTools.newScriptFile(hmScriptContext, ScriptContextEnum.ERR_LINES_ENUM.db, "error_lines.txt");
        ScriptFileTools.newScriptFile(hmScriptContext, ScriptContextEnum.WRN_ENUM.db, "warnings.html");
    }
}
