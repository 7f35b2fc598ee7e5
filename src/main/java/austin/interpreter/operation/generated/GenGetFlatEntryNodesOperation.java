/*
 * Evaluates an entry argument and returns its ordered flat list of entry nodes, converted to a
 * HashMap through ScriptUtils.buildHashMapFromArray.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IEntry;

public class GenGetFlatEntryNodesOperation extends COperation {

  // properties
  protected IOperation m_iopEntry = null;

  protected void _init(ArrayList O_IopArguments) throws AustinException {
    m_iopEntry = (IOperation) O_IopArguments.get(0);
  }

  protected Object _invoke(HashMap structScriptVariables) throws AustinException {
    // variables
    HashMap oMap = new HashMap();

    IEntry iEntry = (null != m_iopEntry) ? (IEntry) m_iopEntry.invoke(structScriptVariables) : null;

    if( null != iEntry )
    {
      ArrayList oEntryNodeList = iEntry.getOrderedFlatEntryNodes();
      if( null != oEntryNodeList )
      {
        oMap = ScriptUtils.buildHashMapFromArray(oEntryNodeList);
      }
    }

    return oMap;
  }
}
