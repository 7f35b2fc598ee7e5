/*
 * Shifts a date by a signed amount of one calendar unit and returns the new Date. The unit name is
 * upper-cased and compared against DATE, HOUR, MINUTE, YEAR and MONTH. A name that matches none of
 * these leaves the calendar untouched, and the original instant comes back.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class GenAddDateOperation
    extends COperation
{
    protected IOperation m_iopDate = null;
    protected IOperation m_iopField = null;
    protected IOperation m_iopValue = null;
    protected void _init(ArrayList vecParams) throws AustinException
    {
        m_iopDate  = (IOperation) vecParams.get(0);
        m_iopField  = (IOperation) vecParams.get(1);
        m_iopValue  = (IOperation) vecParams.get(2);
    }
    protected Object _invoke(HashMap mapScope) throws AustinException
    {
        Date dDate = m_iopDate != null ? (Date) m_iopDate.invoke(mapScope) : null;
        String sField = m_iopField != null ? (String) m_iopField.invoke(mapScope) : null;
        Integer iValue = m_iopValue != null ? (Integer) m_iopValue.invoke(mapScope) : null;

        // Calendar.getInstance uses the default time zone and locale, so day, month and year steps
        // follow local calendar rules.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(dDate);

        if("DATE".equals(sField.toUpperCase())){
            mCalendar.add( Calendar.DATE, iValue.intValue() );
        }

        if("HOUR".equals(sField.toUpperCase())){
            mCalendar.add( Calendar.HOUR, iValue.intValue() );
        }

        if("MINUTE".equals(sField.toUpperCase())){
            mCalendar.add( Calendar.MINUTE, iValue.intValue() );
        }

        if("YEAR".equals(sField.toUpperCase())){
            mCalendar.add( Calendar.YEAR, iValue.intValue() );
        }

        if("MONTH".equals(sField.toUpperCase())){
            // Calendar.add keeps the larger fields consistent. For example, adding 1 MONTH to 31
            // January gives the last day of February, and adding -1 DATE to 1 March rolls back
            // into February.
            mCalendar.add( Calendar.MONTH, iValue.intValue() );
        }

        return mCalendar.getTime();
        
    }
}
