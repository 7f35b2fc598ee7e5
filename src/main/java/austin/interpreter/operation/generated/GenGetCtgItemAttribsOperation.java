/*
 * Builds a map from each attribute path of an item, in the item's order, to the plain value at
 * that path.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.IItem;

import cyvalor.common.AttrValue;
import cyvalor.interfaces.IEntry;

public class GenGetCtgItemAttribsOperation extends COperation
{
   protected IOperation m_iopItem = null;
   protected void _init(ArrayList op) throws AustinException {
      m_iopItem = (IOperation)op.get(0);
   }
   protected Object _invoke(HashMap ctx) throws AustinException {
      IEntry item = (IItem) (m_iopItem != null ? m_iopItem .invoke(ctx) : null);
      HashMap ret = new HashMap();
      // maps each attribute path to its first value
      ArrayList l = item.getOrderedAttributePathList();
      String attrPath = null;
      for(int i = 0; i < l.size(); i++)
      {
        attrPath = (String)l.get(i);
        ArrayList values = item.getAttributeValuesUsingPath(attrPath);
        // Paths with no values are left out of the map, and for a multi-valued path only the first
        // value is kept, so values [a, b] map the path to a's value.
        if(null!=values&&values.size()>0)
        {
          ret.put(attrPath, (((AttrValue)values.get(0)).getValue()));
        }
      }
      return ret;
   }
}
