/*
 * Returns how many items a selection holds, as an Integer. The selection argument is evaluated on
 * each call and the size of its item id source is boxed, so an empty source gives 0.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ISelection;

public class GenGetSelectionItemCountOperation extends COperation {

  protected IOperation m_iopSelection = null;

  protected void _init(ArrayList al) throws AustinException {
    this.m_iopSelection = (IOperation)(al.get(0));
  }

  protected Object _invoke(HashMap context) throws AustinException {
    ISelection selection = (null != this.m_iopSelection
        ? (ISelection)this.m_iopSelection.invoke(context) : null);
    return new Integer(selection.getItemIdSource().size());
  }
}
