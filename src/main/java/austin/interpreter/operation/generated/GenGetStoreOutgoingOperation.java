/*
 * Evaluates one operand to a WebService and returns its getStoreOutgoing flag as a newly created
 * Boolean.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.common.WebService;

public class GenGetStoreOutgoingOperation
    extends
        COperation
{
    protected IOperation m_iopWbs = null;

    protected void _init (ArrayList p_vArgs)
        throws AustinException
    {
        int i=0;
        m_iopWbs = (IOperation)p_vArgs.get(i++);
    }

    protected Object _invoke(HashMap p_hmStk)
        throws AustinException
    {
        // The operand is evaluated on every invoke rather than stored in _init. A null operand
        // leaves the web service null, and getStoreOutgoing then throws.
        WebService p_oWebService = (m_iopWbs != null) ? (WebService)m_iopWbs.invoke(p_hmStk) : null;
        return new Boolean(p_oWebService.getStoreOutgoing());
    }
}
