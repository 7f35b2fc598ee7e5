package austin.interpreter.util;

import austin.context.AustinContext;

/**
 * The script manager under the name the interpreter's callers use; the work is done by
 * alsanor.common.ScriptManager (script names, paths and directories by script type).
 */
public class ScriptManager extends alsanor.common.ScriptManager
{
    public ScriptManager(AustinContext ctx)
    {
        super(ctx);
    }
}
