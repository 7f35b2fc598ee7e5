/*
 * Implements a break or continue statement: evaluating it always throws
 * ReturnBreakContinueException carrying the type code given at construction. Control leaves the
 * evaluation through that exception rather than through a return value, and the node has no
 * children.
 */
package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.engine.ReturnBreakContinueException;

import java.util.ArrayList;
import java.util.HashMap;

public class BreakContinueOperation extends COperation
{
    private static final String cvsHeader =
        "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/BreakContinueOperation.java#1 $";
    private static final String cvsTagName = "$Name$";

    protected int m_nType;

    public BreakContinueOperation(int nType) throws AustinException
    {
        m_alChildren = new ArrayList();

        m_nType = nType;
    }

    protected Object _invoke(HashMap hmTempEnv) throws AustinException
    {
        throw new ReturnBreakContinueException(m_nType);
    }
}
