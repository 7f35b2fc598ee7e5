/*
 * Creates a queue session from a QueueConnection yielded by the single sub-operation, returns the
 * result of TrigoJMS.getQueueSession, and rewraps that call's exceptions as AustinException.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import javax.jms.QueueConnection;

import welvelix.jms.TrigoJMS;

public class GenJmsGetQueueSessionOperation extends COperation {

    protected IOperation m_iopQcon = null;

    protected void _init(ArrayList parameters)
            throws AustinException {
        m_iopQcon = (IOperation) parameters.get(0);
    }

    protected Object _invoke(HashMap hmStack)
            throws AustinException {
        // A null field or a null evaluated connection is still passed on, because this operation
        // adds no check of its own.
        QueueConnection qcon =
            m_iopQcon == null ? null : (QueueConnection) m_iopQcon.invoke(hmStack);
        try {
            return TrigoJMS.getQueueSession(qcon);
        } catch (Exception e) {
            throw new AustinException(e);
        }
    }
}
