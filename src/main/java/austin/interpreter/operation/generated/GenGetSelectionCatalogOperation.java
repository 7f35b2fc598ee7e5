/*
 * Returns the catalog a selection belongs to. The single argument is evaluated against the context
 * on each call and must yield a selection, whose getCatalog result is returned as is.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ISelection;

public class GenGetSelectionCatalogOperation extends COperation {

  protected IOperation m_iopSelection = null;

  protected void _init(ArrayList al) throws AustinException {
    this.m_iopSelection = (IOperation)(al.get(0));
  }

  protected Object _invoke(HashMap context) throws AustinException {
    ISelection selection = (null != this.m_iopSelection
        ? (ISelection)this.m_iopSelection.invoke(context) : null);
    return selection.getCatalog();
  }
}
