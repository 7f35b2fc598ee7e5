/*
 * Evaluates an entry argument and returns its exit value for the workflow step path that the
 * script is currently running in.
 */
package austin.interpreter.operation.generated;

import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IEntry;

public class GenGetExitValueOperation extends COperation {

  // properties
  protected IOperation m_iopEntry = null;

  protected void _init(ArrayList O_IopArguments) throws AustinException {
    m_iopEntry = (IOperation) O_IopArguments.get(0);
  }

  protected Object _invoke(HashMap structScriptVariables) throws AustinException {
    // variables
    Object O_Returned = null;

    java.lang.Object O_Entry = (m_iopEntry != null) ? (IEntry)m_iopEntry.invoke(structScriptVariables) : null;
    // The step path is read straight from the script variables under the current-step key; if that
    // key is absent, null is passed on to getExitValue.
    String sCurrentCtx = (String) structScriptVariables.get(ScriptContextEnum.CURRENT_WORKFLOW_STEPPATH_ENUM.db);
    O_Returned = ((IEntry) O_Entry).getExitValue(sCurrentCtx);

    return O_Returned;
  }
}
