/*
 * Evaluates one operand to a user-defined log and saves it through toDb with a fixed argument of
 * 2, returning null.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.UserDefinedLog;

public class GenSaveUserDefinedLogOperation
extends COperation
{

    protected IOperation m_iopUdl = null;

    protected void _init( ArrayList paramArrayList )
    throws AustinException
    {

        m_iopUdl = (IOperation)paramArrayList.get(0);

    }

    protected Object _invoke( HashMap paramHM )
    throws AustinException
    {
        Object ret = null;
        UserDefinedLog varUdl = (UserDefinedLog)((m_iopUdl != null) ? m_iopUdl.invoke( paramHM ) : null);
        // The argument is a bare integer, not a DatabaseActionEnum constant, and a null log from
        // the operand throws here.
        varUdl.toDb( 2 );
        return
            ret;

    }

}
