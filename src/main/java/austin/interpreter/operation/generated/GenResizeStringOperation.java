/*
 * Evaluates four parameters: the original string, the final length, a pad string and a pad-right
 * flag. It passes them to StringUtils.padString and returns its result.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GenResizeStringOperation extends COperation
{
	// parameters
	protected IOperation
		m_iopSOrig		= null,
		m_iopNFinalLength		= null,
		m_iopSPadChar		= null,
		m_iopBPadRight	= null;

	protected void _init(ArrayList alGIVen)
			throws AustinException
	{
		m_iopSOrig			= (IOperation) alGIVen.get(0);
		m_iopNFinalLength	= (IOperation) alGIVen.get(1);
		m_iopSPadChar		= (IOperation) alGIVen.get(2);
		m_iopBPadRight		= (IOperation) alGIVen.get(3);
	}

	protected Object _invoke(HashMap hmGlVariables)
			throws AustinException
	{
		String
			sOrig = null,
			sPadChar = null;
		Integer iNFinalLength = null;
		Boolean bPadRight;

		sOrig = (String) ((m_iopSOrig != null) ?
			m_iopSOrig.invoke(hmGlVariables) : null);

		iNFinalLength = (Integer) ((m_iopNFinalLength != null) ?
			m_iopNFinalLength.invoke(hmGlVariables) : null);

		sPadChar = (String) ((m_iopSPadChar != null) ?
			m_iopSPadChar.invoke(hmGlVariables) : null);

		bPadRight = (Boolean) ((m_iopBPadRight != null) ?
			m_iopBPadRight.invoke(hmGlVariables) : null);

		// Only the first character of the pad string is used, so "ab" pads with 'a'. The pad
		// parameter must yield a non-empty string, because charAt(0) fails on both "" and null.
		// The length and the flag are passed as boxed values.
		return StringUtils.padString(sOrig, iNFinalLength, sPadChar.charAt(0), bPadRight);
	}
}
