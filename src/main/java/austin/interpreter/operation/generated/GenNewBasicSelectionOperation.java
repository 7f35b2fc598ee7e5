/*
 * Script operation that builds a static selection on a catalog. _init takes the catalog and
 * selection-name sub-operations, and _invoke evaluates them and delegates to the catalog manager's
 * buildStaticSelection, returning its result; unlike the dynamic variant, it takes no expression
 * argument.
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

public class GenNewBasicSelectionOperation extends COperation {

  protected IOperation m_iopCtg = null;
  protected IOperation m_iopSName = null;

  protected void _init(ArrayList params) throws AustinException {
    m_iopCtg = (IOperation) params.get(0);
    m_iopSName = (IOperation) params.get(1);
  }

  protected Object _invoke(HashMap context) throws AustinException {
    Object returnValue = null;
    AustinContext c_poContext = (AustinContext) COperation.getVariable(context, ScriptContextEnum.CTX_ENUM.db);

    ICatalog pviCatalog = m_iopCtg != null ? (ICatalog) m_iopCtg.invoke(context) : null;
    String pvsSelectionName = m_iopSName != null ? (String) m_iopSName.invoke(context) : null;


    // Both evaluated values are passed through as they come, including null when a sub-operation
    // is absent or returns null.
    returnValue= c_poContext.getCatalogMgr().buildStaticSelection(c_poContext,
                                                                  pviCatalog,
                                                                  pvsSelectionName);

    return returnValue;
  }
}
