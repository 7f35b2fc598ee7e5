/*
 * Script operation that, given a workflow step and an exit value, returns as a script map the
 * steps that follow that exit value. The step supplies the set of next-step names for the exit
 * value, and the step's own workflow resolves each name to an IWorkflowStep.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import calrenor.interfaces.IWorkflow;
import calrenor.interfaces.IWorkflowStep;

public class GenGetNextWflStepsForExitValueOperation extends COperation {
    protected IOperation m_iopWflStep = null;
    protected IOperation m_iopExitValue = null;

    protected void _init(ArrayList iopl) throws AustinException {
        m_iopWflStep=(IOperation) iopl.get(0);
        m_iopExitValue=(IOperation) iopl.get(1);        
    }

    protected Object _invoke(HashMap msg_ctx) throws AustinException {
        // variable getting
        IWorkflowStep workflow_step=(m_iopWflStep!=null) ? (IWorkflowStep) m_iopWflStep.invoke(msg_ctx) : null;
        String p2=(m_iopExitValue!=null) ? (String) m_iopExitValue.invoke(msg_ctx) : null;

        // returns
        Set s=workflow_step.getNextStepsForExitValue(p2);
        IWorkflow wfl= workflow_step.getWorkflow();
        ArrayList al=new ArrayList();
        Iterator it=s.iterator();
        while (it.hasNext()) {
                // Each element of the set is cast to String and looked up by name in the step's
                // workflow.
                IWorkflowStep wfl_step=wfl.getStep((String) it.next());
                // Names the workflow cannot resolve are dropped, so the map can be smaller than
                // the set: three names with one unknown give two entries.
                if (null!=wfl_step) {
                        al.add(wfl_step);
                }
        }
        return ScriptUtils.buildHashMapFromArray(al);
    }

}
