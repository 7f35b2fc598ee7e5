/*
 * Script operation that evaluates its child operation to an EntryNode and returns the node's own
 * hasInheritedValue answer, boxed as a Boolean.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.common.EntryNode;

/**
 * This transaction tells whether the input node has an inherited value.
 */
public class GenHasInheritedValueOperation extends COperation {

	/**
	 * The node.
	 * <pre>Mandatory.</pre>
	 */
	protected IOperation m_iopEntryNode = null;

	/**
	 * {@inheritDoc}
	 */
	protected void _init(ArrayList inputs) throws AustinException {
		// The single input is the operation that yields the node; it is evaluated again on every
		// invoke with that call's scope variables.
		m_iopEntryNode = (IOperation) inputs.get(0);
	}

	/**
	 * {@inheritDoc}
	 */
	protected Object _invoke(HashMap inputScopeVars) throws AustinException {
		EntryNode obj1 = null;

		obj1 = (m_iopEntryNode != null) ? ((EntryNode) m_iopEntryNode.invoke(inputScopeVars)) : null;
		return new Boolean(obj1.hasInheritedValue());
	}
}
