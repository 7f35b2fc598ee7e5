/*
 * Script operation that builds a dynamic selection on a catalog from a name and a selection
 * expression. _init takes the catalog, name and expression sub-operations by position, and _invoke
 * evaluates them. It then delegates to the catalog manager's buildDynamicSelection together with
 * the current AustinContext and returns the result.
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

public class GenNewAdvancedSelectionOperation extends COperation {

  protected IOperation m_iopCtg = null;
  protected IOperation m_iopSName = null;
  protected IOperation m_iopSExpr = null;

  protected void _init(ArrayList params) throws AustinException {
    m_iopCtg = (IOperation) params.get(0);
    m_iopSName = (IOperation) params.get(1);
    m_iopSExpr = (IOperation) params.get(2);
  }

  /**
   * The AustinContext is read from the script variable map under the CTX key; it supplies both the
   * catalog manager and the first argument of the build call.
   */
  protected Object _invoke(HashMap context) throws AustinException {
    Object returnValue = null;
    AustinContext c_poContext = (AustinContext) COperation.getVariable(context, ScriptContextEnum.CTX_ENUM.db);

    ICatalog pviCatalog = m_iopCtg != null ? (ICatalog) m_iopCtg.invoke(context) : null;
    String pvsSelectionName = m_iopSName != null ? (String) m_iopSName.invoke(context) : null;
    String pvsSelectionExpr = m_iopSExpr != null ? (String) m_iopSExpr.invoke(context) : null;


    returnValue= c_poContext.getCatalogMgr().buildDynamicSelection(c_poContext,
                                                                   pviCatalog,
                                                                   pvsSelectionName,
                                                                   pvsSelectionExpr);

    return returnValue;
  }
}
