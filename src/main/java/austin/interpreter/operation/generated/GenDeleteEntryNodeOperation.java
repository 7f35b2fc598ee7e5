/*
 * Script operation that removes one attribute value from an entry. It evaluates an EntryNode, asks
 * the node's owning entry to delete the value at the node's exact path, and returns null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.EntryNode;

public class GenDeleteEntryNodeOperation extends COperation {

	protected IOperation m_iopEntryNode = null;

	protected void _init(ArrayList list) throws AustinException {
		m_iopEntryNode = (IOperation)list.get(0);
	}

	/**
	 * The argument must evaluate to a non-null EntryNode.
	 */
	protected Object _invoke(HashMap varMap) throws AustinException {

		// Variable definitions
		EntryNode en = null;

		// Value assignments
		en = m_iopEntryNode != null ? (EntryNode)m_iopEntryNode.invoke(varMap) : null;

		// Operations
		en.getEntry().deleteAttributeValueUsingPath(en.getExactPath());
		return null;
	}

}
