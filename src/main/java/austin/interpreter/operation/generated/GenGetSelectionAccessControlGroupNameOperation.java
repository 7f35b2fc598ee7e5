/*
 * Looks up the name of the access control object group assigned to a selection. The selection
 * argument is evaluated and its object group id read; the group row is fetched by that id through
 * the context, and the row's name is returned.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenSecObgObjectGroup;
import austin.gendb.GenSecObgObjectGroupTable;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ISelection;

public class GenGetSelectionAccessControlGroupNameOperation extends COperation {

  protected IOperation m_iopSelection = null;

  protected void _init(ArrayList al) throws AustinException {
    this.m_iopSelection = (IOperation)(al.get(0));
  }

  protected Object _invoke(HashMap context) throws AustinException {
    AustinContext ctx = (AustinContext)COperation.getVariable(context, ScriptContextEnum.CTX_ENUM.db);
    ISelection selection = (null != this.m_iopSelection
        ? (ISelection)this.m_iopSelection.invoke(context) : null);
    int nObjectGroupId = selection.getObjectGroupId();
    String sGroupName = null;
    GenSecObgObjectGroup o = GenSecObgObjectGroupTable.getById(ctx, nObjectGroupId);
    // An id with no group row yields null rather than an error.
    if (null == o) {
      return null;
    } else {
      sGroupName = o.getName();
    }
    return sGroupName;
  }
}
