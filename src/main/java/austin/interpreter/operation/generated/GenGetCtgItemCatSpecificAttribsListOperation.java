/*
 * Returns the ordered paths of an item's category-specific attributes, converted for scripts by
 * ScriptUtils.buildHashMapFromArray; the single operand must evaluate to a non-null item.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.IItem;

public class GenGetCtgItemCatSpecificAttribsListOperation extends COperation
{
   protected IOperation m_iopItem = null;
   protected void _init(ArrayList op) throws AustinException {
      m_iopItem = (IOperation)op.get(0);
   }
   protected Object _invoke(HashMap ctx) throws AustinException {
      IItem item = m_iopItem != null ? (IItem) m_iopItem .invoke(ctx) : null;
      ArrayList l = item.getOrderedCategorySpecificAttributePathList();

      return ScriptUtils.buildHashMapFromArray( l );
   }
}
