/*
 * Looks up a web service by name for a script expression. _init keeps the first argument
 * operation, and _invoke evaluates it to the name, takes the context stored under the db key, and
 * returns what WebService.getWebServiceByName gives for that pair.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.common.WebService;

/**
 * This class will fulfill the expression operation for getWebServiceByName
 */
public class GenGetWebServiceByNameOperation extends COperation {

	// The elements
	protected IOperation m_iopName = null;


	protected void _init(ArrayList listArgs) throws AustinException {
		m_iopName = (IOperation)listArgs.get(0);
	}


	protected Object _invoke(HashMap ctx) throws AustinException {
		AustinContext cntx = (AustinContext)COperation.getVariable(ctx, ScriptContextEnum.CTX_ENUM.db);
		
		// With no name operation the name is null, and it is still passed to the lookup.
		String name = m_iopName != null ? (String)m_iopName.invoke(ctx) : null;
		
		return WebService.getWebServiceByName(cntx, name);
	}


}
