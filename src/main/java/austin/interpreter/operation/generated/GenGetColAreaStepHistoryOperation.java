/*
 * Fetches the history of one workflow step in a collaboration area. Init binds three argument
 * operations by position: area name, workflow name and step path. On invoke, each is evaluated to
 * a string against the same argument map. These strings and the context read from that map go to
 * the history helper, whose result is returned.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import calrenor.common.ColAreaHistory;

/**
 * This function gets the collaboration area step history for given parameters
 */
public class GenGetColAreaStepHistoryOperation extends COperation {

    // optional operation parameters: Collaboration Area Name ; Workflow Name ; Step
    // Path
    protected IOperation m_iopColAreaName = null;

    protected IOperation m_iopWflName = null;

    protected IOperation m_iopStepPath = null;

    /**
     * At least three operations are required, in the order name, workflow, path.
     */
    protected void _init(ArrayList vArgOps) throws AustinException {
        m_iopColAreaName = (IOperation) vArgOps.get(0);
        m_iopWflName = (IOperation) vArgOps.get(1);
        m_iopStepPath = (IOperation) vArgOps.get(2);
    }

    protected Object _invoke(HashMap args) throws AustinException {
        AustinContext ctx = (AustinContext) COperation.getVariable(args, ScriptContextEnum.CTX_ENUM.db);

        String sColAreaName = (m_iopColAreaName != null) ? (String) m_iopColAreaName.invoke(args) : null;
        String sWflName = (m_iopWflName != null) ? (String) m_iopWflName.invoke(args) : null;
        String sStepPath = (m_iopStepPath != null) ? (String) m_iopStepPath.invoke(args) : null;
        // Operands that were not bound reach the helper as null strings.
        return ColAreaHistory.getColAreaStepHistory(ctx, sColAreaName, sWflName, sStepPath);
    }

    public GenGetColAreaStepHistoryOperation() {
        super();
    }

}
