/*
 * Returns an item attribute's value as it stood at the start version in the script context, as a
 * string. The catalog is reopened at that version, the item found again by its id, and the
 * attribute read by node path; a missing item or attribute gives the empty string.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgVerVersion;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.IItem;

import cyvalor.common.AttrValue;
import cyvalor.interfaces.IEntry;

public class GenGetCtgItemAttributeOldValueOperation extends COperation
{
   protected IOperation m_iopItem = null;
   protected IOperation m_iopNodePath = null;
   protected void _init(ArrayList op) throws AustinException {
      m_iopItem = (IOperation)op.get(0);
      m_iopNodePath = (IOperation)op.get(1);
   }
   protected Object _invoke(HashMap ctx) throws AustinException {

      // Both the start version and the database context must be present in the context map, since
      // their methods are called without null checks.
      GenCtgVerVersion startVer = (GenCtgVerVersion) COperation.getVariable(ctx, ScriptContextEnum.START_VER_ENUM.db);
      AustinContext aContext = (AustinContext) COperation.getVariable(ctx, ScriptContextEnum.CTX_ENUM.db);
      IItem item = m_iopItem!=null?(IItem)m_iopItem.invoke(ctx):null;
      String nodePath = m_iopNodePath!=null?(String)m_iopNodePath.invoke(ctx):null;
      IEntry oldItem = (IEntry)aContext.getCatalogMgr()
     .getCatalogByIdVersion(item.getCatalogId(), startVer.getId())
     .getItemById(item.getId());
      // item may not exist at the start version
      if(null==oldItem)
      {
       return "";
      }
      AttrValue attrVal = oldItem.getAttributeValueUsingPath(nodePath);
      return attrVal==null?"":attrVal.toString();
   }
}
