/*
 * Returns the workflow attached to a collaboration area. The single argument operation is
 * evaluated on invoke and cast to a collaboration area. That area's workflow object is then
 * returned as the value.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import calrenor.interfaces.ICollaborationArea;

/**
 * This function gets the workflow for a collaboration area
 */
public class GenGetColAreaWorkflowOperation extends COperation {

    // optional operation parameters: Collaboration Area
    protected IOperation m_iopColArea = null;

    protected void _init(ArrayList vArgOps) throws AustinException {
        m_iopColArea = (IOperation) vArgOps.get(0);
    }

    protected Object _invoke(HashMap args) throws AustinException {
        ICollaborationArea colArea = (m_iopColArea != null) ? (ICollaborationArea) m_iopColArea.invoke(args) : null;
        // The returned value is the workflow object itself, not its name.
        return colArea.getWorkflow();
    }

    public GenGetColAreaWorkflowOperation() {
        super();
    }

}
