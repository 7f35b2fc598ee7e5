/*
 * Sets the locale list of a mutable spec from an index-keyed map, checking each locale against the
 * company locales that LocaleUtils returns. The context comes from the global variables; the spec
 * and the map come from the two parameter operations. The list is built in full before
 * spec.setLocales is called. Returns null.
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
import java.util.Set;

import cyvalor.interfaces.IMutableSpec;

public class GenReplaceSpecLocalesOperation extends COperation
{
	// parameters
	protected IOperation m_iopSpec = null;
	protected IOperation m_iopArgLocales = null;

	protected void _init(ArrayList alGIVen)
			throws AustinException
	{
		m_iopSpec = (IOperation) alGIVen.get(0);
		m_iopArgLocales = (IOperation) alGIVen.get(1);
	}

	protected Object _invoke(HashMap hmGlVariables)
			throws AustinException
	{
		int i;
		AustinContext ctx;
		IMutableSpec spec;
		HashMap hmArgLocales = null;
		Set sCompanyLocales;
		ArrayList alLocales;
		Object oCurrentLocale = null;

		//Get parameters
		ctx = (AustinContext) COperation.getVariable(hmGlVariables, ScriptContextEnum.CTX_ENUM.db);
		spec = (IMutableSpec) ((m_iopSpec != null) ? m_iopSpec.invoke(hmGlVariables) : null);
		hmArgLocales = (HashMap) ((m_iopArgLocales != null) ? m_iopArgLocales.invoke(hmGlVariables) : null);

		//Set the locales
		sCompanyLocales = LocaleUtils.getCompanyLocales(ctx);
		alLocales = new ArrayList();
		// Every non-null value must be a company locale, or the call throws before the spec is changed.
		// Duplicates are dropped and first-seen order is kept, so ["en","fr","en"] gives
		// ["en","fr"].
		for(i = 0; i < hmArgLocales.size(); i++)
		{
			// Only keys "0" through size-1 are read, and an absent key or null value is skipped.
			// ArrayList.contains scans the list built so far for each item.
			oCurrentLocale = hmArgLocales.get(Integer.toString(i));
			if ((oCurrentLocale != null) && (! sCompanyLocales.contains(oCurrentLocale)))
				throw new AustinException("Locale " + oCurrentLocale + " is not part of the company locales.");
			else if ((oCurrentLocale != null) && (! alLocales.contains(oCurrentLocale)))
				alLocales.add(oCurrentLocale);
		}

		spec.setLocales(alLocales);
		return null;
	}
}
