/*
 * Builds a set of items or categories from a container and a map of primary keys, choosing the
 * path by the container's runtime type. A catalog goes to the catalog manager's getItemSet with
 * the map's values as keys. Any other container is treated as a category tree and passed to
 * CategorySet.getCategorySetForPrimaryKeys with the keys as a list. The third argument, a Boolean
 * flag, is forwarded to both calls.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import alsanor.common.CategorySet;
import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;

import cyvalor.interfaces.IContainer;

public class GenGetEntrySetForPrimaryKeysOperation extends COperation {

  // properties
  protected IOperation m_iopContainer = null;
  protected IOperation m_iopPkeys = null;
  protected IOperation m_iopB = null;

  protected void _init(ArrayList O_IopArguments) throws AustinException {
    m_iopContainer = (IOperation) O_IopArguments.get(0);
    m_iopPkeys = (IOperation) O_IopArguments.get(1);
    m_iopB = (IOperation) O_IopArguments.get(2);
  }

  protected Object _invoke(HashMap structScriptVariables) throws AustinException {
    // variables
    Object O_Return = null;

    AustinContext ctx = (AustinContext)getVariable( structScriptVariables, ScriptContextEnum.CTX_ENUM.db);
    java.lang.Object O_ctgTree = (m_iopContainer != null) ? (IContainer)m_iopContainer.invoke(structScriptVariables) : null;
    java.lang.Object O_itmpkeys = (m_iopPkeys != null) ? (HashMap)m_iopPkeys.invoke(structScriptVariables) : null;
    java.lang.Object O_bKeepRuleInfo = (m_iopB != null) ? (Boolean)m_iopB.invoke(structScriptVariables) : null;

    if( O_ctgTree instanceof ICatalog )
    {
      // Only the values of the incoming map are used, each stored as a key with a null value, so
      // duplicate values collapse into one key; a null map leaves this key map empty.
      HashMap sPriKey = new HashMap();
      HashMap ItmPriKeys = ((HashMap) O_itmpkeys);
      if(ItmPriKeys != null){
        Collection values = ((HashMap) O_itmpkeys).values();
        Iterator it = values.iterator();
        while(it.hasNext())
        {
          String strValue = (String)it.next();
          sPriKey.put(strValue,null);
        }
      }
      // The flag is unboxed here, so the third argument must evaluate to a non-null Boolean.
      O_Return = ctx.getCatalogMgr().getItemSet((ICatalog) O_ctgTree, sPriKey, ((Boolean) O_bKeepRuleInfo).booleanValue());
    }
    else
    {
      ArrayList arrItemPriKey = ScriptUtils.buildArrayListFromHashMap(((HashMap) O_itmpkeys));
      CategorySet catSet = CategorySet.getCategorySetForPrimaryKeys(ctx, (ICategoryTree) O_ctgTree, arrItemPriKey, ((Boolean) O_bKeepRuleInfo));
      O_Return = catSet;
    }
    return O_Return;
  }
}
