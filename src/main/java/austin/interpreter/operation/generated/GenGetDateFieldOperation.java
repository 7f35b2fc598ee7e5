/*
 * Script operation that pulls one calendar field out of a date. _init stores two argument
 * operations, and each _invoke evaluates them against the context map and reads the named field
 * through a default Calendar.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class GenGetDateFieldOperation extends COperation 
{
	// list of parameters and their operator
	protected IOperation m_iopDate = null;
	protected IOperation m_iopField = null;

	protected void _init (java.util.ArrayList parms) throws AustinException
	{
		m_iopDate = (IOperation) parms.get (0);
		m_iopField = (IOperation) parms.get (1);
	}

	protected Object _invoke (java.util.HashMap ctx) throws AustinException
	{


		// get the parms from operators
		java.util.Date date = (null != m_iopDate) ? (java.util.Date) m_iopDate.invoke(ctx) : null;
		java.lang.String field = (null != m_iopField) ? (java.lang.String) m_iopField.invoke(ctx) : null;

		Calendar cal = Calendar.getInstance();
		
		cal.setTime(date);
		// Stays 0 when the field name matches none of the six supported names, so "WEEK" yields 0.
		int value = 0;
		
		// Names are upper-cased before comparing, so "minute" and "Minute" both match MINUTE.
		if("DATE".equals(field.toUpperCase())) value = cal.get(Calendar.DATE);
		if("HOUR_OF_DAY".equals(field.toUpperCase())) value = cal.get(Calendar.HOUR_OF_DAY);
		if("MINUTE".equals(field.toUpperCase())) value = cal.get(Calendar.MINUTE);
		if("SECOND".equals(field.toUpperCase())) value = cal.get(Calendar.SECOND);
		
		if("YEAR".equals(field.toUpperCase())) value = cal.get(Calendar.YEAR);
		// Calendar months are zero-based, so a March date returns 2.
		if("MONTH".equals(field.toUpperCase())) value = cal.get(Calendar.MONTH);
		
		return new Integer(value);
	}
}
