/*
 * Finds the items of a catalog whose attribute at a node path has a given value and returns them
 * as an item set.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.IItemSet;

public class GenGetCtgItemByAttributeValueOperation extends COperation
{
   protected IOperation m_iopCtg = null;
   protected IOperation m_iopONodePath = null;
   protected IOperation m_iopOValue = null;
   protected void _init(ArrayList op) throws AustinException {
      m_iopCtg = (IOperation)op.get(0);
      m_iopONodePath = (IOperation)op.get(1);
      m_iopOValue = (IOperation)op.get(2);
   }
   protected Object _invoke(HashMap ctx) throws AustinException {
      ICatalog ctg = m_iopCtg != null ? (ICatalog) m_iopCtg .invoke(ctx) : null;
      Object oNodePath = m_iopONodePath != null ? m_iopONodePath .invoke(ctx) : null;
      Object oValue = m_iopOValue != null ? m_iopOValue .invoke(ctx) : null;
      // return itemset !
      IItemSet itemSet = null;

      // Both operands are turned into strings by concatenation, so a number 5 becomes "5" and a
      // null operand becomes "null".
      String sNodePath = ""+oNodePath;
      String sValue = ""+oValue;

      try {
        // The third argument is passed as false; an AustinException from the lookup goes to the
        // caller unchanged.
        itemSet = ctg.getItemSetByAttributeValue(sNodePath,sValue, false);
      } catch (AustinException sqle) {
        throw sqle;
      }
      return itemSet;
   }
}
