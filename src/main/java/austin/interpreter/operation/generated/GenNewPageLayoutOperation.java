/*
 * Creates a page layout through the context's page manager and names it from the single argument
 * at position 0; an absent argument operation leaves the name set to null.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.page.interfaces.IPageLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Call to Get a New Page Layout.
 */

public class GenNewPageLayoutOperation extends COperation {

  protected IOperation m_iopSPageLayoutName = null;

  protected void _init(ArrayList params)
  throws AustinException {
    m_iopSPageLayoutName = (IOperation)params.get(0);
  }

  protected Object _invoke(HashMap ctxt)
  throws AustinException {

    AustinContext vctx = (AustinContext)getVariable(ctxt, ScriptContextEnum.CTX_ENUM.db);
    String p_name = (m_iopSPageLayoutName != null ? (String)m_iopSPageLayoutName.invoke(ctxt) : null);
    // newPageLayout takes no arguments, so the name is applied to the layout only after the
    // manager has created it.
    IPageLayout layout = vctx.getPageMgr().newPageLayout();
    layout.setName(p_name);
    return layout;
  }
}
