/*
 * Returns a new Date equal to the input with one calendar field set to an integer, using the
 * default Calendar from Calendar.getInstance. The field name is compared, ignoring case, with
 * DATE, HOUR_OF_DAY, MINUTE, SECOND, YEAR and MONTH. Any other name returns the same instant
 * unchanged.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class GenSetDateFieldOperation extends COperation
{
	protected IOperation m_iopDate=null, m_iopField=null, m_iopValue=null;

	protected void _init(ArrayList operations) throws AustinException
	{
		m_iopDate = (IOperation)operations.get(0);
		m_iopField = (IOperation)operations.get(1);
		m_iopValue = (IOperation)operations.get(2);
	}
	protected Object _invoke(HashMap variables) throws AustinException
	{
		Date lDate = (m_iopDate != null) ? (Date)m_iopDate.invoke(variables) : null;
		String lField = (m_iopField != null) ? (String)m_iopField.invoke(variables) : null;
		Integer lValue = (m_iopValue != null) ? (Integer)m_iopValue.invoke(variables) : null;
		
		// The date and field name must be non-null for setTime and toUpperCase. The value is
		// unboxed only when a field name matches.
		Calendar lCalendar = Calendar.getInstance();
        lCalendar.setTime(lDate);
        if ("DATE".equals(lField.toUpperCase()))
            lCalendar.set(Calendar.DATE,lValue);
        if ("HOUR_OF_DAY".equals(lField.toUpperCase()))
            lCalendar.set(Calendar.HOUR_OF_DAY,lValue);
        if ("MINUTE".equals(lField.toUpperCase()))
            lCalendar.set(Calendar.MINUTE,lValue);
        if ("SECOND".equals(lField.toUpperCase()))
            lCalendar.set(Calendar.SECOND,lValue);
        if ("YEAR".equals(lField.toUpperCase()))
            lCalendar.set(Calendar.YEAR,lValue);
        // MONTH uses Calendar's zero-based months, so 0 is January. Because the default calendar
        // is lenient, out-of-range values roll over: DATE 32 in January gives 1 February.
        if ("MONTH".equals(lField.toUpperCase()))
            lCalendar.set(Calendar.MONTH,lValue);
        
        return lCalendar.getTime();
    }
    
}
