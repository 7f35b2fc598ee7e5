/*
 * Evaluates an entry-node argument and a path-string argument, then asks the node for the entry
 * nodes under that path. It returns them as a HashMap built by ScriptUtils.buildHashMapFromArray,
 * so the script gets a map instead of an array.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.EntryNode;

public class GenGetEntryNodesOperation extends COperation {

  // properties
  protected IOperation m_iopEntryNode = null;
  protected IOperation m_iopSPath = null;

  protected void _init(ArrayList O_IopArguments) throws AustinException {
    m_iopEntryNode = (IOperation) O_IopArguments.get(0);
    m_iopSPath = (IOperation) O_IopArguments.get(1);
  }

  protected Object _invoke(HashMap structScriptVariables) throws AustinException {
    // variables
    Object O_Returned = null;

    java.lang.Object O_root = (m_iopEntryNode != null) ? (EntryNode)m_iopEntryNode.invoke(structScriptVariables) : null;
    java.lang.Object O_path = (m_iopSPath != null) ? (String)m_iopSPath.invoke(structScriptVariables) : null;
    // Both arguments must evaluate to values of the cast types, and the root node must be
    // non-null, because getEntryNodes is called on it without a check.
    O_Returned = ScriptUtils.buildHashMapFromArray(((EntryNode) O_root).getEntryNodes((String) O_path));

    return O_Returned;
  }
}
