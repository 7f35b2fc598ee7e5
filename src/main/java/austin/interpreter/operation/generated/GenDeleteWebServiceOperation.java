/*
 * Script operation that deletes a web service object passed in by the script and returns null; the
 * argument must evaluate to a non-null WebService.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.common.WebService;

public class GenDeleteWebServiceOperation extends COperation {

	protected IOperation m_iopWbs = null;

	protected void _init(ArrayList list) throws AustinException {
		m_iopWbs = (IOperation)list.get(0);
	}

	protected Object _invoke(HashMap varMap) throws AustinException {

		// Variable definitions
		WebService wbs = null;

		// Value assignments
		wbs = m_iopWbs != null ? (WebService)m_iopWbs.invoke(varMap) : null;

		// Operations
		wbs.delete();
		return null;
	}

}
