/*
 * Opens a queue connection. It evaluates one sub-operation to a QueueConnectionFactory and returns
 * the result of TrigoJMS.getQueueConnection for it, with failures rewrapped as AustinException.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import javax.jms.QueueConnectionFactory;

import welvelix.jms.TrigoJMS;

public class GenJmsGetQueueConnectionOperation extends COperation {

    protected IOperation m_iopQfactory = null;

    protected void _init(ArrayList parameters)
            throws AustinException {
        m_iopQfactory = (IOperation) parameters.get(0);
    }

    protected Object _invoke(HashMap hmStack)
            throws AustinException {
        // The sub-operation is evaluated again on each _invoke; this operation keeps nothing
        // between calls.
        QueueConnectionFactory qf =
            m_iopQfactory == null ? null : (QueueConnectionFactory) m_iopQfactory.invoke(hmStack);
        try {
            return TrigoJMS.getQueueConnection(qf);
        } catch (Exception e) {
            throw new AustinException(e);
        }
    }
}
