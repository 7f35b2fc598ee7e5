/*
 * Fetches the history of one entry in a collaboration area. Init binds three argument operations
 * by position: area name, workflow name and entry key. On invoke, each operation is evaluated
 * against the same argument map to a string. These strings and the context taken from that map go
 * to the history helper, whose result is returned unchanged.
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
 * This function gets the collaboration area entry history for given parameters
 */
public class GenGetColAreaEntryHistoryOperation extends COperation {

    // optional operation parameters: Collaboration Area Name ; Workflow Name ; Entry
    // Key
    protected IOperation m_iopColAreaName = null;

    protected IOperation m_iopWflName = null;

    protected IOperation m_iopPrimaryKey = null;

    /**
     * The list must hold at least three operations. Positions are fixed, so swapping two arguments
     * feeds the wrong string into each helper parameter.
     */
    protected void _init(ArrayList vArgOps) throws AustinException {
        m_iopColAreaName = (IOperation) vArgOps.get(0);
        m_iopWflName = (IOperation) vArgOps.get(1);
        m_iopPrimaryKey = (IOperation) vArgOps.get(2);
    }

    protected Object _invoke(HashMap args) throws AustinException {
        AustinContext ctx = (AustinContext) COperation.getVariable(args, ScriptContextEnum.CTX_ENUM.db);

        String sColAreaName = (m_iopColAreaName != null) ? (String) m_iopColAreaName.invoke(args) : null;
        String sWflName = (m_iopWflName != null) ? (String) m_iopWflName.invoke(args) : null;
        String sPrimaryKey = (m_iopPrimaryKey != null) ? (String) m_iopPrimaryKey.invoke(args) : null;
        // Operands that were not bound arrive here as null strings.
        return ColAreaHistory.getColAreaEntryHistory(ctx, sColAreaName, sWflName, sPrimaryKey);
    }

    public GenGetColAreaEntryHistoryOperation() {
        super();
    }

}
