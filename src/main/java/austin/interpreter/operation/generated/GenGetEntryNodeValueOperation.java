/*
 * Evaluates one argument operation to an entry node and returns the plain value held inside that
 * node's AttrValue, or null when the node holds no value.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.AttrValue;
import cyvalor.common.EntryNode;

public class GenGetEntryNodeValueOperation extends COperation {

  // properties
  protected IOperation m_iopEntryNode = null;

  protected void _init(ArrayList O_IopArguments) throws AustinException {
    m_iopEntryNode = (IOperation) O_IopArguments.get(0);
  }

  protected Object _invoke(HashMap structScriptVariables) throws AustinException {
    // variables
    Object O_Value = null;

    java.lang.Object O_root = (m_iopEntryNode != null) ? (EntryNode)m_iopEntryNode.invoke(structScriptVariables) : null;
    O_Value = ((EntryNode) O_root).getValue();
    // The node's value must be an AttrValue; it is unwrapped with a second getValue, and a missing
    // value stays null instead of failing the cast.
    O_Value = (null == O_Value) ? null : ((AttrValue) O_Value).getValue();

    return O_Value;
  }
}
