/*
 * Looks up a catalog entry by primary key and returns it as an item; the catalog and key come from
 * the two operands.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.IItem;

import cyvalor.interfaces.IContainer;

public class GenGetCtgItemByPrimaryKeyOperation extends COperation
{
   protected IOperation m_iopCtg = null;
   protected IOperation m_iopOSku = null;
   protected void _init(ArrayList op) throws AustinException {
      m_iopCtg = (IOperation)op.get(0);
      m_iopOSku = (IOperation)op.get(1);
   }
   protected Object _invoke(HashMap ctx) throws AustinException {
      IContainer cn = m_iopCtg != null ? (ICatalog) m_iopCtg .invoke(ctx) : null;
      Object sku = m_iopOSku != null ? m_iopOSku .invoke(ctx) : null;
      // return item !
      IItem item = null;

      // Concatenation turns the key into a string, so 1001 becomes "1001" and a null key becomes
      // the text "null".
      String psku = ""+sku;
      
      try {
        // The entry is cast to IItem, so the container must hold items.
        item = (IItem)cn.getEntryByPrimaryKey(psku);
      } catch (AustinException sqle) {
        // A failed lookup is passed on to the caller.
        throw sqle;
      }
      return item;
   }
}
