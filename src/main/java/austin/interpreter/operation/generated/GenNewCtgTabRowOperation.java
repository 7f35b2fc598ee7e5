/*
 * Script operation that creates a catalog tab row for a spec node given by a "/"-separated path.
 * The root name of the path identifies the spec, which is looked up as a mutable spec for the
 * context's company. The node found at the full path supplies the node id. Null is returned when
 * the spec or the node is not found.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.logger.Logger;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.CtgTabRow;

import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

public class GenNewCtgTabRowOperation extends COperation {

  protected IOperation m_iopPath = null;

  protected void _init(ArrayList params) throws AustinException {
    m_iopPath = (IOperation) params.get(0);
  }

  protected Object _invoke(HashMap context) throws AustinException {
    Object returnValue = null;
    AustinContext c_poContext = (AustinContext) COperation.getVariable(context, ScriptContextEnum.CTX_ENUM.db);

    String ctpName = m_iopPath != null ? (String) m_iopPath.invoke(context) : null;

    try {
      // The root segment of the path selects the spec, while the whole path is used below to find
      // the node within that spec.
      String specName = StringUtils.getRootNameFromPath(ctpName, "/");
      ISpec spec = c_poContext.getCatalogMgr().getMutableSpecByName(specName, c_poContext.getCompanyId());
      if (spec != null) {
        INode nd = spec.getINode(ctpName);
        if (null != nd) {
          CtgTabRow tabRow = new CtgTabRow(spec.getId(), nd.getId(), false);
          returnValue = tabRow;
        }
      }
    }
    catch (Exception ex) {
      // Any failure is printed and logged; an AustinException is rethrown as is, and any other
      // exception is wrapped in a RuntimeException, so callers see no checked exception other than
      // AustinException.
      System.out.println("newctgtabrow Exception thrown->" + ex);
      Logger.getLogger("GenNewCtgTabRow").
          error("Exception caught", ex);
      if (ex instanceof AustinException) {
        throw (AustinException) ex;
      }
      throw new RuntimeException(ex);
    }

    return returnValue;
  }
}
