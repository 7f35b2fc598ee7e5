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
 * This transaction is used to get the folder path name of an XML node.
 */
public class GenGetXMLNodePathOperation extends COperation {

	/**
	 * The XML node.
	 * <pre>Mandatory.</pre>
	 */
	protected IOperation m_iopXmlNode = null;

	/**
	 * {@inheritDoc}
	 */
	protected void _init(ArrayList inputs) throws AustinException {
		m_iopXmlNode = (IOperation) inputs.get(0);
	}

	/**
	 * {@inheritDoc}
	 */
	protected Object _invoke(HashMap inputScopeVars) throws AustinException {
		AustinContext context = (AustinContext) getVariable(inputScopeVars, ScriptContextEnum.CTX_ENUM.db);

		AustinNode obj1 = null;

		// The node operand is mandatory and must evaluate to an AustinNode.
		obj1 = (m_iopXmlNode != null) ? ((AustinNode) m_iopXmlNode.invoke(inputScopeVars)) : null;
		// Unlike the node name, the path comes from the AustinNode wrapper itself rather than from
		// the node it holds.
		return obj1.getPath();
	}
}
