/*
 * Removes an item spec, given by name, from a category. The catalog manager of the db context
 * turns the name into a spec id, and the category drops that id with removeItemSpecById. Arguments
 * are the category and the spec name. Returns null.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategory;

public class GenRemoveItemSecondarySpecFromCategoryOperation extends COperation {
					
protected IOperation m_iopCategory = null;
protected IOperation m_iopSSpecName = null;

				protected void _init(ArrayList al) throws austin.error.AustinException {
					m_iopCategory = (IOperation)al.get(0);
	m_iopSSpecName = (IOperation)al.get(1);
				}

				protected Object _invoke(HashMap hmContext) throws austin.error.AustinException {
					Object objReturn = null;
					
					AustinContext ctx = ((AustinContext)COperation.getVariable(hmContext,ScriptContextEnum.CTX_ENUM.db));
	alsanor.interfaces.ICategory t_ICategory;
ICategory _category = null;
t_ICategory = m_iopCategory==null ? null : (ICategory)m_iopCategory.invoke(hmContext);
	
	java.lang.String t_String;
String _sSpecName = null;
t_String = m_iopSSpecName==null ? null : (String)m_iopSSpecName.invoke(hmContext);

  
_category = t_ICategory;
_sSpecName = t_String;


						int iSpecNoToBeRemoved;
// No not-found check is made here, so the category receives whatever id the lookup yields for the
// name.
iSpecNoToBeRemoved = ctx.getCatalogMgr().getSpecIdByName(_sSpecName);
_category.removeItemSpecById(iSpecNoToBeRemoved);

				
				
				
					return objReturn;
				}
			}
