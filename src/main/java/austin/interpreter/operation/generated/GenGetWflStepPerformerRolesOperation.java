/*
 * Collects the names of a workflow step's performers that are roles. _invoke evaluates the
 * argument to a step and walks its performer list in order. It keeps the name of each performer
 * whose type is ROLE_ENUM and converts the name list with ScriptUtils.buildHashMapFromArray.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.enum_.gen.WorkflowPerformerTypeEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import calrenor.common.WorkflowPerformer;
import calrenor.interfaces.IWorkflowStep;

/**
 * This class will fulfill the expression operation core for getWflStepPerformerRoles
 */
public class GenGetWflStepPerformerRolesOperation extends COperation {

	// The elements
	protected IOperation m_iopWflStep = null;

	protected void _init(ArrayList listArgs) throws AustinException {
		m_iopWflStep = (IOperation)listArgs.get(0);
	}


	protected Object _invoke(HashMap ctx) throws AustinException {
		AustinContext cntx = (AustinContext)COperation.getVariable(ctx, ScriptContextEnum.CTX_ENUM.db);

		IWorkflowStep wfl = m_iopWflStep != null ? (IWorkflowStep)m_iopWflStep.invoke(ctx) : null; // Get the workflow step
		ArrayList performers = wfl.getPerformers();
		// A step with no performer list gives null, while a list with no roles still yields a map
		// built from an empty list.
		if (null != performers){
			ArrayList names = new ArrayList();
			for (int i = 0; i < performers.size(); i++){
				WorkflowPerformer wfp = (WorkflowPerformer)performers.get(i);
				WorkflowPerformerTypeEnum type = wfp.getType();
				// Types are compared by reference; for performers role A, user B, role C, names
				// becomes A, C.
				if (WorkflowPerformerTypeEnum.ROLE_ENUM == type)
					names.add( wfp.getName() );				
			}
			
			return ScriptUtils.buildHashMapFromArray(names);
		}else
			return null;
	}


}
