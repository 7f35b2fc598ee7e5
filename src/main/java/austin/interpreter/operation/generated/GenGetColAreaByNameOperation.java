/*
 * Resolves a collaboration area by its name for a script. On invoke, the single argument operation
 * is evaluated to a string, and the context is read from the argument map under the context key.
 * The name is then handed to the context's workflow manager, and the manager's lookup result is
 * returned as the operation's value.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This function gets the collaboration area for a given name
 */
public class GenGetColAreaByNameOperation extends COperation {

    // optional operation parameters: Collaboration Area Name
    protected IOperation m_iopColAreaName = null;

    protected void _init(ArrayList vArgOps) throws AustinException {
        m_iopColAreaName = (IOperation) vArgOps.get(0);
    }

    protected Object _invoke(HashMap args) throws AustinException {
        AustinContext ctx =
                (AustinContext) COperation.getVariable(args, ScriptContextEnum.CTX_ENUM.db);
        // When no operand was bound, the name passed on is null.
        String sColAreaName = (m_iopColAreaName != null) ? (String) m_iopColAreaName.invoke(args) : null;
        return ctx.getWorkflowMgr().getCollaborationAreaByName(sColAreaName);
    }

    public GenGetColAreaByNameOperation() {
        super();
    }

}
