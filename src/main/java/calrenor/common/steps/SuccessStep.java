package calrenor.common.steps;

import austin.context.AustinContext;
import austin.error.AustinException;
import calrenor.interfaces.IWorkflow;

/**
 * The end of a workflow where entries are checked back in (in a nested workflow: where they
 * return to the enclosing one).
 */
public class SuccessStep extends AutomatedStep
{
	public SuccessStep(AustinContext ctx, IWorkflow workflow, String stepName) throws AustinException
	{
		super(ctx, workflow, stepName);
	}
}
