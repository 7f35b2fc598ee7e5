/*
 * Gives the locales assigned to a security role as one CSV string. The role object comes from the
 * single operand, and its id is passed to LocaleUtils.getRoleLocalesForCatalog together with the
 * context. The resulting ordered map is then formatted by
 * LocaleUtils.getCSVLocaleStringForLocales.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import austin.util.LocaleUtils;
public class GenGetLocalesForRoleOperation extends COperation
{
	protected IOperation	m_iopRole	= null;

	protected void _init(ArrayList inputParams) throws AustinException
	{
		m_iopRole = (IOperation) inputParams.get(0);
	}

	protected Object _invoke(HashMap scriptContext) throws AustinException
	{
		AustinContext       austinContext = (AustinContext) getVariable(scriptContext, ScriptContextEnum.CTX_ENUM.db);
		austin.gendb.GenSecRolRole   genRole = null;
		java.lang.Object                        ret = null;

		if (m_iopRole != null)
			genRole = (austin.gendb.GenSecRolRole) m_iopRole.invoke(scriptContext);

		// Without a role nothing is looked up, and null is returned rather than an empty string.
		if(genRole != null)
		{
			java.util.LinkedHashMap localeMap = austin.util.LocaleUtils.getRoleLocalesForCatalog(austinContext, genRole.getRoleId(),-1);
			ret = austin.util.LocaleUtils.getCSVLocaleStringForLocales(localeMap);
		}
		
		return ret;
	}

}
