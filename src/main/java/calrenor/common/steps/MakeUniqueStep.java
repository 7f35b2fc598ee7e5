/*
 * Implements an automated step that runs AbstractStep.makeUnique on move-out. It covers the
 * incoming entries for this step path within the event's collaboration area, and then lets the
 * whole set leave the step.
 */
package calrenor.common.steps;

import austin.context.AustinContext;
import austin.error.AustinException;

import cyvalor.interfaces.IEntrySet;

import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;
import calrenor.interfaces.IWorkflow;
import calrenor.interfaces.IWorkflowEvent;

public class MakeUniqueStep extends AutomatedStep
{

	private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/calrenor/common/steps/MakeUniqueStep.java#1 $"; 
	private static final String cvsTagName = "$Name$"; 
	
    
	
    /* 
     *------------------------------------CONSTRUCTOR-------------------------------------------------------
     */
    public MakeUniqueStep(AustinContext ctx, IWorkflow workflow, String stepName) throws AustinException 
    {
        super(ctx, workflow, stepName);
    }

    
    /**
	 * Makes the entries unique for the step path and passes the whole entry set on.
     ****************************************************************************
     */
   	public IEntrySet getEntrySetForMoveOut(IWorkflowEvent wfEvt, IEntrySet fromEntrySet,  IStepAtPath stepAtPath) throws AustinException
    {   	
    	ICollaborationArea coa = wfEvt.getCollaborationArea();
        AbstractStep.makeUnique(m_ctx, coa, fromEntrySet, stepAtPath);
        // The same set object is returned after makeUnique has run. The step therefore never holds
        // an entry back and does not filter entries by their exit value.
        return fromEntrySet;
    }
}
