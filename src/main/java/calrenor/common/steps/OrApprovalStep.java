/*
 * Defines a step type with no behaviour of its own: it only passes the context, owning workflow
 * and name to AbstractStep.
 */
package calrenor.common.steps;

import austin.context.AustinContext;
import austin.error.AustinException;

import calrenor.interfaces.IWorkflow;

public class OrApprovalStep extends AbstractStep
{
	private static final String cvsHeader="$Header: //depot/dev/release/4_2_0/main/src/java/calrenor/common/steps/OrApprovalStep.java#1 $";
	private static final String cvsTagName="$Name$";

	public OrApprovalStep(AustinContext ctx,IWorkflow wfl,String name) throws AustinException
	{
		super(ctx,wfl,name);
	}
}
