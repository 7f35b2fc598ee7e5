/*
 * Declares a step type that extends AbstractStep directly and overrides nothing. Its constructor
 * passes the context, workflow and step name to the superclass unchanged.
 */
package calrenor.common.steps;

import austin.context.AustinContext;
import austin.error.AustinException;

import calrenor.interfaces.IWorkflow;

public class ModifyStep extends AbstractStep
{
	
	private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/calrenor/common/steps/ModifyStep.java#1 $"; 
	private static final String cvsTagName = "$Name$"; 
	
	public ModifyStep(AustinContext ctx, IWorkflow workflow, String stepName) throws AustinException 
	{
		super(ctx, workflow, stepName);
	}
   
}
