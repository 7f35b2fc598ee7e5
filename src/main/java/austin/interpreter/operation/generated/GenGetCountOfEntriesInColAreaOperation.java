/*
 * Counts every record in a collaboration area, across all of its steps. The single argument
 * operation is evaluated on invoke and cast to a collaboration area. The area's total entry count
 * is returned.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import calrenor.interfaces.ICollaborationArea;

/**
 * This function gets the count of records for whole collaboration area
 */
public class GenGetCountOfEntriesInColAreaOperation extends COperation {

    // optional operation parameters: Collaboration Area
    protected IOperation m_iopColArea = null;

    protected void _init(ArrayList vArgOps) throws AustinException {
        m_iopColArea = (IOperation) vArgOps.get(0);
    }

    protected Object _invoke(HashMap args) throws AustinException {
        AustinContext ctx = (AustinContext) COperation.getVariable(args, ScriptContextEnum.CTX_ENUM.db);

        ICollaborationArea colArea = (m_iopColArea != null) ? (ICollaborationArea) m_iopColArea.invoke(args) : null;
        // The count is boxed into an Integer because the operation returns an Object.
        return new Integer(colArea.getAllEntriesCount());
    }

    public GenGetCountOfEntriesInColAreaOperation() {
        super();
    }

}
