/*
 * Removes the given locales from the company's locale set, turns the remaining set into a CSV
 * string and passes it to LocaleUtils.handleLocalizationTable. The single argument is a map whose
 * keys "0", "1" and so on stand in for list positions.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import austin.util.LocaleUtils;
public class GenRemoveFromCompanyLocalesOperation extends COperation {
					
protected IOperation m_iopCompanyLocales = null;

				protected void _init(ArrayList al) throws austin.error.AustinException {
					m_iopCompanyLocales = (IOperation)al.get(0);
				}

				protected Object _invoke(HashMap hmContext) throws austin.error.AustinException {
					Object objReturn = null;
					
					
	java.util.HashMap t_HashMap;
HashMap _companyLocales = null;
t_HashMap = m_iopCompanyLocales==null ? null : (HashMap)m_iopCompanyLocales.invoke(hmContext);

  
_companyLocales = t_HashMap;


						AustinContext ctx = ((AustinContext)COperation.getVariable(hmContext,ScriptContextEnum.CTX_ENUM.db));
HashMap hm = _companyLocales;
// Keys are read from "0" up to size minus 1, so a map with three entries is read at "0", "1" and
// "2". Entries stored under other keys are not removed, and a missing key yields null. remove is
// called on the set that getCompanyLocales returned.
int ml = hm.size();
java.util.Set<Locale>temp = ctx.getSecurityContext().getCompanyLocales();
for (int j=0;j<ml;j++) {
	Object l1 = hm.get(j+"");
	temp.remove(l1);
}
String newLocalesCSV = austin.util.LocaleUtils.getCSVLocaleStringForLocales(temp);
austin.util.LocaleUtils.handleLocalizationTable(ctx,newLocalesCSV);
			
				
				
				
					return objReturn;
				}
			}
