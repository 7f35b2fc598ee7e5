/*
 * Receives a JMS message from a Queue object. It reads a session, a queue and a timeout, plus an
 * optional selector and an optional message to correlate a reply with. All of them are evaluated
 * from sub-operations and passed to TrigoJMS.receiveJMSMsg, whose result is returned. Errors
 * raised inside the try, including unboxing a null timeout, come back as AustinException.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueSession;

import welvelix.jms.TrigoJMS;

public class GenJmsReceiveMsgFromQueueOperation extends COperation {

    protected IOperation m_iopQsession = null;
    protected IOperation m_iopQueue = null;
    protected IOperation m_iopTimeout = null;
    protected IOperation m_iopMessageSelector = null;
    protected IOperation m_iopMessageToReceiveReplyFor = null;

    protected void _init(ArrayList parameters)
            throws AustinException {
        m_iopQsession = (IOperation) parameters.get(0);
        m_iopQueue = (IOperation) parameters.get(1);
        m_iopTimeout = (IOperation) parameters.get(2);
        // Positions 3 and 4 are optional. With three entries both stay null, with four only the
        // selector is set, and with five both are set; anything past index 4 is ignored.
        if (parameters.size() > 3) {
            m_iopMessageSelector = (IOperation) parameters.get(3);
        }
        if (parameters.size() > 4) {
            m_iopMessageToReceiveReplyFor = (IOperation) parameters.get(4);
        }
    }

    protected Object _invoke(HashMap hmStack)
            throws AustinException {
        QueueSession qsession =
            m_iopQsession == null ? null : (QueueSession) m_iopQsession.invoke(hmStack);
        Queue queue =
            m_iopQueue == null ? null : (Queue) m_iopQueue.invoke(hmStack);
        Integer timeout =
            m_iopTimeout == null ? null : (Integer) m_iopTimeout.invoke(hmStack);
        String messageSelector =
            m_iopMessageSelector == null ? null : (String) m_iopMessageSelector.invoke(hmStack);
        Message messageToReceiveReplyFor =
            m_iopMessageToReceiveReplyFor == null ? null : (Message) m_iopMessageToReceiveReplyFor.invoke(hmStack);
        try {
            // The timeout is third in the parameter list but becomes the last argument here, and
            // it is unboxed with intValue, so it must be non-null.
            return TrigoJMS.receiveJMSMsg(qsession, queue, messageSelector, messageToReceiveReplyFor, timeout.intValue());
        } catch (Exception e) {
            throw new AustinException(e);
        }
    }
}
