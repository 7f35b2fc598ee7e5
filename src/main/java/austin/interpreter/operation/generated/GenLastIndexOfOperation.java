/*
 * Evaluates a string and a search string, and returns the index of the last occurrence of the
 * search string, boxed as an Integer.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenLastIndexOfOperation extends austin.interpreter.operation.COperation {
	protected IOperation m_iopS = null;
	protected IOperation m_iopSMatch = null;
	
	protected void _init(ArrayList inList) throws AustinException {
		m_iopS = (IOperation)inList.get(0);
		m_iopSMatch = (IOperation)inList.get(1);
		
	}

	protected Object _invoke(HashMap context) throws AustinException {

		
		String s = m_iopS != null ? (String) m_iopS.invoke(context) : null;
		String sMatch = m_iopSMatch != null ? (String) m_iopSMatch.invoke(context) : null;
		// String.lastIndexOf gives -1 when there is no match; e.g. "a/b/c" with "/" gives 3, and
		// "abc" with "/" gives -1.
		return new Integer(s.lastIndexOf(sMatch));
	}
}
