/*
 * Reports how an item's attributes differ between the start and end versions held in the script
 * context. Both versions, the database context and the item are handed to an ItemDifferences
 * object, and its getDifferences result is returned to the script as is.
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

import alsanor.common.ItemDifferences;
import alsanor.interfaces.IItem;

public class GenGetCtgItemAttributesStatusOperation extends COperation
{
   protected IOperation m_iopItem = null;
   protected void _init(ArrayList op) throws AustinException {
      m_iopItem = (IOperation)op.get(0);
   }
   protected Object _invoke(HashMap ctx) throws AustinException {
      GenCtgVerVersion startVer = (GenCtgVerVersion) COperation.getVariable(ctx, ScriptContextEnum.START_VER_ENUM.db);
      // END_VER_ENUM is read only here; the old-value and old-version operations use just the
      // start version.
      GenCtgVerVersion endVer = (GenCtgVerVersion) COperation.getVariable(ctx, ScriptContextEnum.END_VER_ENUM.db);
      AustinContext aContext = (AustinContext) COperation.getVariable(ctx, ScriptContextEnum.CTX_ENUM.db);
      IItem item = m_iopItem != null ? (IItem) m_iopItem .invoke(ctx) : null;
      ItemDifferences itemDiff = new ItemDifferences(aContext, item, startVer, endVer);
      return itemDiff.getDifferences();
   }
}
