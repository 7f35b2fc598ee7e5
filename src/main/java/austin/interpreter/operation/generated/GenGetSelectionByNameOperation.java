/*
 * Fetches a selection by name from the catalog manager of the AustinContext held in the script
 * context map. The name argument is evaluated on each invoke, so it may come from any expression,
 * and it is passed on unchanged.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenGetSelectionByNameOperation extends COperation {

  protected IOperation m_iopSName = null;

  protected void _init(ArrayList al) throws AustinException {
    this.m_iopSName = (IOperation)(al.get(0));
  }

  protected Object _invoke(HashMap context) throws AustinException {
    AustinContext ctx = (AustinContext)COperation.getVariable(context, ScriptContextEnum.CTX_ENUM.db);
    String sName = (null != this.m_iopSName
        ? (String)this.m_iopSName.invoke(context) : null);
    return ctx.getCatalogMgr().getSelectionByName(sName);
  }
}
