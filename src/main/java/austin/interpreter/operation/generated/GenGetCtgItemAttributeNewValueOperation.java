/*
 * Returns an item attribute's current value at a node path as a string, the same form the
 * old-value operation returns, with the empty string when the attribute has no value.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.IItem;

import cyvalor.common.AttrValue;

public class GenGetCtgItemAttributeNewValueOperation extends COperation
{
   protected IOperation m_iopItem = null;
   protected IOperation m_iopNodePath = null;
   protected void _init(ArrayList op) throws AustinException {
      m_iopItem = (IOperation)op.get(0);
      m_iopNodePath = (IOperation)op.get(1);
   }
   protected Object _invoke(HashMap ctx) throws AustinException {
      IItem item = m_iopItem!=null?(IItem)m_iopItem.invoke(ctx):null;
      String nodePath = m_iopNodePath!=null?(String)m_iopNodePath.invoke(ctx):null;
      AttrValue attrVal = item.getAttributeValueUsingPath(nodePath);
      // The AttrValue's toString is used rather than getValue, so the result is always a string.
      return attrVal==null?"":attrVal.toString();
   }
}
