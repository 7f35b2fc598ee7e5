/*
 * Receives a JMS message from a queue named by a String rather than a Queue object, optionally
 * resolved through a naming Context. The session, name and timeout are required; the selector,
 * reply-for message and context are optional. The evaluated values go to the six-argument
 * TrigoJMS.receiveJMSMsg, its result is returned, and helper errors are rewrapped as
 * AustinException.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import javax.jms.Message;
import javax.jms.QueueSession;
import javax.naming.Context;

import welvelix.jms.TrigoJMS;

public class GenJmsReceiveMsgOperation extends COperation {

    protected IOperation m_iopQsession = null;
    protected IOperation m_iopQueueName = null;
    protected IOperation m_iopTimeout = null;
    protected IOperation m_iopMessageSelector = null;
    protected IOperation m_iopMessageToReceiveReplyFor = null;
    protected IOperation m_iopCtx = null;

    protected void _init(ArrayList parameters)
            throws AustinException {
        m_iopQsession = (IOperation) parameters.get(0);
        m_iopQueueName = (IOperation) parameters.get(1);
        m_iopTimeout = (IOperation) parameters.get(2);
        // Optional entries are read by count. A list of five entries sets the selector and the
        // reply-for message but leaves the context null. To pass a context the list needs all six
        // entries, with null entries for any it skips.
        if (parameters.size() > 3) {
            m_iopMessageSelector = (IOperation) parameters.get(3);
        }
        if (parameters.size() > 4) {
            m_iopMessageToReceiveReplyFor = (IOperation) parameters.get(4);
        }
        if (parameters.size() > 5) {
            m_iopCtx = (IOperation) parameters.get(5);
        }
    }

    protected Object _invoke(HashMap hmStack)
            throws AustinException {
        QueueSession qsession =
            m_iopQsession == null ? null : (QueueSession) m_iopQsession.invoke(hmStack);
        String queueName =
            m_iopQueueName == null ? null : (String) m_iopQueueName.invoke(hmStack);
        Integer timeout =
            m_iopTimeout == null ? null : (Integer) m_iopTimeout.invoke(hmStack);
        String messageSelector =
            m_iopMessageSelector == null ? null : (String) m_iopMessageSelector.invoke(hmStack);
        Message messageToReceiveReplyFor =
            m_iopMessageToReceiveReplyFor == null ? null : (Message) m_iopMessageToReceiveReplyFor.invoke(hmStack);
        Context ctx =
            m_iopCtx == null ? null : (Context) m_iopCtx.invoke(hmStack);
        try {
            // The argument order differs from the parameter list: the timeout becomes the fifth
            // argument, unboxed, and the context goes last.
            return TrigoJMS.receiveJMSMsg(qsession, queueName, messageSelector, messageToReceiveReplyFor, timeout.intValue(), ctx);
        } catch (Exception e) {
            throw new AustinException(e);
        }
    }
}
