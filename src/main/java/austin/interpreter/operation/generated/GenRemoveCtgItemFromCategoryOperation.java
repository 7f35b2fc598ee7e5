/*
 * Takes an item and a category, in that order, and calls the item's removeFromCategoryMap with the
 * category. Returns null.
 */
package austin.interpreter.operation.generated;

import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategory;
import alsanor.interfaces.IItem;

public class GenRemoveCtgItemFromCategoryOperation extends COperation {
					
protected IOperation m_iopItem = null;
protected IOperation m_iopCategory = null;

				protected void _init(ArrayList al) throws austin.error.AustinException {
					m_iopItem = (IOperation)al.get(0);
	m_iopCategory = (IOperation)al.get(1);
				}

				protected Object _invoke(HashMap hmContext) throws austin.error.AustinException {
					Object objReturn = null;
					
					
	alsanor.interfaces.IItem t_IItem;
IItem _item = null;
t_IItem = m_iopItem==null ? null : (IItem)m_iopItem.invoke(hmContext);
	
	alsanor.interfaces.ICategory t_ICategory;
ICategory _category = null;
t_ICategory = m_iopCategory==null ? null : (ICategory)m_iopCategory.invoke(hmContext);

  
_item = t_IItem;
_category = t_ICategory;


						// The item argument must be non-null. The removal is left entirely to the
						// item, which receives the category as evaluated.
						_item.removeFromCategoryMap(_category);
			
				
				
				
					return objReturn;
				}
			}
