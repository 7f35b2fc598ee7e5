/*
 * Script operation that returns an entry's display value. _init stores the entry operation and an
 * optional locale operation, and _invoke picks between the locale-specific and the no-argument
 * display value call depending on whether a locale was supplied.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import cyvalor.interfaces.IEntry;

public class GenGetDisplayValueOperation extends COperation 
{
	// list of parameters and their operator
	protected IOperation m_iopEntry = null;
	/**
	 * Null when the call has only one argument.
	 */
	protected IOperation m_iopLocale = null;

	protected void _init (java.util.ArrayList parms) throws AustinException
	{
		m_iopEntry = (IOperation) parms.get (0);
		// check optional parameters
		if (parms.size() > 1)
		{
			m_iopLocale = (IOperation) parms.get (1);
		}
	}

	protected Object _invoke (java.util.HashMap ctx) throws AustinException
	{


		// get the parms from operators
		cyvalor.interfaces.IEntry entry = (null != m_iopEntry) ? (cyvalor.interfaces.IEntry) m_iopEntry.invoke(ctx) : null;
		java.util.Locale locale = (null != m_iopLocale) ? (java.util.Locale) m_iopLocale.invoke(ctx) : null;

		//Invoke the real method that does the work
		java.lang.String rt = null;
		// A locale argument that evaluates to null also takes the no-argument branch, just like an
		// omitted one.
		if (null != locale)
		{
			rt = entry.getDisplayValueForLocale(locale);		
		}
		else
		{
			rt = entry.getDisplayValueForLocale();		
		}
		return rt;
	}
}
