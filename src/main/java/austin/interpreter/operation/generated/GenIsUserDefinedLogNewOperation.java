/*
 * Evaluates one sub-operation against the stack map to a UserDefinedLog and returns the result of
 * its isIdValid call, boxed as a Boolean.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.UserDefinedLog;

public class GenIsUserDefinedLogNewOperation extends COperation {

    protected IOperation m_iopUdl = null;

    protected void _init(ArrayList parameters)
            throws AustinException {
        // The single argument is taken by position, so an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        m_iopUdl = (IOperation) parameters.get(0);
    }

    protected Object _invoke(HashMap hmStack)
            throws AustinException {
        UserDefinedLog udl =
            m_iopUdl == null ? null : (UserDefinedLog) m_iopUdl.invoke(hmStack);
        return new Boolean(udl.isIdValid());
    }
}
