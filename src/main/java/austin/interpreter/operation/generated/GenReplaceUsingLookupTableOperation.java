/*
 * Replaces every whole space-delimited occurrence of each lookup-table key with the first value
 * the table returns for that key. Each replacement works on the result of the previous ones, and
 * the final string is returned.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import alsanor.interfaces.ILookupTable;

public class GenReplaceUsingLookupTableOperation extends COperation
{
	// parameters
	protected IOperation
		m_iopS = null,
		m_iopLkp = null;

	protected void _init(ArrayList alGIVen)
			throws AustinException
	{
		m_iopS = (IOperation) alGIVen.get(0);
		m_iopLkp = (IOperation) alGIVen.get(1);
	}

	protected Object _invoke(HashMap hmGlVariables)
			throws AustinException
	{
		int i;
		String
			sInput = null,
			sLookupTerm = null,
			sReplaceTerm = null,
			s = null;
		String[] asLookupTableData;
		ILookupTable lkp;

		//Get parameters
		sInput =  (String) ((m_iopS != null) ? m_iopS.invoke(hmGlVariables) : null);
		lkp = (ILookupTable) ((m_iopLkp != null) ? m_iopLkp.invoke(hmGlVariables) : null);

		//Walk the keys in reverse sorted order, so a term is handled before its prefixes
		String[] terms = lkp.getKeys();
		Arrays.sort(terms);
		s = sInput;
		for(i = terms.length - 1; i >= 0; i--)
		{
			//Get term to look up
			sLookupTerm = terms[i];
			if ((((asLookupTableData = lkp.lookup(sLookupTerm)) != null) && (asLookupTableData.length > 0)))
			{
				//Replace term with the first lookup value.
				sReplaceTerm = asLookupTableData[0];
				// The lookbehind and lookahead need a space on both sides, so only interior words
				// match. Quoting keeps regex characters and $ or \ literal; for example, key "st"
				// with value "street" turns "a st b" into "a street b" but leaves "ast b" as it
				// is.
				s = s.replaceAll("(?<= )" + Pattern.quote(sLookupTerm) + "(?= )", Matcher.quoteReplacement(sReplaceTerm));
				// These checks cover the first and last word, which the regex cannot match. For
				// example, "st b" becomes "street b", and the exact string "st" becomes "street".
				if (s.startsWith(sLookupTerm + " "))
					s = sReplaceTerm + s.substring(sLookupTerm.length());
				if (s.endsWith(" " + sLookupTerm))
					s = s.substring(0, s.length() - sLookupTerm.length()) + sReplaceTerm;
				if (s.equals(sLookupTerm))
					s = sReplaceTerm;
			}
		}

		return s;
	}
}
