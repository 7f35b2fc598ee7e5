package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.AbstractEntrySet;
import cyvalor.interfaces.IEntrySet;
import cyvalor.interfaces.ITrigoObjectSet;

import calrenor.common.events.LeaveStepEvent;
import calrenor.common.steps.StepAtPath;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;

/**
 * Banya Script Operation: moveEntriesToNextStep
 * Business Desc: This operation will add the given entry set into next workflow step.
 *
 */
public class GenMoveEntriesToNextStepOperation extends COperation {
    /**
     * Parameter names
     *
     */
    protected IOperation m_iopColArea = null;
    protected IOperation m_iopEntrySet = null;
    protected IOperation m_iopStepPath = null;
    protected IOperation m_iopExitValue = null;

    /**
     * Initialize the operands.
     *
     * @param al - list of all operands.
     * @exception AustinException - operation failure exceptions.
     *
     */
    protected void _init(ArrayList al) throws AustinException {
        // Operand order is collaboration area, entry set, step path, exit value.
        m_iopColArea = (IOperation)al.get(0);
        m_iopEntrySet = (IOperation)al.get(1);
        m_iopStepPath = (IOperation)al.get(2);
        m_iopExitValue = (IOperation)al.get(3);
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
        // Script Operation moveEntriesToNextStep:code_section definitions
        AustinContext Lcl_AustinContext = (AustinContext) getVariable(hmVar,ScriptContextEnum.CTX_ENUM.db);
        ICollaborationArea Lcl_ColArea = (m_iopColArea != null) ? (ICollaborationArea)m_iopColArea.invoke(hmVar) : null;
        // The value must be an IEntrySet even though the local is typed ITrigoObjectSet, or the
        // cast throws.
        ITrigoObjectSet Lcl_EntrySet = (m_iopEntrySet != null) ? (IEntrySet)m_iopEntrySet.invoke(hmVar) : null;
        String Lcl_StepPath = (m_iopStepPath != null) ? (String)m_iopStepPath.invoke(hmVar) : null;
        String Lcl_ExitValue = (m_iopExitValue != null) ? (String)m_iopExitValue.invoke(hmVar) : null;
        // Script Operation moveEntriesToNextStep:code_section code
        // make a copy
        IEntrySet Lcl_cpEntrySet = AbstractEntrySet.cloneEntrySet(Lcl_AustinContext, Lcl_ColArea.getContainer(), Lcl_EntrySet.getIterator(), false, false, false);
        // Exit values are recorded on the set returned by cloneEntrySet, keyed by the step path
        // text, before the path is looked up.
        Lcl_cpEntrySet.setExitValues(Lcl_StepPath, Lcl_ExitValue);
        // The path is resolved within the collaboration area's own workflow.
        IStepAtPath Lcl_StepAtPath = StepAtPath.getByTextPath(Lcl_AustinContext, Lcl_ColArea.getWorkflow().getId(), Lcl_StepPath);
        // An unresolved path ends the operation with null and posts no event, so the script cannot
        // tell this case from success.
        if(Lcl_StepAtPath == null){
            return null;
        }
        LeaveStepEvent Lcl_leaveStepEvent = new LeaveStepEvent(Lcl_AustinContext,Lcl_ColArea,Lcl_cpEntrySet,"moveEntriesToNextStep script operation",Lcl_StepAtPath);
        // This method only posts the leave-step event and returns null either way.
        Lcl_AustinContext.getWorkflowMgr().postEvent(Lcl_leaveStepEvent);

        return null;
    }
}
