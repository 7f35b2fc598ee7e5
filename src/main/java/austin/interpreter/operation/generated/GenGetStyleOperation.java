/*
 * Evaluates one operand to a WebService and returns its getStyle value.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.common.WebService;

public class GenGetStyleOperation
    extends
        COperation
{
    protected IOperation m_iopWbs = null;

    protected void _init (ArrayList p_vArgs)
        throws AustinException
    {
        int i=0;
        // The single argument is the operand that yields the web service. It is evaluated only
        // when _invoke runs.
        m_iopWbs = (IOperation)p_vArgs.get(i++);
    }

    protected Object _invoke(HashMap p_hmStk)
        throws AustinException
    {
        WebService wbs = (m_iopWbs != null) ? (WebService)m_iopWbs.invoke(p_hmStk) : null;
        return wbs.getStyle();
    }
}
