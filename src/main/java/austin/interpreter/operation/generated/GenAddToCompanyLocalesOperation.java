/*
 * Script operation that adds locales from a script map to the company locale set taken from the
 * security context. It then passes that set, as a CSV string, to
 * LocaleUtils.handleLocalizationTable. The map is read as a list keyed by the strings "0" up to
 * its size minus one.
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

/*
 * This file is auto generated
 *
 */
public class GenAddToCompanyLocalesOperation extends COperation {

    /** object operation parameter 0 :  */
    protected IOperation m_iopCompanyLocales = null;

    /**
     * initialization function
     * 
     */
    protected void _init(ArrayList args)
        throws AustinException
    {
        m_iopCompanyLocales = (IOperation)args.get(0);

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
        HashMap l_args0 = (m_iopCompanyLocales != null) ? (HashMap)m_iopCompanyLocales.invoke(local_variables) : null;

        int hLocales = l_args0.size();
        Set companyLocales = l_context.getSecurityContext().getCompanyLocales();

        for (int i = 0; i < hLocales; i++)
        {
            // Keys are looked up as decimal strings. For example, a map with keys "0", "1" and "3"
            // has size 3, so only "0", "1" and "2" are tried, and the missing "2" is skipped.
            Object objLocale = l_args0.get(String.valueOf(i));

            if (objLocale != null)
            {
                // Entries go into the set returned by the security context. Adding a locale that
                // is already there leaves the Set unchanged.
                companyLocales.add(objLocale);
            }
        }

        // Runs after the loop, with the set's locales as a CSV string, even when the map added
        // nothing.
        LocaleUtils.handleLocalizationTable(l_context,
            LocaleUtils.getCSVLocaleStringForLocales(companyLocales));

        return null;
    }

}
