/*
 * Removes locales, given as a comma-separated string, from an attribute group and then saves the
 * group. Arguments are the group and the CSV string. Returns null.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.LocaleUtils;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IAttrGroup;

public class GenRemoveLocalesFromAttrGroupOperation extends COperation {
					
protected IOperation m_iopAttrGroup = null;
protected IOperation m_iopLocalesCSVString = null;

				protected void _init(ArrayList al) throws austin.error.AustinException {
					m_iopAttrGroup = (IOperation)al.get(0);
	m_iopLocalesCSVString = (IOperation)al.get(1);
				}

				protected Object _invoke(HashMap hmContext) throws austin.error.AustinException {
					Object objReturn = null;
					
					AustinContext ctx = ((AustinContext)COperation.getVariable(hmContext,ScriptContextEnum.CTX_ENUM.db));
	cyvalor.interfaces.IAttrGroup t_IAttrGroup;
IAttrGroup _attrGroup = null;
t_IAttrGroup = m_iopAttrGroup==null ? null : (IAttrGroup)m_iopAttrGroup.invoke(hmContext);
	
	java.lang.String t_String;
String _localesCSVString = null;
t_String = m_iopLocalesCSVString==null ? null : (String)m_iopLocalesCSVString.invoke(hmContext);

  
_attrGroup = t_IAttrGroup;
_localesCSVString = t_String;


						// LocaleUtils parses the CSV string into locales before the removal. save
						// runs after removeLocales so that it writes the group with the change
						// applied, and the db context is passed to both calls.
						_attrGroup.removeLocales(ctx,LocaleUtils.getLocalesFromCSVLocaleString(_localesCSVString));
_attrGroup.save(ctx);
			
				
				
				
					return objReturn;
				}
			}
