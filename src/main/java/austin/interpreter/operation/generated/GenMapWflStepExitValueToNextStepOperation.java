package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import calrenor.interfaces.IWorkflowStep;

/**
 * Banya Script Operation: MapWflStepExitValueToNextStep
 * Business Desc: This operation will map and store the exit values for workflow step to next step.
 *
 */
public class GenMapWflStepExitValueToNextStepOperation extends COperation {
    /**
     * Parameter names
     *
     */
    protected IOperation m_iopWflStep = null;
    protected IOperation m_iopExitValue = null;
    protected IOperation m_iopNextStep = null;

    /**
     * Initialize the operands.
     *
     * @param al - list of all operands.
     * @exception AustinException - operation failure exceptions.
     *
     */
    protected void _init(ArrayList al) throws AustinException {
        // Operand positions are fixed: 0 is the step to change, 1 the exit value, and 2 the next
        // step or a map of next steps. Fewer than three operands makes al.get throw.
        m_iopWflStep = (IOperation)al.get(0);
        m_iopExitValue = (IOperation)al.get(1);
        m_iopNextStep = (IOperation)al.get(2);
    }

    /**
     * Evaluates operation and returns the result.
     *
     * @param hmVar - local variable store of the script unit.
     * @return Object - operation result object.
     * @exception AustinException - operation failure exceptions.
     *
     */
    protected Object _invoke(HashMap hmVar) throws AustinException {
        // Script Operation MapWflStepExitValueToNextStep:code_section definitions
        IWorkflowStep Lcl_WflStep = (m_iopWflStep != null) ? (IWorkflowStep)m_iopWflStep.invoke(hmVar) : null;
        String Lcl_ExitValue = (m_iopExitValue != null) ? (String)m_iopExitValue.invoke(hmVar) : null;
        Object nextStepObj = (m_iopNextStep != null) ? m_iopNextStep.invoke(hmVar) : null;
        // Script Operation MapWflStepExitValueToNextStep:code_section code
        if(nextStepObj instanceof HashMap) {
            String Lcl_NextStepName = null;
            // Only the map's values are used and its keys are ignored. Each value adds one next
            // step under the same exit value, so an empty map adds none.
            HashMap Lcl_HashMap = (HashMap)nextStepObj;
            Set Lcl_Set=Lcl_HashMap.entrySet();
            // Steps are added in HashMap iteration order, which HashMap does not define.
            for (Iterator itr=Lcl_Set.iterator();itr.hasNext();) {
                 Map.Entry entry=(Map.Entry)itr.next();
                 Object obj = entry.getValue();
                 // A step value contributes its name, while a String value is used as the name
                 // directly.
                 if(obj instanceof IWorkflowStep) {
                    Lcl_NextStepName = ((IWorkflowStep)entry.getValue()).getName();
                 }
                 else if(obj instanceof java.lang.String) {
                    Lcl_NextStepName = (String)entry.getValue();
                 }
                 else {
                    continue;
                 }
                 Lcl_WflStep.addNextStep(Lcl_ExitValue,Lcl_NextStepName,true);
            }
            // Returning here keeps a map from also reaching the single-value path below.
            return null;
        }

        String Lcl_NextStepName = null;
        // A single next step may be given either as its name or as the step object.
        if(nextStepObj instanceof java.lang.String){
            Lcl_NextStepName = nextStepObj + "";
        }
        else if(nextStepObj instanceof IWorkflowStep) {
            Lcl_NextStepName = ((IWorkflowStep)nextStepObj).getName();
        }

        Lcl_WflStep.addNextStep(Lcl_ExitValue,Lcl_NextStepName,true);
        return null;
    }
}
