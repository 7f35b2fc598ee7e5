/*
 * Reports whether the node produced by the single child is grouping, using its isGrouping, and
 * returns a Boolean.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.INode;

/**
 * Operation to return whether a node is grouping or not
 */
public class GenIsNodeGroupingOperation extends COperation {
	protected IOperation m_iopNode = null;

	protected void _init(ArrayList alChildren) throws AustinException {
		m_iopNode = (IOperation) alChildren.get(0);
	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {
		INode node = m_iopNode != null ? (INode) m_iopNode.invoke(hmVariables) : null;
		// The node must be non-null, since isGrouping is called on it without a check.
		return new Boolean(node.isGrouping());
	}
}
