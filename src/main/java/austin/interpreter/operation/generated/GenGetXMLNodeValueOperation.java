/*
 * Script operation that evaluates an XML node and an XPath string from child operations and
 * returns the node's value at that path through AustinNode.getValue. An optional third child
 * supplies a Boolean that is passed on as the required flag.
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
 * This transaction is used to find a value in an XML document.
 */
public class GenGetXMLNodeValueOperation extends COperation {

	/**
	 * The xml document.
	 * <pre>Mandatory.</pre>
	 */
	protected IOperation m_iopXmlNode = null;

	/**
	 * a XPATH expression.
	 * <pre>Mandatory.</pre>
	 */
	protected IOperation m_iopSPath = null;

	/**
	 * if false, does not throw exception
	 * <pre>[Optional, default is null]</pre>
	 */
	protected IOperation m_iopBRequired = null;

	/**
	 * {@inheritDoc}
	 */
	protected void _init(ArrayList inputs) throws AustinException {
		int argsCount = inputs.size();
		m_iopXmlNode = (IOperation) inputs.get(0);
		m_iopSPath = (IOperation) inputs.get(1);
		// The third input is read only when more than two were given; otherwise the flag operation
		// stays null.
		if (argsCount > 2) {
			m_iopBRequired = (IOperation) inputs.get(2);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	protected Object _invoke(HashMap inputScopeVars) throws AustinException {
		AustinContext context = (AustinContext) getVariable(inputScopeVars, ScriptContextEnum.CTX_ENUM.db);

		AustinNode obj1 = null;
		String str1 = null;
		Boolean bool1 = null;

		obj1 = (m_iopXmlNode != null) ? ((AustinNode) m_iopXmlNode.invoke(inputScopeVars)) : null;
		str1 = (m_iopSPath != null) ? ((String) m_iopSPath.invoke(inputScopeVars)) : null;
		bool1 = (m_iopBRequired != null) ? ((Boolean) m_iopBRequired.invoke(inputScopeVars)) : null;
		// An absent flag operation and a null result both leave required false, so a call with two
		// inputs becomes getValue(path, false).
		boolean required = false;
		if (null != bool1) {
			required = bool1.booleanValue();
		}
		// A null path is replaced by the empty string before the call.
		if (null == str1) {
			str1 = "";
		}
		return obj1.getValue(str1 /* xPath */, required);
	}
}
