/*
 * Joins the locales of an attribute group into a string separated by a comma and a space. The
 * group comes from the single operand, and its locales are read through the current context. An
 * absent group gives the empty string.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenGetLocalesOfAttrGroupOperation extends COperation
{
	protected IOperation	m_iopAttrGroup	= null;

	protected void _init(ArrayList inputParams) throws AustinException
	{
		m_iopAttrGroup = (IOperation) inputParams.get(0);
	}

	protected Object _invoke(HashMap scriptContext) throws AustinException
	{
		AustinContext austinContext = (AustinContext) getVariable(scriptContext, ScriptContextEnum.CTX_ENUM.db);
		cyvalor.interfaces.IAttrGroup iAttrGroup = null;
		String localeCSV = "";

		if (m_iopAttrGroup != null)
			iAttrGroup = (cyvalor.interfaces.IAttrGroup) m_iopAttrGroup.invoke(scriptContext);
		if (iAttrGroup == null)
			return localeCSV;
		
		java.util.Locale locale;
		String locStr;
		boolean firstLocale = true;
		for(java.util.Iterator localeIt = iAttrGroup.getLocales(austinContext).iterator(); localeIt.hasNext();)
		{
			locale = (java.util.Locale) localeIt.next();
			locStr = locale.toString();
			// Locales whose string form is empty are skipped and do not take the first position:
			// for en_US, an empty locale and de, the result is "en_US, de".
			if(locStr != null && locStr.length() > 0)
			{
				// The separator is written before every kept locale except the first, so there is
				// never a leading or trailing comma.
				localeCSV += (firstLocale ? "" : ", ") + locStr;
				firstLocale = false;
			}
		}
		return localeCSV;
	}
}
