/*
 * Tells whether a node's inherited value comes from a container that is a catalog. It returns
 * FALSE when the node has no inherited value at all.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.EntryNode;

/**
 * Operation to return whether an Item has been set as inheritedValue for a node
 */
public class GenIsEntryNodeInheritedDataFromItemOperation extends COperation {
	protected IOperation m_iopEntryNode = null;

	protected void _init(ArrayList alChildren) throws AustinException {
		m_iopEntryNode = (IOperation) alChildren.get(0);
	}
	
	protected Object _invoke(HashMap hmVariables) throws AustinException {
		EntryNode entryNode = m_iopEntryNode != null ? (EntryNode) m_iopEntryNode.invoke(hmVariables) : null;
		// getInheritedValue is called twice: once to test for null and once to read
		// isContainerCatalog. The node itself must be non-null.
		if (entryNode.getInheritedValue() != null)
		return new Boolean(entryNode.getInheritedValue().isContainerCatalog());
		else
			return new Boolean(false);
	}
}
