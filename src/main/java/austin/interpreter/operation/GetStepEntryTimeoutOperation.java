/*
 * Looks up the deadline of an entry at a workflow step within a collaboration area. Three child
 * operations yield the collaboration area, the entry and a step path. The path is resolved to a
 * step id within the area's workflow, and the deadline is read from the collaboration-area-entry
 * record keyed by company, area, step and entry. The result is a Date, or null when no record
 * exists or the record lookup throws.
 */
package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenWflCaeCollAreaEntry;
import austin.gendb.GenWflCaeCollAreaEntryTable;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import cyvalor.interfaces.IEntry;

import calrenor.common.steps.StepAtPath;
import calrenor.interfaces.ICollaborationArea;

public class GetStepEntryTimeoutOperation extends COperation {
    private static final String cvsHeader = "$Header: /cvs/repo/austin/src/java/austin/interpreter/operation/Attic/GetStepEntryTimeoutOperation.java,v 1.1.2.1 2003/07/11 23:45:28 jdoe Exp $";
    private static final String cvsTagName = "$Name:  $";

	protected IOperation m_iopColAreaObj;
    protected IOperation m_iopEntryObj;
    protected IOperation m_iopStepPathObj;
    protected IOperation m_iopDateObj;
    // stored but not read by this operation
    protected ArrayList alParams = new ArrayList();
    
    /**
     * Parameters are positional: 0 is the collaboration area, 1 is the entry and 2 is the step
     * path string. No further parameter is read here.
     */
    public void _init(ArrayList alParams) throws AustinException {
         m_iopColAreaObj = (IOperation)alParams.get(0);
         m_iopEntryObj = (IOperation)alParams.get(1);
         m_iopStepPathObj = (IOperation)alParams.get(2);
         this.alParams = alParams;
    }

    protected Object _invoke(HashMap ctx) throws AustinException {
        ICollaborationArea colArea = (ICollaborationArea)this.m_iopColAreaObj.invoke(ctx);
        int colAreaId = colArea.getId();
        AustinContext actx = (AustinContext)getVariable(ctx,ScriptContextEnum.CTX_ENUM.db);
        IEntry entry = (IEntry)this.m_iopEntryObj.invoke(ctx);
    	int entryId = entry.getId();
    	String stepPath = (String)this.m_iopStepPathObj.invoke(ctx);
    	// The step path is resolved together with the area's workflow id, and the resulting step
    	// id becomes part of the record key.
    	StepAtPath step = new StepAtPath(actx, stepPath, colArea.getWorkflow().getId());
		int stepId = step.getId();
		Date deadline = null;
        try {
            System.out.println("GetStepEntryTimeoutOperation, colArea=" + colArea.getName() + ", entry=" + entryId + ", stepPath=" + stepPath);
            GenWflCaeCollAreaEntry caeDb = GenWflCaeCollAreaEntryTable.getByCaStepPathIdEntryId(actx, actx.getCompanyId(), colAreaId, stepId, entryId);
            // A missing record leaves deadline as null.
            if (caeDb != null) {
                System.out.println("GetStepEntryTimeoutOperation, got caeDb=" + caeDb);
                deadline = caeDb.getDeadline();
            }
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
        return deadline;
    }

}
