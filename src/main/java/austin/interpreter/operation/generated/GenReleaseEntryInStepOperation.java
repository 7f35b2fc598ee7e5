/*
 * Script operation that releases an entry's lock in a workflow step of a collaboration area. It
 * resolves the step from a text path within the area's workflow. It returns false when no step
 * matches, and otherwise returns the Boolean reported by releaseLockForEntry.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IEntry;

import calrenor.common.steps.StepAtPath;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;

public class GenReleaseEntryInStepOperation extends COperation {
	
    /**
     * All three arguments are required at init: the collaboration area, the entry, and the step
     * path text.
     */
    protected IOperation			m_iopColArea			= null;
    protected IOperation			m_iopEntry				= null;
    protected IOperation			m_iopStepPath			= null;

    protected void _init(ArrayList p_alArguments) throws AustinException {
        m_iopColArea = (IOperation) p_alArguments.get(0);
        m_iopEntry = (IOperation) p_alArguments.get(1);
        m_iopStepPath = (IOperation) p_alArguments.get(2);
    }

    
    protected Object _invoke(HashMap p_hmVariables) throws AustinException {
        AustinContext ctx = (AustinContext)COperation.getVariable(p_hmVariables, ScriptContextEnum.CTX_ENUM.db);
        ICollaborationArea 	colArea		= m_iopColArea != null ? (ICollaborationArea) m_iopColArea.invoke(p_hmVariables) : null;
        IEntry				entry		= m_iopEntry != null ? (IEntry) m_iopEntry.invoke(p_hmVariables) : null;
        String				stepPath	= m_iopStepPath != null ? (String) m_iopStepPath.invoke(p_hmVariables) : null;
    	
        
        // The path is resolved against the workflow the area belongs to, looked up by that
        // workflow's id.
        IStepAtPath	stepAtPath	= StepAtPath.getByTextPath(ctx, colArea.getWorkflow().getId(), stepPath);
        
        if (stepAtPath == null)
        {
        	// An unknown path returns false without calling the area, the same value as a false
        	// result from the release itself.
        	return Boolean.FALSE;
        }
        
        return new Boolean(colArea.releaseLockForEntry(entry, stepAtPath));
    }
}
