/*
 * Removes the given locales from a spec's locale list and stores the shortened list back with
 * setLocales. Arguments are the spec and a map of locales keyed "0", "1" and so on, in list order.
 * Returns null.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IMutableSpec;

public class GenRemoveFromSpecLocalesOperation extends COperation {
					
protected IOperation m_iopSpec = null;
protected IOperation m_iopArgLocales = null;

				protected void _init(ArrayList al) throws austin.error.AustinException {
					m_iopSpec = (IOperation)al.get(0);
	m_iopArgLocales = (IOperation)al.get(1);
				}

				protected Object _invoke(HashMap hmContext) throws austin.error.AustinException {
					Object objReturn = null;
					
					AustinContext ctx = ((AustinContext)COperation.getVariable(hmContext,ScriptContextEnum.CTX_ENUM.db));
	cyvalor.interfaces.IMutableSpec t_IMutableSpec;
IMutableSpec _spec = null;
t_IMutableSpec = m_iopSpec==null ? null : (IMutableSpec)m_iopSpec.invoke(hmContext);
	
	java.util.HashMap t_HashMap;
HashMap _argLocales = null;
t_HashMap = m_iopArgLocales==null ? null : (HashMap)m_iopArgLocales.invoke(hmContext);

  
_spec = t_IMutableSpec;
_argLocales = t_HashMap;


						// The spec's locales are copied into a new ArrayList, so the removals
						// reach the spec only through the later setLocales call.
						ArrayList aleSpecLocales = new ArrayList(_spec.getLocales(ctx));
HashMap hm = _argLocales;
int ml = hm.size();
for (int j=0;j<ml;j++) {
	Object l1 = hm.get(j+"");
	// ArrayList.remove(Object) drops only the first equal entry. A locale that appears twice in
	// the spec keeps one copy after a single removal.
	aleSpecLocales.remove(l1);
}
_spec.setLocales(aleSpecLocales);

			
				
				
				
					return objReturn;
				}
			}
