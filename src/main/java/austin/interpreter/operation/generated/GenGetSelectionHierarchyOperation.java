/*
 * Returns the category tree of a static selection, or null for any other selection type. The type
 * string is compared with the static selection value, and only on a match is the wrapped object
 * cast and its tree returned.
 */
package austin.interpreter.operation.generated;

import austin.enum_.gen.SelectionTypeEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ISelection;
import alsanor.interfaces.IStaticSelection;

public class GenGetSelectionHierarchyOperation extends COperation {

  protected IOperation m_iopSelection = null;

  protected void _init(ArrayList al) throws AustinException {
    this.m_iopSelection = (IOperation)(al.get(0));
  }

  protected Object _invoke(HashMap context) throws AustinException {
    ISelection selection = (null != this.m_iopSelection
        ? (ISelection)this.m_iopSelection.invoke(context) : null);
    /*
     * No hierarchy for dynamic selections
     */
    if (SelectionTypeEnum.STATICSELECTION_ENUM.db.equals(selection.getType())) {
      IStaticSelection statSelection = (IStaticSelection)selection.getSelection();
      return statSelection.getCategoryTree();
    }
    // Dynamic selections, and any other type value, fall through to null.
    return null;
  }
}
