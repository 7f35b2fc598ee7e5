/*
 * Evaluates one operand to an ISpec and returns the spec's name. The operand is evaluated again on
 * every invoke, and a null operand leaves spec null, so getName throws.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.ISpec;

public class GenGetSpecNameOperation
    extends
        COperation
{
    protected IOperation m_iopSpec = null;

    protected void _init (ArrayList p_vArgs)
        throws AustinException
    {
        int i=0;
        m_iopSpec = (IOperation)p_vArgs.get(i++);
    }

    protected Object _invoke(HashMap p_hmStk)
        throws AustinException
    {
        ISpec spec = (m_iopSpec != null) ? (ISpec)m_iopSpec.invoke(p_hmStk) : null;
        return spec.getName();
    }
}
