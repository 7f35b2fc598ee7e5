/*
 * Evaluates one operand to a UtResult and returns its status boxed as an Integer.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import org.uccnet.ums.UtResult;

public class GenGetStatusOperation
    extends
        COperation
{
    protected IOperation m_iopRes = null;

    protected void _init (ArrayList p_vArgs)
        throws AustinException
    {
        int i=0;
        m_iopRes = (IOperation)p_vArgs.get(i++);
    }

    protected Object _invoke(HashMap p_hmStk)
        throws AustinException
    {
        UtResult p_oRslt = (m_iopRes != null) ? (UtResult)m_iopRes.invoke(p_hmStk) : null;
		Integer retVal = null;
		// A null result, including one from a null operand, yields null instead of a status.
		// Callers must therefore handle a missing value.
		if (p_oRslt != null) {
			retVal = new Integer(p_oRslt.getStatus());
		}
		return retVal;
    }
}
