/*
 * Evaluates one operand to an ISpecMap from the script's variable stack and returns that map's
 * source object as the operation result.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ISpecMap;

public class GenGetSpecMapSrcObjectOperation
    extends
        COperation
{
    protected IOperation m_iopSpecmap = null;

    protected void _init (ArrayList p_vArgs)
        throws AustinException
    {
        int i=0;
        // The operand at index 0 supplies the spec map. Any extra arguments are ignored.
        m_iopSpecmap = (IOperation)p_vArgs.get(i++);
    }

    protected Object _invoke(HashMap p_hmStk)
        throws AustinException
    {
        // The operand is evaluated again on every invoke. A null operand leaves specmap null, so
        // getSrcObject then throws.
        ISpecMap specmap = (m_iopSpecmap != null) ? (ISpecMap)m_iopSpecmap.invoke(p_hmStk) : null;
        return specmap.getSrcObject();
    }
}
