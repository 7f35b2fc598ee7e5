/*
 * Evaluates an environment object container argument and returns the hierarchy it holds, as given
 * by getHierarchy.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import elderix.common.EnvObjectContainer;

public class GenGetHierarchyNameToExportOperation extends COperation {

  // properties
  protected IOperation m_iopEnvObjectList = null;

  protected void _init(ArrayList O_IopArguments) throws AustinException {
    m_iopEnvObjectList = (IOperation) O_IopArguments.get(0);
  }

  protected Object _invoke(HashMap structScriptVariables) throws AustinException {
    // variables
    Object O_Returned = null;

    java.lang.Object O_envExport = (m_iopEnvObjectList != null) ? (EnvObjectContainer)m_iopEnvObjectList.invoke(structScriptVariables) : null;
    // The argument must yield a non-null EnvObjectContainer; a missing argument operation leaves
    // it null, and this call then throws. The result is passed back without conversion.
    O_Returned = ((EnvObjectContainer) O_envExport).getHierarchy();

    return O_Returned;
  }
}
