/*
 * Evaluates one operand to a GenSecScuUser and returns the value that its getUserAddress gives.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenSecScuUser;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenGetUserAddressOperation
    extends
        COperation
{
    protected IOperation m_iopUser = null;

    protected void _init (ArrayList p_vArgs)
        throws AustinException
    {
        int i=0;
        // Only argument index 0 is read, and it must be an operand yielding the user. Extra
        // arguments are ignored.
        m_iopUser = (IOperation)p_vArgs.get(i++);
    }

    protected Object _invoke(HashMap p_hmStk)
        throws AustinException
    {
        AustinContext p_oContext = (AustinContext)getVariable(p_hmStk, ScriptContextEnum.CTX_ENUM.db);
        GenSecScuUser user = (m_iopUser != null) ? (GenSecScuUser)m_iopUser.invoke(p_hmStk) : null;
        // A null operand leaves user null, so the getUserAddress call throws instead of returning
        // an address.
        return user.getUserAddress();
    }
}
