/*
 * Evaluates three string parameters: the source text, the text to match and its replacement. It
 * returns the result of StringUtils.replaceString on them, and an absent parameter operation is
 * passed on as null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GenReplaceStringOperation extends COperation
{
	// parameters
	protected IOperation
		m_iopS		= null,
		m_iopSMatch	= null,
		m_iopSReplace	= null;

	protected void _init(ArrayList alGIVen)
			throws AustinException
	{
		m_iopS		= (IOperation) alGIVen.get(0);
		m_iopSMatch	= (IOperation) alGIVen.get(1);
		m_iopSReplace	= (IOperation) alGIVen.get(2);
	}

	protected Object _invoke(HashMap hmGlVariables)
			throws AustinException
	{
		String
			sS	= null,
			sMatch	= null,
			sReplace	= null;

		// Parameters are evaluated in the order source, match, replace. A result that is not a
		// String throws ClassCastException at its cast, before any replacement runs.
		sS	= (String) ((m_iopS != null) ? m_iopS.invoke(hmGlVariables) : null);
		sMatch	= (String) ((m_iopSMatch != null) ? m_iopSMatch.invoke(hmGlVariables) : null);
		sReplace	= (String) ((m_iopSReplace != null) ? m_iopSReplace.invoke(hmGlVariables) : null);
		return StringUtils.replaceString(sS, sMatch, sReplace);
	}
}
