/*
 * Returns the value of one item attribute addressed by a path that may carry occurrences, or null
 * when the item is missing, the attribute has no value or the catalog does not process that
 * attribute.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.IItem;

import cyvalor.common.AttrValue;
import cyvalor.interfaces.INode;

public class GenGetCtgItemAttribOperation extends COperation
{
   protected IOperation m_iopItem = null;
   protected IOperation m_iopSItemAttribPath = null;
   protected void _init(ArrayList op) throws AustinException {
      m_iopItem = (IOperation)op.get(0);
      m_iopSItemAttribPath = (IOperation)op.get(1);
   }
   protected Object _invoke(HashMap ctx) throws AustinException {
      IItem item = m_iopItem != null ? (IItem) m_iopItem .invoke(ctx) : null;
      String itemAttribPath = m_iopSItemAttribPath != null ? (String) m_iopSItemAttribPath .invoke(ctx) : null;

      AttrValue value = null;
      if(null==item)
      {
         return value;
      }
      // The path is reduced to a plain node path for the catalog's node cache, while the value
      // itself is still read with the full path including occurrences.
      String pathWithOccurence = StringUtils.getNodePathFromPathWithOccurences(itemAttribPath);
      INode attrNode = item.getCatalog().getCachedNodeByPath(
         pathWithOccurence
         );
      boolean bAttr = item.getCatalog().isAttributeToBeProcessed(attrNode);

      value = item.getAttributeValueUsingPath(itemAttribPath);
      if (value==null || !bAttr) return null;
      return value.getValue();
   }
}
