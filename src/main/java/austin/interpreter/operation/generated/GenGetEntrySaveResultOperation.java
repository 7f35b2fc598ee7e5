/*
 * Evaluates an entry argument and maps its numeric save result to an upper-case text label for the
 * script.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IEntry;

public class GenGetEntrySaveResultOperation extends COperation {

  // properties
  protected IOperation m_iopEntry = null;

  protected void _init(ArrayList O_IopArguments) throws AustinException {
    m_iopEntry = (IOperation) O_IopArguments.get(0);
  }

  protected Object _invoke(HashMap structScriptVariables) throws AustinException {
    // variables
    String strRet = null;

    // The argument must yield a non-null IEntry, because getSaveResult is called on it directly.
    java.lang.Object O_Entry = (m_iopEntry != null) ? (IEntry)m_iopEntry.invoke(structScriptVariables) : null;
    // save result codes: 0 = added, 1 = deleted, 2 = modified
    switch (((IEntry)O_Entry).getSaveResult()) {
    case 0:
      strRet = "ADDED"; 
      break;
    case 1:
      strRet = "DELETED";
      break;
    case 2:
      strRet = "MODIFIED";
      break;
    // Any code outside the three known ones ends here, so once the entry is non-null the method
    // never returns null.
    default: 
      strRet = "UNKNOWN";
    }

    return strRet;
  }
}
