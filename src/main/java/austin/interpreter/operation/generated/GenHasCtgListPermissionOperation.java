/*
 * Script operation that evaluates a catalog from its child operation and returns Boolean.TRUE only
 * when the catalog is non-null and the context's security context grants the Catalog__list action
 * on its object group; otherwise it returns Boolean.FALSE.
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

import alsanor.interfaces.ICatalog;

import cyvalor.interfaces.IContainer;

/**
 * This transaction tells whether the current user has the permission to display the given category list at runtime.
 */
public class GenHasCtgListPermissionOperation extends COperation {

	/**
	 * A category.
	 * <pre>Mandatory.</pre>
	 */
	protected IOperation m_iopCatalog = null;

	/**
	 * {@inheritDoc}
	 */
	protected void _init(ArrayList inputs) throws AustinException {
		m_iopCatalog = (IOperation) inputs.get(0);
	}

	/**
	 * {@inheritDoc}
	 */
	protected Object _invoke(HashMap inputScopeVars) throws AustinException {
		AustinContext context = (AustinContext) getVariable(inputScopeVars, ScriptContextEnum.CTX_ENUM.db);

		IContainer obj1 = null;

		// The result is cast to ICatalog but held as an IContainer, which is enough for the
		// getObjectGroupId call below.
		obj1 = (m_iopCatalog != null) ? ((ICatalog) m_iopCatalog.invoke(inputScopeVars)) : null;
		Boolean retval = Boolean.FALSE;
		// The null check comes first, so hasAccess is never called for a missing catalog.
		if ((obj1 != null)
						&& (context.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__list, obj1.getObjectGroupId()))) {
			retval = Boolean.TRUE;
		}

		return retval;
	}
}
