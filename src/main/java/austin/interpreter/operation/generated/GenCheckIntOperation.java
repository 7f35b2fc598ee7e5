/*
 * Script operation that passes the string form of its first operand and an integer alternative to
 * StringUtils.checkInt, then returns the result boxed as an Integer.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * This file is auto generated
 *
 */
public class GenCheckIntOperation extends COperation {

    /** object operation parameter 0 :  */
    protected IOperation m_iopOOrig = null;

    /** object operation parameter 1 :  */
    protected IOperation m_iopNAlt = null;

    /**
     * initialization function
     * 
     */
    protected void _init(ArrayList args)
        throws AustinException
    {
        m_iopOOrig = (IOperation)args.get(0);
        m_iopNAlt = (IOperation)args.get(1);

    }

    /**
     * interpreter function
     * 
     */
    protected Object _invoke(HashMap local_variables)
        throws AustinException
    {

        Object l_args0 = (m_iopOOrig != null) ? m_iopOOrig.invoke(local_variables) : null;
        // Cast directly to Integer, so the alternative operand must yield an Integer object. It is
        // unboxed below and must not be null.
        Integer l_args1 = (m_iopNAlt != null) ? (Integer)m_iopNAlt.invoke(local_variables) : null;

        // Concatenation with "" turns the first operand into a string. A null value becomes
        // "null", and 42 becomes "42".
        return new Integer(StringUtils.checkInt(l_args0 + "", l_args1.intValue()));
    }

}
