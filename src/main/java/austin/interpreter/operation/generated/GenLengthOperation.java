/*
 * Evaluates one string operand and returns its character count as an Integer.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenLengthOperation extends austin.interpreter.operation.COperation {
	protected IOperation m_iopS = null;
	
	protected void _init(ArrayList inList) throws AustinException {
		m_iopS = (IOperation)inList.get(0);
		
	}

	protected Object _invoke(HashMap context) throws AustinException {

		
		String s = m_iopS != null ? (String) m_iopS.invoke(context) : null;
	
		// length is called on the operand directly, so it must yield a String; e.g. "abc" gives 3
		// and "" gives 0.
		return new Integer(s.length());
	}
}
