/*
 * Script operation that extends a spec's locale list with locales from a script map and refuses
 * any locale that is not a company locale. The spec's current locales are copied into a new list.
 * Map values under keys "0" to size minus one are checked against the company locales from
 * LocaleUtils, and new ones are appended in order. The list is then set back on the spec. An
 * exception stops the operation before setLocales is called.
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

/*
 * This file is auto generated
 *
 */
public class GenAddToSpecLocalesOperation extends COperation {

    /** object operation parameter 0 :  */
    protected IOperation m_iopSpec = null;

    /** object operation parameter 1 :  */
    protected IOperation m_iopArgLocales = null;

    /**
     * initialization function
     * 
     */
    protected void _init(ArrayList args)
        throws AustinException
    {
        m_iopSpec = (IOperation)args.get(0);
        m_iopArgLocales = (IOperation)args.get(1);

    }

    /**
     * interpreter function
     * 
     */
    protected Object _invoke(HashMap local_variables)
        throws AustinException
    {

        AustinContext l_context = (AustinContext)COperation.getVariable(local_variables,
            ScriptContextEnum.CTX_ENUM.db);
        IMutableSpec l_args0 = (m_iopSpec != null) ? (IMutableSpec)m_iopSpec.invoke(local_variables) : null;
        HashMap l_args1 = (m_iopArgLocales != null) ? (HashMap)m_iopArgLocales.invoke(local_variables) : null;

        Set companyLocales = LocaleUtils.getCompanyLocales(l_context);
        // A new ArrayList is built here, and appends go to it. Duplicates are filtered below with
        // contains.
        ArrayList resulLocales = new ArrayList(l_args0.getLocales(l_context));
        int hLocales = l_args1.size();

        for (int i = 0; i < hLocales; i++)
        {
            Object objLocale = l_args1.get(String.valueOf(i));

            if (objLocale != null && !companyLocales.contains(objLocale))
            {
                // Throws on the first locale that is not a company locale. Locales accepted before
                // it were only added to this local list, which is not passed to setLocales.
                throw new AustinException("Locale " + objLocale + " is not part of the company locales.");
            }
            else if (objLocale != null && companyLocales.contains(objLocale) &&
                (!resulLocales.contains(objLocale)))
            {
                // Example: current locales [en, fr] and map {"0": "fr", "1": "de"}, with de a
                // company locale, give [en, fr, de].
                resulLocales.add(objLocale);
            }
        }

        l_args0.setLocales(resulLocales);

        return null;
    }

}
