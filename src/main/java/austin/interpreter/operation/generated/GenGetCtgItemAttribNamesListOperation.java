/*
 * Returns the names of an item's attribute nodes, in order, converted for scripts by
 * ScriptUtils.buildHashMapFromArray.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.IItem;

import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.INode;

public class GenGetCtgItemAttribNamesListOperation extends COperation
{
   protected IOperation m_iopItem = null;
   protected IOperation m_iopCsa = null;
   protected void _init(ArrayList op) throws AustinException {
      m_iopItem = (IOperation)op.get(0);
      if(op.size() > 1)
      {
          m_iopCsa = (IOperation)op.get(1);
      }
   }
   protected Object _invoke(HashMap ctx) throws AustinException {
      IEntry item = (IItem) (m_iopItem != null ? m_iopItem .invoke(ctx) : null);
      Boolean cso = m_iopCsa != null ? (Boolean) m_iopCsa .invoke(ctx) : null;
      ArrayList l = null;
      // With no second operand, or a null or true flag, the nodes come from the item itself; false
      // takes them from the spec of the item's container instead.
      if(null==cso||cso)
      {
        l = item.getOrderedAttributeNodeList();
      }
      else
      {
        l = item.getContainer().getSpec().getOrderedAttributeNodeList();
      }
      String[] sla = new String[l.size()];
      // Each element is cast to INode, so the list must hold only nodes; the names keep the list's
      // order.
      for(int i = 0; i < sla.length; i++)
      {
        sla[i] = ((INode)l.get(i)).getName();
      }
      return ScriptUtils.buildHashMapFromArray(sla);
   }
}
