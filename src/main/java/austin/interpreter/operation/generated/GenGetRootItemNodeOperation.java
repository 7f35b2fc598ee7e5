/*
 * Evaluates its single argument to an item and returns that item's master node. The argument
 * operation is captured once at init and evaluated again against the caller's context map on every
 * invoke.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.IItem;

public class GenGetRootItemNodeOperation extends COperation {

  protected IOperation m_iopItem = null;

  protected void _init(ArrayList al) throws AustinException {
    this.m_iopItem = (IOperation)(al.get(0));
  }

  protected Object _invoke(HashMap context) throws AustinException {
    AustinContext ctx = (AustinContext)COperation.getVariable(context, ScriptContextEnum.CTX_ENUM.db);
    IItem item = (null != this.m_iopItem
        ? (IItem)this.m_iopItem.invoke(context) : null);
    // The argument is expected to yield an item, and its master node is returned unchanged.
    return item.getMasterNode();
  }
}
