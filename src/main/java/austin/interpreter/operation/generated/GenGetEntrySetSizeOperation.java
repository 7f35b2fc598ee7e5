/*
 * Evaluates an entry-set argument and returns its size boxed as an Integer for the script.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.IEntrySet;

public class GenGetEntrySetSizeOperation extends COperation {

  // properties
  protected IOperation m_iopEntrySet = null;

  protected void _init(ArrayList O_IopArguments) throws AustinException {
    m_iopEntrySet = (IOperation) O_IopArguments.get(0);
  }

  protected Object _invoke(HashMap structScriptVariables) throws AustinException {
    // variables
    Object O_Return = null;

    java.lang.Object O_oEntrySet = (m_iopEntrySet != null) ? (IEntrySet)m_iopEntrySet.invoke(structScriptVariables) : null;
    // The argument must yield a non-null IEntrySet, because getSize is called on it without a null
    // check; a new Integer is created on every call.
    O_Return = new java.lang.Integer(((IEntrySet)O_oEntrySet).getSize());

    return O_Return;
  }
}
