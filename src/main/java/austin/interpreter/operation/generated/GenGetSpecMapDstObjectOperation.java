/*
 * Returns the destination object of a spec map. The spec map argument is evaluated against the
 * context on each invoke and must yield an ISpecMap, whose getDstObject result is returned
 * unchanged.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ISpecMap;

public class GenGetSpecMapDstObjectOperation extends COperation {

  protected IOperation m_iopSpecmap = null;

  protected void _init(ArrayList al) throws AustinException {
    this.m_iopSpecmap = (IOperation)(al.get(0));
  }

  protected Object _invoke(HashMap context) throws AustinException {
    ISpecMap sm = (null != this.m_iopSpecmap
        ? (ISpecMap)this.m_iopSpecmap.invoke(context) : null);
    return sm.getDstObject();
  }
}
