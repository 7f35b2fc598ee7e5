/*
 * Produces an MQ connection factory from four sub-operations: queue manager, host name, channel
 * and port. They are evaluated in that order and passed unchanged to
 * TrigoJMS.getMQConnectionFactory, and any failure in that call is rethrown as AustinException.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.jms.TrigoJMS;

public class GenJmsGetMQConnectionFactoryOperation extends COperation {

    protected IOperation m_iopMqQueueManager = null;
    protected IOperation m_iopMqHostname = null;
    protected IOperation m_iopMqChannel = null;
    protected IOperation m_iopMqPort = null;

    /**
     * All four positions are required; a list with fewer than four entries makes get throw
     * IndexOutOfBoundsException at the first missing index.
     */
    protected void _init(ArrayList parameters)
            throws AustinException {
        m_iopMqQueueManager = (IOperation) parameters.get(0);
        m_iopMqHostname = (IOperation) parameters.get(1);
        m_iopMqChannel = (IOperation) parameters.get(2);
        m_iopMqPort = (IOperation) parameters.get(3);
    }

    protected Object _invoke(HashMap hmStack)
            throws AustinException {
        String mqQueueManager =
            m_iopMqQueueManager == null ? null : (String) m_iopMqQueueManager.invoke(hmStack);
        String mqHostname =
            m_iopMqHostname == null ? null : (String) m_iopMqHostname.invoke(hmStack);
        String mqChannel =
            m_iopMqChannel == null ? null : (String) m_iopMqChannel.invoke(hmStack);
        // The port must evaluate to an Integer object, not a numeric string, or the cast throws
        // ClassCastException. It is passed boxed, so a null port reaches the helper as null.
        Integer mqPort =
            m_iopMqPort == null ? null : (Integer) m_iopMqPort.invoke(hmStack);
        try {
            return TrigoJMS.getMQConnectionFactory(mqQueueManager, mqHostname, mqChannel, mqPort);
        } catch (Exception e) {
            throw new AustinException(e);
        }
    }
}
