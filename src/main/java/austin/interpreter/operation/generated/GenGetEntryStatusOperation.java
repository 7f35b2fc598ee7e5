/*
 * Evaluates an entry argument and returns whatever that entry's getStatus reports, unchanged.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IEntry;

public class GenGetEntryStatusOperation extends COperation {

  // properties
  protected IOperation m_iopEntry = null;

  protected void _init(ArrayList O_IopArguments) throws AustinException {
    m_iopEntry = (IOperation) O_IopArguments.get(0);
  }

  protected Object _invoke(HashMap structScriptVariables) throws AustinException {
    // variables
    Object O_Returned = null;

    java.lang.Object O_Entry = (m_iopEntry != null) ? (IEntry)m_iopEntry.invoke(structScriptVariables) : null;
    // A missing argument operation leaves the entry null, so the script must always pass an entry;
    // this call has no null guard.
    O_Returned = ((IEntry) O_Entry).getStatus();

    return O_Returned;
  }
}
