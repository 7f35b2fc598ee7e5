package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import calrenor.common.steps.StepAtPath;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;

//Warning: DO NOT MODIFY THIS FILE (this file was automatically generated)

/**
 * The GetReservedEntriesInStepOperation returns a collection of items reserved
 * by people for a given step in a collaboration area.
 */
public class GenGetReservedEntriesInStepOperation extends COperation 
{
	protected IOperation m_iopColArea = null;
	protected IOperation m_iopStepPath = null;

	/**
	 * This method is called when we need to initialize the function.
	 */
	protected void _init(java.util.ArrayList aExps) throws AustinException 
	{
		m_iopColArea = (IOperation)aExps.get(0);
		m_iopStepPath = (IOperation)aExps.get(1);
	}

    /**
     * This function returns the reserved entries in a step in a collaboration area.
     * @throws AustinException
     */
    protected Object _invoke(java.util.HashMap aVariables) throws AustinException 
    {
	    AustinContext ctx = (AustinContext)getVariable(aVariables, ScriptContextEnum.CTX_ENUM.db);
    	ICollaborationArea ca = (m_iopColArea!=null?(ICollaborationArea)m_iopColArea.invoke(aVariables):null);
    	String sStepPath = (m_iopStepPath!=null?(String)m_iopStepPath.invoke(aVariables):null);
		// Both an unknown step path and an AustinException return null to the script. A null
		// result therefore means no step or a failed lookup, not an empty set of reservations.
		try
		{
			// The step path is resolved inside the collaboration area's own workflow.
			IStepAtPath sap = StepAtPath.getByTextPath(ctx, ca.getWorkflow().getId(), sStepPath);
			if(null==sap)
				return null;
			return ca.getReservedEntries(sap);
		}
		catch(AustinException ae)
		{
			return null;
		}
    }
}
