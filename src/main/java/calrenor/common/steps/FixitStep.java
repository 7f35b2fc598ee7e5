/*
 * Defines a step whose node check and recategorize flag both consult the workflow as a whole, not
 * just this step's own settings.
 */
package calrenor.common.steps;

import austin.context.AustinContext;
import austin.error.AustinException;

import calrenor.interfaces.IWorkflow;

public class FixitStep extends AbstractStep
{
	
	private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/calrenor/common/steps/FixitStep.java#1 $"; 
	private static final String cvsTagName = "$Name$"; 
	
    public FixitStep(AustinContext ctx, IWorkflow workflow, String stepName) throws AustinException
    {
        super(ctx, workflow, stepName);
    }

	/**
	 * Checks the node against the union of all nodes of the workflow.
	 */
	public boolean isNodeIncluded(int nodeId)
	{
		return isNodeIncluded(nodeId, getWorkflow().getUnionOfAllNodes());
	}
	
	public boolean getRecategorizeFlag()
	{
	    // This is true when the workflow reports that any of its steps can recategorize, so this
	    // step's flag follows every other step in the workflow.
	    return getWorkflow().canAnyStepRecategorize();
	}
	
}
