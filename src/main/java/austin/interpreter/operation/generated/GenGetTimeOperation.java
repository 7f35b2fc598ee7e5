/*
 * Converts a Date operand to whole seconds since the epoch, returned as an Integer.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class GenGetTimeOperation
    extends
        COperation
{
    protected IOperation m_iopDDate = null;

    protected void _init (ArrayList p_vArgs)
        throws AustinException
    {
        int i=0;
        m_iopDDate = (IOperation)p_vArgs.get(i++);
    }

    protected Object _invoke(HashMap p_hmStk)
        throws AustinException
    {
        Date p_dDate = (m_iopDDate != null) ? (Date)m_iopDDate.invoke(p_hmStk) : null;
        // Integer division truncates toward zero, so 1500 ms gives 1 and -1500 ms gives -1. The
        // int cast keeps only the low 32 bits of the second count.
        return new Integer((int)(p_dDate.getTime() / 1000));
    }
}
