/*
 * Script operation that returns the number of entries in the map its single operand evaluates to,
 * boxed as an Integer; for example, a map with three keys yields 3.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenSizeOperation extends COperation {
	protected IOperation m_iopHm = null;

	protected void _init(ArrayList hmArgs) throws AustinException {
		// Only the first argument is read; any further arguments are ignored.
		m_iopHm = (IOperation) hmArgs.get(0);
	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {
		HashMap hmArgs = m_iopHm != null ? (HashMap)m_iopHm.invoke(hmVariables): null;
		return new Integer(hmArgs.size());
	}
}
