/*
 * Script operation that evaluates a file name from its child operation, asks XMLDBBridgeFactory
 * for a bridge for that file and the script's context, and returns whatever that bridge's toDB
 * call returns.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.impexp.XMLDBBridgeFactory;

/**
 * This transaction is used to import an xml file into Austin.
 */
public class GenImportXMLOperation extends COperation {

	/**
	 * The xml file to import.
	 * <pre>Mandatory.</pre>
	 */
	protected IOperation m_iopFilename = null;

	/**
	 * {@inheritDoc}
	 */
	protected void _init(ArrayList inputs) throws AustinException {
		m_iopFilename = (IOperation) inputs.get(0);
	}

	/**
	 * {@inheritDoc}
	 */
	protected Object _invoke(HashMap inputScopeVars) throws AustinException {
		// The context comes from the scope variables under the CTX_ENUM key and is handed to the
		// factory together with the file name.
		AustinContext context = (AustinContext) getVariable(inputScopeVars, ScriptContextEnum.CTX_ENUM.db);

		String str1 = null;

		str1 = (m_iopFilename != null) ? ((String) m_iopFilename.invoke(inputScopeVars)) : null;
		return XMLDBBridgeFactory.getBridge(context, str1).toDB();
	}
}
