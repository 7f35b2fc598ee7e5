/*
 * Script operation that passes the string form of its first operand and a double alternative to
 * StringUtils.checkDouble, then returns the result boxed as a Double.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.util.ScriptUtils;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * This file is auto generated
 *
 */
public class GenCheckDoubleOperation extends COperation {

    /** object operation parameter 0 :  */
    protected IOperation m_iopOOrig = null;

    /** object operation parameter 1 :  */
    protected IOperation m_iopDAlt = null;

    /**
     * initialization function
     * 
     */
    protected void _init(ArrayList args)
        throws AustinException
    {
        m_iopOOrig = (IOperation)args.get(0);
        m_iopDAlt = (IOperation)args.get(1);

    }

    /**
     * interpreter function
     * 
     */
    protected Object _invoke(HashMap local_variables)
        throws AustinException
    {

        Object l_args0 = (m_iopOOrig != null) ? m_iopOOrig.invoke(local_variables) : null;
        // The alternative is converted by ScriptUtils.getDouble rather than cast, unlike the
        // direct Integer cast in the int check. It is unboxed below, so its operand must be
        // supplied.
        Double l_args1 = (m_iopDAlt != null) ? ScriptUtils.getDouble(m_iopDAlt.invoke(local_variables)) : null;

        // Concatenation with "" turns the first operand into a string. A null value becomes
        // "null", and 2.5 becomes "2.5".
        return new Double(StringUtils.checkDouble(l_args0 + "", l_args1.doubleValue()));
    }

}
