/*
 * Evaluates its single argument to an entry node and returns the result of that node's getEntry.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.EntryNode;

public class GenGetEntryOperation extends COperation {

  // properties
  protected IOperation m_iopEntryNode = null;

  protected void _init(ArrayList O_IopArguments) throws AustinException {
    m_iopEntryNode = (IOperation) O_IopArguments.get(0);
  }

  protected Object _invoke(HashMap structScriptVariables) throws AustinException {
    // variables
    Object O_Returned = null;

    java.lang.Object O_entryNode = (m_iopEntryNode != null) ? (EntryNode)m_iopEntryNode.invoke(structScriptVariables) : null;
    // The argument must yield a non-null EntryNode; a missing argument operation leaves the node
    // null, and this call then throws a NullPointerException.
    O_Returned = ((EntryNode) O_entryNode).getEntry();

    return O_Returned;
  }
}
