/*
 * Returns the rule of a dynamic selection, or null for other selection types. The selection's type
 * string is compared with the dynamic selection value, and on a match the wrapped selection is
 * cast to its dynamic form and its rule is returned.
 */
package austin.interpreter.operation.generated;

import austin.enum_.gen.SelectionTypeEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.IDynamicSelection;
import alsanor.interfaces.ISelection;

public class GenGetSelectionRuleOperation extends COperation {

  protected IOperation m_iopSelection = null;

  protected void _init(ArrayList al) throws AustinException {
    this.m_iopSelection = (IOperation)(al.get(0));
  }

  protected Object _invoke(HashMap context) throws AustinException {
    ISelection selection = (null != this.m_iopSelection
        ? (ISelection)this.m_iopSelection.invoke(context) : null);
    /*
     * No Rule for static selections
     */
    if (SelectionTypeEnum.DYNAMICSELECTION_ENUM.db.equals(selection.getType())) {
      IDynamicSelection dynSelection = (IDynamicSelection)selection.getSelection();
      return dynSelection.getRule();
    }
    // Any type other than dynamic ends here with null.
    return null;
  }
}
