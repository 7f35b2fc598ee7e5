package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This transaction is used to find the first index of a string (the 2nd param) within a string (the first param).
 */
public class GenIndexOfOperation extends COperation {

	/**
	 * The input string.
	 * <pre>Mandatory.</pre>
	 */
	protected IOperation m_iopS = null;

	/**
	 * The string to match.
	 * <pre>Mandatory.</pre>
	 */
	protected IOperation m_iopSMatch = null;

	/**
	 * {@inheritDoc}
	 */
	protected void _init(ArrayList inputs) throws AustinException {
		m_iopS = (IOperation) inputs.get(0);
		m_iopSMatch = (IOperation) inputs.get(1);
	}

	/**
	 * {@inheritDoc}
	 */
	protected Object _invoke(HashMap inputScopeVars) throws AustinException {
		String str1 = null;
		String str2 = null;

		// The input string operand is mandatory and must evaluate to a String.
		str1 = (m_iopS != null) ? ((String) m_iopS.invoke(inputScopeVars)) : null;
		str2 = (m_iopSMatch != null) ? ((String) m_iopSMatch.invoke(inputScopeVars)) : null;
		// This returns the zero-based position of the first match, or -1 when there is no match.
		// For example, "banana" and "an" give 1, and an empty match string gives 0.
		return new Integer(str1.indexOf(str2));
	}
}
