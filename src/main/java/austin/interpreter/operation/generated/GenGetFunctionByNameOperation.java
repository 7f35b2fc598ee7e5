/*
 * Evaluates a script argument and a function-name argument, then returns the function that the
 * script resolves for that name through getFunctionFromAlias.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.engine.Script;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenGetFunctionByNameOperation extends COperation {

  // properties
  protected IOperation m_iopScript = null;
  protected IOperation m_iopSFunctionName = null;

  protected void _init(ArrayList O_IopArguments) throws AustinException {
    m_iopScript = (IOperation) O_IopArguments.get(0);
    m_iopSFunctionName = (IOperation) O_IopArguments.get(1);
  }

  protected Object _invoke(HashMap structScriptVariables) throws AustinException {
    // variables
    Object arrlet = null;

    java.lang.Object O_scriptlet = (m_iopScript != null) ? (Script)m_iopScript.invoke(structScriptVariables) : null;
    java.lang.Object O_functionName = (m_iopSFunctionName != null) ? (String)m_iopSFunctionName.invoke(structScriptVariables) : null;
    // The script must be non-null, and the name argument must yield a String or null, since both
    // are cast and the script is dereferenced without a check.
    arrlet = ((Script) O_scriptlet).getFunctionFromAlias((String) O_functionName);

    return arrlet;
  }
}
