/*
 * Builds a catalog view for a script: _init keeps the container and view-name operations from
 * argument positions 0 and 1, and _invoke evaluates them against the context map and passes both,
 * with the context's AustinContext, to CtgView in item-edit mode with an empty attribute map.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.CatalogViewEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.CtgView;

import cyvalor.interfaces.IContainer;

/**
 * Call to Get a New CtgView.
 */

public class GenNewCtgViewOperation extends COperation {

  protected IOperation m_iopContainer = null;
  protected IOperation m_iopSViewName = null;

  protected void _init(ArrayList params)
  throws AustinException {
    m_iopContainer = (IOperation)params.get(0);
    m_iopSViewName = (IOperation)params.get(1);
  }

  protected Object _invoke(HashMap ctxt)
  throws AustinException {

    AustinContext vctx = (AustinContext)getVariable(ctxt, ScriptContextEnum.CTX_ENUM.db);
    // A null argument operation gives a null value here instead of an error, and the same holds
    // for the view name.
    IContainer p_container_manufacturer = (m_iopContainer != null ? (IContainer)m_iopContainer.invoke(ctxt) : null);
    String p_new_view_name = (m_iopSViewName != null ? (String)m_iopSViewName.invoke(ctxt) : null);
    return new CtgView(vctx,p_new_view_name,p_container_manufacturer,CatalogViewEnum.ITEM_EDIT_ENUM,null,new HashMap());
  }
}
