/*
 * Evaluates a WebService operand and calls its listTransactions method. The operation itself
 * returns null, so no result of that call reaches the script.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.common.WebService;

public class GenListTransactionsOperation extends austin.interpreter.operation.COperation {
	protected IOperation m_iopWbs = null;
	
	protected void _init(ArrayList inList) throws AustinException {
		// The single operand at position 0 is required.
		m_iopWbs = (IOperation)inList.get(0);
		
	}

	protected Object _invoke(HashMap context) throws AustinException {

		
		WebService wbs = m_iopWbs != null ? (WebService) m_iopWbs.invoke(context) : null;
		wbs.listTransactions();
		return null;
	}
}
