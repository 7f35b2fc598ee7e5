/*
 * Lists an item's categories for a script, optionally limited to one category tree, and returns
 * them through ScriptUtils.buildHashMapFromArray.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.IItem;

public class GenGetCtgItemAllCategoriesOperation extends COperation
{
   protected IOperation m_iopItem = null;
   protected IOperation m_iopCtr = null;
   protected void _init(ArrayList op) throws AustinException {
      m_iopItem = (IOperation)op.get(0);
      // The tree operand is optional; with a single operand m_iopCtr stays null.
      if(op.size() > 1)
      {
          m_iopCtr = (IOperation)op.get(1);
      }
   }
   protected Object _invoke(HashMap ctx) throws AustinException
   {
      IItem item = m_iopItem != null ? (IItem) m_iopItem .invoke(ctx) : null;
      ICategoryTree ctr = m_iopCtr != null ? (ICategoryTree) m_iopCtr.invoke(ctx) : null;
      ArrayList categoryList = null;
      // When the tree operand is missing or evaluates to null, every category of the item is
      // returned; otherwise only those in the tree with that id.
      if (ctr != null)
      {
          categoryList = item.getCategoriesForCategoryTreeId(ctr.getId());
      } else
      {
          categoryList = item.getCategories();
      }

      return ScriptUtils.buildHashMapFromArray( categoryList );
   }
}
