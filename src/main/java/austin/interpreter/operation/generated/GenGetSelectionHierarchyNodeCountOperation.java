/*
 * Counts the categories in a static selection's hierarchy and returns the count as an Integer. A
 * dynamic selection or a null selection gives 0; otherwise the selection is cast to its static
 * form and the size of its category id list is returned.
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

public class GenGetSelectionHierarchyNodeCountOperation extends COperation {

  protected IOperation m_iopSelection = null;

  protected void _init(ArrayList al) throws AustinException {
    this.m_iopSelection = (IOperation)(al.get(0));
  }

  protected Object _invoke(HashMap context) throws AustinException {
    ISelection selection = (null != this.m_iopSelection
        ? (ISelection)this.m_iopSelection.invoke(context) : null);
    int count = 0;
    /*
     * No current nodecount for dynamic selections
     */
    if (null != selection && SelectionTypeEnum.DYNAMICSELECTION_ENUM.db.equals(selection.getType())) {
      // Returns early with the initial count of 0, so the cast below only sees selections that are
      // not dynamic.
      return new Integer(count);
    }
    if (null != selection) {
      IStaticSelection statSelection = (IStaticSelection)selection.getSelection();
      count = statSelection.getCategoryIds().size();
    }
    return new Integer(count);
  }
}
