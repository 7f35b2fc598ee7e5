/*
 * Script operation that evaluates a category tree from its child operation and returns
 * Boolean.TRUE only when the tree is non-null and the security context grants the Hierarchy__list
 * action on its object group; otherwise it returns Boolean.FALSE.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.security.ObjectActionInfo;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategoryTree;

import cyvalor.interfaces.IContainer;

/**
 * This transaction tells whether the current user has the permission to display the given category folder at runtime.
 */
public class GenHasCtrListPermissionOperation extends COperation {

	/**
	 * A folder.
	 * <pre>Mandatory.</pre>
	 */
	protected IOperation m_iopCtr = null;

	/**
	 * {@inheritDoc}
	 */
	protected void _init(ArrayList inputs) throws AustinException {
		m_iopCtr = (IOperation) inputs.get(0);
	}

	/**
	 * {@inheritDoc}
	 */
	protected Object _invoke(HashMap inputScopeVars) throws AustinException {
		AustinContext context = (AustinContext) getVariable(inputScopeVars, ScriptContextEnum.CTX_ENUM.db);

		IContainer obj1 = null;

		// The value is cast to ICategoryTree and held as an IContainer, whose getObjectGroupId
		// feeds the access check.
		obj1 = (m_iopCtr != null) ? ((ICategoryTree) m_iopCtr.invoke(inputScopeVars)) : null;
		// FALSE is the default, so a null tree and a denied check both yield FALSE.
		Boolean retval = Boolean.FALSE;
		if ((obj1 != null)
						&& (context.getSecurityContext().hasAccess(ObjectActionInfo.Hierarchy__list, obj1.getObjectGroupId()))) {
			retval = Boolean.TRUE;
		}

		return retval;
	}
}
