/*
 * Reads the context from the global variables and collects the non-null values of an index-keyed
 * map parameter into a set. It turns the set into a CSV locale string with LocaleUtils and passes
 * that string, with the context, to LocaleUtils.handleLocalizationTable. Returns null.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.LocaleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class GenReplaceCompanyLocalesOperation extends COperation
{
	// parameters
	protected IOperation
		m_iopCompanyLocales = null;

	protected void _init(ArrayList alGIVen)
		throws AustinException
	{
		m_iopCompanyLocales = (IOperation) alGIVen.get(0);
	}

	protected Object _invoke(HashMap hmGlVariables)
			throws AustinException
	{
		int i;
		AustinContext ctx;
		HashMap hmCompanyLocales = null;
		Set sCompanyLocales = null;
		Object oCompanyLocale = null;

		//Get parameter/s.
		ctx = (AustinContext) COperation.getVariable(hmGlVariables, ScriptContextEnum.CTX_ENUM.db);
		hmCompanyLocales = (HashMap) ((m_iopCompanyLocales != null) ? m_iopCompanyLocales.invoke(hmGlVariables) : null);

		//Collect the non-null array items into a set
		sCompanyLocales = new HashSet(hmCompanyLocales.size());
		// Only keys "0" up to size-1 are read. The HashSet drops duplicates and keeps no order, so
		// {"0":"en","1":"fr","2":"en"} gives the set {en, fr}.
		for(i = 0; i < hmCompanyLocales.size(); i++)
		{
			if ((oCompanyLocale = hmCompanyLocales.get(Integer.toString(i))) != null)
				sCompanyLocales.add(oCompanyLocale);
		}

		LocaleUtils.handleLocalizationTable(ctx, LocaleUtils.getCSVLocaleStringForLocales(sCompanyLocales));
		return null;
	}
}
