/*
 * Script operation that creates a new item in a catalog chosen by its first argument. It then
 * enables every attribute on the item and returns it. All three arguments are optional.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;

import cyvalor.interfaces.IEntry;

public class GenNewCtgItemOperation extends COperation {

  protected IOperation m_iopObj = null;
  protected IOperation m_iopBRunEntryBuildScript = null;
  protected IOperation m_iopBBuildNonPersisted = null;

  protected void _init(ArrayList params) throws AustinException {
    // Positions: 0 is the catalog or its name, 1 whether to run the entry build script, 2 whether
    // to build a non-persisted item; absent positions leave their field null.
    if (params.size() > 0) {
      m_iopObj = (IOperation) params.get(0);
    }
    if (params.size() > 1) {
      m_iopBRunEntryBuildScript = (IOperation) params.get(1);
    }
    if (params.size() > 2) {
      m_iopBBuildNonPersisted = (IOperation) params.get(2);
    }
  }

  protected Object _invoke(HashMap context) throws AustinException {
    Object returnValue = null;
    AustinContext c_poContext = (AustinContext) COperation.getVariable(context, ScriptContextEnum.CTX_ENUM.db);

    java.lang.Object obj = m_iopObj != null ? m_iopObj.invoke(context) : null;
    Boolean bRunEntryBuildScript = m_iopBRunEntryBuildScript != null ? (Boolean) m_iopBRunEntryBuildScript.invoke(context) : null;
    Boolean bBuildNonPersisted = m_iopBBuildNonPersisted != null ? (Boolean) m_iopBBuildNonPersisted.invoke(context) : null;

    ICatalog catalog = null;
    // With no catalog argument, the catalog stored in the script context under the CTG key is
    // used; a String is looked up by name, and an ICatalog is used directly.
    if (obj == null) {
      catalog = (ICatalog) getVariable(context, ScriptContextEnum.CTG_ENUM.db);
    }
    else if (obj instanceof ICatalog) {
      catalog = (ICatalog) obj;
    }
    else if (obj instanceof String) {
      catalog = c_poContext.getCatalogMgr().getCatalogByName( (String) obj);
    }

    // Both flags default to true when absent; for example, a call with only the catalog argument
    // results in newItem(true, true).
    IEntry entry = catalog.newItem(bRunEntryBuildScript != null ? bRunEntryBuildScript.booleanValue() : true,
                                   bBuildNonPersisted != null ? bBuildNonPersisted.booleanValue() : true);
    entry.setEnabledForAllAttributes(true);

    returnValue = entry;

    return returnValue;
  }
}
