/*
 * Declares a step type that extends AbstractStep directly without overriding anything. Its
 * constructor forwards the context, workflow and step name to the superclass.
 */
package calrenor.common.steps;

import austin.context.AustinContext;
import austin.error.AustinException;

import calrenor.interfaces.IWorkflow;

public class GeneralStep extends AbstractStep
{
	
	private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/calrenor/common/steps/GeneralStep.java#1 $"; 
	private static final String cvsTagName = "$Name$"; 

	public GeneralStep(AustinContext ctx, IWorkflow workflow, String stepName) throws AustinException 
	{
		super(ctx, workflow, stepName);
	}
}
