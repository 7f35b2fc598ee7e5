/*
 * Script operation that evaluates its child operation to an AustinNode wrapper and returns the
 * node name reported by the node that the wrapper holds.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.AustinNode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This transaction is used to get the name of an XML node.
 */
public class GenGetXMLNodeNameOperation extends COperation {

	/**
	 * The XML node.
	 * <pre>Mandatory.</pre>
	 */
	protected IOperation m_iopXmlNode = null;

	/**
	 * {@inheritDoc}
	 */
	protected void _init(ArrayList inputs) throws AustinException {
		// The first input is the operation that produces the node; it is stored once here and
		// evaluated again on every invoke.
		m_iopXmlNode = (IOperation) inputs.get(0);
	}

	/**
	 * {@inheritDoc}
	 */
	protected Object _invoke(HashMap inputScopeVars) throws AustinException {
		AustinContext context = (AustinContext) getVariable(inputScopeVars, ScriptContextEnum.CTX_ENUM.db);

		AustinNode obj1 = null;

		// The child's result is cast to AustinNode, so a child that returns any other type fails
		// here with a ClassCastException.
		obj1 = (m_iopXmlNode != null) ? ((AustinNode) m_iopXmlNode.invoke(inputScopeVars)) : null;
		return obj1.getNode().getNodeName();
	}
}
