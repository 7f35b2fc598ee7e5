/*
 * Evaluates an entry argument and returns its ordered flat secondary entry nodes as a HashMap
 * built by ScriptUtils.buildHashMapFromArray.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IEntry;

public class GenGetFlatSecondaryEntryNodesOperation extends COperation {

  // properties
  protected IOperation m_iopEntry = null;

  protected void _init(ArrayList O_IopArguments) throws AustinException {
    m_iopEntry = (IOperation) O_IopArguments.get(0);
  }

  protected Object _invoke(HashMap structScriptVariables) throws AustinException {
    // variables
    HashMap oMap = new HashMap();

    // A missing argument operation yields a null entry, which the check below handles.
    IEntry entry = (m_iopEntry != null) ? (IEntry)m_iopEntry.invoke(structScriptVariables) : null;

    if( null != entry )
    {
      ArrayList oEntryNodeList = entry.getOrderedFlatSecondaryEntryNodes();
      if( null != oEntryNodeList )
      {
        oMap = ( oEntryNodeList != null ? ScriptUtils.buildHashMapFromArray(oEntryNodeList) : null );
      }
    }

    return oMap;
  }
}
