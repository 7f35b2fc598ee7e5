/*
 * Drops a set of entries from a collaboration area by posting an event to the workflow manager.
 * The area and the entry set are evaluated, wrapped with the context in a DropEvent that carries a
 * fixed description, and posted.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IEntrySet;

import calrenor.common.events.DropEvent;
import calrenor.interfaces.ICollaborationArea;

public class GenDropEntriesOperation extends COperation {

    protected IOperation   m_iopColArea  = null;
    protected IOperation   m_iopEntrySet = null;

    protected void _init(ArrayList ial) throws AustinException {
           m_iopColArea       = (IOperation)ial.get(0);
           m_iopEntrySet      = (IOperation)ial.get(1);
    }

    protected Object _invoke(HashMap hmContext) throws AustinException {
        AustinContext context = (AustinContext) getVariable(hmContext, ScriptContextEnum.CTX_ENUM.contextName);
        ICollaborationArea colArea = (ICollaborationArea) ( m_iopColArea != null ? m_iopColArea.invoke(hmContext):null);
        IEntrySet  entryset= (IEntrySet)  ( m_iopEntrySet != null ? m_iopEntrySet.invoke(hmContext):null);
        // The description text is fixed, and the last constructor argument is null.
        DropEvent dropEvent = new DropEvent(context, colArea, entryset, "Dropping entries", null );
        
        context.getWorkflowMgr().postEvent( dropEvent );
        
        // Null is returned once the event is posted, and the operation itself reports no outcome
        // of the drop.
        return null;
    }
}
