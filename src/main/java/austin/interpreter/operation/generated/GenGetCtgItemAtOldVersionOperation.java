/*
 * Reads an item as it stood at the start version held in the script context: the catalog is
 * reopened at that version and the item is looked up again by its id.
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

import cyvalor.interfaces.IEntry;

public class GenGetCtgItemAtOldVersionOperation extends COperation
{
   protected IOperation m_iopItem = null;
   protected void _init(ArrayList op) throws AustinException {
      m_iopItem = (IOperation)op.get(0);
   }
   protected Object _invoke(HashMap ctx) throws AustinException {

     GenCtgVerVersion startVer = (GenCtgVerVersion) COperation.getVariable(ctx, ScriptContextEnum.START_VER_ENUM.db);
     AustinContext aContext = (AustinContext) COperation.getVariable(ctx, ScriptContextEnum.CTX_ENUM.db);
     IItem item = m_iopItem!=null?(IItem)m_iopItem.invoke(ctx):null;
     // Prints the start version id to standard output on every call.
     System.out.println("startVer = "+startVer.getId());
     IEntry ret = aContext.getCatalogMgr()
     .getCatalogByIdVersion(item.getCatalogId(), startVer.getId())
     .getItemById(item.getId());
     // Whatever getItemById yields, including null, is returned to the script unchanged.
     return ret;
   }
}
