/*
 * Declares a step type that inherits all its behaviour from AutomatedStep, and through it from
 * AbstractStep. Its constructor only forwards the context, workflow and step name.
 */
package calrenor.common.steps;

import austin.context.AustinContext;
import austin.error.AustinException;

import calrenor.interfaces.IWorkflow;

public class CondenserStep extends AutomatedStep
{
	
	private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/calrenor/common/steps/CondenserStep.java#1 $"; 
	private static final String cvsTagName = "$Name$"; 
	
    public CondenserStep(AustinContext ctx, IWorkflow workflow, String stepName) throws AustinException
    {
        super(ctx, workflow, stepName);
    }
}
