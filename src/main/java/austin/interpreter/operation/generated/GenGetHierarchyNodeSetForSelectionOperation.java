/*
 * Turns a static selection into a CategorySet over that selection's category tree and category
 * ids, using the context from the script variables. For any other selection type, or for a static
 * one with no selection object or no tree, it returns null.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.enum_.gen.SelectionTypeEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.MultiTypeList;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.CategorySet;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.ISelection;
import alsanor.interfaces.IStaticSelection;

public class GenGetHierarchyNodeSetForSelectionOperation extends COperation {

  // properties
  protected IOperation m_iopSelection = null;

  protected void _init(ArrayList O_IopArguments) throws AustinException {
    m_iopSelection = (IOperation) O_IopArguments.get(0);
  }

  protected Object _invoke(HashMap structScriptVariables) throws AustinException {
    // variables
    Object O_Return = null;

    AustinContext ctx = (AustinContext)getVariable( structScriptVariables, ScriptContextEnum.CTX_ENUM.db);
    java.lang.Object O_Selection = (m_iopSelection != null) ? (ISelection)m_iopSelection.invoke(structScriptVariables) : null;

    // The selection argument must be non-null because getType is called on it; only the static
    // selection type goes on.
    if(SelectionTypeEnum.STATICSELECTION_ENUM.db.equals(((ISelection)O_Selection).getType()))
    {
      IStaticSelection selection = (IStaticSelection)((ISelection)O_Selection).getSelection();
      ICategoryTree ctgTree = (null != selection) ? selection.getCategoryTree() : null;
      if(null != selection && null != ctgTree)
      {
        // The selection is fetched again from the argument, its id list is turned into an int
        // array, and the last constructor flag is passed as false.
        MultiTypeList ids = ((IStaticSelection)((ISelection)O_Selection).getSelection()).getCategoryIds();
        O_Return = new CategorySet(ctx, ctgTree, ids.toArrayInt(), false);
      }
    }

    return O_Return;
  }
}
