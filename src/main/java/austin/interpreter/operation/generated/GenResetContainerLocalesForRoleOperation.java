/*
 * Deletes the locales stored for a role against one container, which is either a catalog or a
 * category tree. It builds the storage name from the prefix ROLE_LOCALES_, a container kind and
 * the container id. It then calls LocaleUtils.deleteRoleLocales with the role id. A null role or
 * container returns null and nothing is deleted.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenSecRolRole;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.LocaleUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;

import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IUnique;

public class GenResetContainerLocalesForRoleOperation extends COperation
{
	//Parameter names
	protected IOperation
		m_iopContainer		= null,
		m_iopRole			= null;

	protected void _init(ArrayList alGIVen)
			throws AustinException
	{
		m_iopContainer		= (IOperation) alGIVen.get(0);
		m_iopRole			= (IOperation) alGIVen.get(1);
	}

	protected Object _invoke(HashMap hmGlVariables)
			throws AustinException
	{
		AustinContext ctx = (AustinContext) COperation.getVariable(hmGlVariables, ScriptContextEnum.CTX_ENUM.db);

		IUnique oContainer = (m_iopContainer != null) ?
			(IContainer) m_iopContainer.invoke(hmGlVariables) : null;
		
		GenSecRolRole role = (m_iopRole != null) ?
			(GenSecRolRole) m_iopRole.invoke(hmGlVariables) : null;
		
		String
			sContainerName,
			sPrefix = "ROLE_LOCALES_";

		if ((role == null) || (oContainer == null))
			return null;

		// Any container that is not an ICatalog is named as a category tree. A catalog with id 12
		// gives "ROLE_LOCALES_CATALOG_12", and any other container with id 12 gives
		// "ROLE_LOCALES_CATEGORY_TREE_12".
		if(oContainer instanceof ICatalog)
			sContainerName = sPrefix + "CATALOG_" + oContainer.getId();
		else
			sContainerName = sPrefix + "CATEGORY_TREE_" + oContainer.getId();

		//Delete the role's locales stored for this container
		LocaleUtils.deleteRoleLocales(ctx, role.getRoleId(), sContainerName);
		return null;
	}
}
