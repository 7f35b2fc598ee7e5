/*
 * Counts the records sitting at one workflow step of a collaboration area. Two argument operations
 * are bound by position: the area and the step path string. The path is resolved against the
 * area's workflow id to a step. That step's entry count is returned, and two sentinel values stand
 * in for a missing step or a failure.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import calrenor.common.steps.StepAtPath;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;

/**
 * This function gets the count of records for step in collaboration area
 */
public class GenGetCountOfEntriesInColAreaStepOperation extends COperation {

    // optional operation parameters: Collaboration Area ; Step Path
    protected IOperation m_iopColArea = null;

    protected IOperation m_iopStepPath = null;

    protected void _init(ArrayList vArgOps) throws AustinException {
        m_iopColArea = (IOperation) vArgOps.get(0);
        m_iopStepPath = (IOperation) vArgOps.get(1);
    }

    protected Object _invoke(HashMap args) throws AustinException {
        AustinContext ctx = (AustinContext) COperation.getVariable(args, ScriptContextEnum.CTX_ENUM.db);

        ICollaborationArea colArea = (m_iopColArea != null) ? (ICollaborationArea) m_iopColArea.invoke(args) : null;
        String sStepPath = (m_iopStepPath != null) ? (String) m_iopStepPath.invoke(args) : null;
        try {
            // The path is resolved within the area's own workflow, so a path taken from another
            // workflow does not match.
            IStepAtPath step =
                    StepAtPath.getByTextPath(ctx, colArea.getWorkflow().getId(), sStepPath);
            // A path that resolves to no step gives 0 rather than an error.
            if (step == null) return new Integer(0);
            return new Integer(colArea.getStepEntriesCount(step));
        }
        catch (AustinException e) {
            // Any AustinException thrown while resolving or counting is turned into -1. A caller
            // can therefore tell a failure (-1) from a step that exists but is empty (0).
            return new Integer(-1);
        }
    }

    public GenGetCountOfEntriesInColAreaStepOperation() {
        super();
    }

}
