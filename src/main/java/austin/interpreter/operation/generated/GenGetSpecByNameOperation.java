/*
 * Fetches a mutable spec by name from the catalog manager, scoped to the company id of the
 * AustinContext found in the script context. The name argument is evaluated on each invoke and
 * passed on unchanged.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenGetSpecByNameOperation extends COperation {

  protected IOperation m_iopSName = null;

  protected void _init(ArrayList al) throws AustinException {
    this.m_iopSName = (IOperation)(al.get(0));
  }

  protected Object _invoke(HashMap context) throws AustinException {
    AustinContext ctx = (AustinContext)COperation.getVariable(context, ScriptContextEnum.CTX_ENUM.db);
    String sName = (null != this.m_iopSName
        ? (String)this.m_iopSName.invoke(context) : null);
    return ctx.getCatalogMgr().getMutableSpecByName(sName, ctx.getCompanyId());
  }
}
