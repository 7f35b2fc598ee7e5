/*
 * Fetches the mutable specs behind a catalog's category specs in one bulk call at the catalog's
 * version, and returns them converted by ScriptUtils.buildHashMapFromArray.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;

public class GenGetCtgCategorySpecsOperation extends COperation
{
   protected IOperation m_iopCtg = null;
   protected void _init(ArrayList op) throws AustinException {
      m_iopCtg = (IOperation)op.get(0);
   }
   protected Object _invoke(HashMap ctx) throws AustinException {
      AustinContext aContext = (AustinContext) COperation.getVariable(ctx, ScriptContextEnum.CTX_ENUM.db);
      ICatalog ctg = m_iopCtg != null ? (ICatalog) m_iopCtg .invoke(ctx) : null;
      String[][] categorySpecs = ctg.getCategorySpecs();
      int[] categorySpecIds = new int[categorySpecs.length];
      for(int i = 0; i < categorySpecIds.length; i++)
      {
        // Column 0 of each row must parse as an integer: rows {"12", ...} and {"7", ...} give ids
        // [12, 7], and a non-numeric id throws NumberFormatException.
        categorySpecIds[i] = Integer.parseInt(categorySpecs[i][0]);
      }
      ArrayList mutableSpecs = aContext.getCatalogMgr()
        .bulkGetMutableSpecs(categorySpecIds, ctg.getVersionId());
      // A null bulk result is passed on as null rather than converted.
      if(mutableSpecs == null)
      {
        return null;
      }
      else
      {
        return ScriptUtils.buildHashMapFromArray(mutableSpecs);
      }
   }
}
