/*
 * Script operation that returns a pseudo-random integer from 0 up to, but not including, its
 * single argument.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenRandOperation extends COperation {
    protected IOperation			m_iopMax			= null;

    protected void _init(ArrayList p_alArguments) throws AustinException 
    {
        m_iopMax = (IOperation) p_alArguments.get(0);
    }

    protected Object _invoke(HashMap p_hmVariables) throws AustinException 
    {
        Integer			max			= m_iopMax != null ? (Integer) m_iopMax.invoke(p_hmVariables) : null;
        // Math.random() lies in [0,1), so for max 10 a draw of 0.73 gives 7.3, then floor 7.0,
        // then 7; for values like this the float cast and the rounding do not change the floored
        // number.
        return new Integer(Math.round((float)Math.floor(Math.random()*max.intValue())));
    }
}
