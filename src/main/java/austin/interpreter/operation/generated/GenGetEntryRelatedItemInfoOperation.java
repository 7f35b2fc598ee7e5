/*
 * Looks up an item's primary key and category path through a database query, using the item id and
 * the version of the given entry's container, and returns them as a map. The context comes from
 * the script variables. The result stays null when either id fails validation or the query does
 * not return exactly one row.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;
import austin.util.Checks;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IEntry;

public class GenGetEntryRelatedItemInfoOperation extends COperation {

  // properties
  protected IOperation m_iopEntry = null;
  protected IOperation m_iopOItemId = null;

  protected void _init(ArrayList O_IopArguments) throws AustinException {
    m_iopEntry = (IOperation) O_IopArguments.get(0);
    m_iopOItemId = (IOperation) O_IopArguments.get(1);
  }

  protected Object _invoke(HashMap structScriptVariables) throws AustinException {
    // variables
    java.lang.Object O_Returned = null;

    AustinContext ctx = (AustinContext)getVariable( structScriptVariables, ScriptContextEnum.CTX_ENUM.db);

    IEntry iEntry = (m_iopEntry != null) ? (IEntry)m_iopEntry.invoke(structScriptVariables) : null;

    java.lang.Object oItemIdObj = (m_iopOItemId != null) ? m_iopOItemId.invoke(structScriptVariables) : null;
    // The item id may arrive as an Integer or a Long; any other type, including null, keeps the
    // default id, which must still pass isItemIdValid. A Long is narrowed with intValue, so values
    // beyond int range wrap around.
    int nItemId = Checks.ITEM_ID_DEFAULT_VALUE;
    if(oItemIdObj instanceof java.lang.Integer) nItemId = ((java.lang.Integer) oItemIdObj).intValue();
    if(oItemIdObj instanceof java.lang.Long) nItemId = ((java.lang.Long) oItemIdObj).intValue();

    HashMap oItemInfo2Ret = null;
    int nVID = iEntry.getContainer().getVersionId();

    if( Checks.isItemIdValid(nItemId)
         && Checks.isVersionIdValid(nVID) )
    {
      String itmprimkeyAndCategoryPath[][] = QueryExec.getItmPrimKeyAndCtgName(ctx, ctx.getCompanyId(), ctx.getCompanyId(), nItemId, nVID, nVID);
      if( itmprimkeyAndCategoryPath != null
          && itmprimkeyAndCategoryPath.length == 1  )
      {
        // Only columns 0 and 2 of the single row are read, and column 2 is placed first in the
        // array given to buildHashMapFromArray.
        String sItmprimkeys = itmprimkeyAndCategoryPath[0][0];
        String sCategoryPath = itmprimkeyAndCategoryPath[0][2];
        oItemInfo2Ret = ScriptUtils.buildHashMapFromArray( new String[]{sCategoryPath, sItmprimkeys} );
      }
    }

    return oItemInfo2Ret;
  }
}
