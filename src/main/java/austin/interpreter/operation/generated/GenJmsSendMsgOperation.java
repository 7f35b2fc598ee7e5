/*
 * Sends a JMS message. The session, the message and the destination queue name are required; a
 * properties map, a message being replied to and a naming Context are optional. All six are
 * evaluated from sub-operations in list order and passed in that same order to
 * TrigoJMS.sendJMSMsg, whose result is returned, and any helper exception is rethrown as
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

public class GenJmsSendMsgOperation extends COperation {

    protected IOperation m_iopQsession = null;
    protected IOperation m_iopMsg = null;
    protected IOperation m_iopQueueName = null;
    protected IOperation m_iopProperties = null;
    protected IOperation m_iopMessageToReplyTo = null;
    protected IOperation m_iopCtx = null;

    protected void _init(ArrayList parameters)
            throws AustinException {
        m_iopQsession = (IOperation) parameters.get(0);
        m_iopMsg = (IOperation) parameters.get(1);
        m_iopQueueName = (IOperation) parameters.get(2);
        // Each optional entry depends on the list being long enough. With four entries only the
        // properties are set, with five the reply target is set too, and a context needs all six
        // entries.
        if (parameters.size() > 3) {
            m_iopProperties = (IOperation) parameters.get(3);
        }
        if (parameters.size() > 4) {
            m_iopMessageToReplyTo = (IOperation) parameters.get(4);
        }
        if (parameters.size() > 5) {
            m_iopCtx = (IOperation) parameters.get(5);
        }
    }

    protected Object _invoke(HashMap hmStack)
            throws AustinException {
        QueueSession qsession =
            m_iopQsession == null ? null : (QueueSession) m_iopQsession.invoke(hmStack);
        Message msg =
            m_iopMsg == null ? null : (Message) m_iopMsg.invoke(hmStack);
        String queueName =
            m_iopQueueName == null ? null : (String) m_iopQueueName.invoke(hmStack);
        // The properties must evaluate to a HashMap or to null; a Map that is not a HashMap fails
        // the cast here, before the send is attempted.
        HashMap properties =
            m_iopProperties == null ? null : (HashMap) m_iopProperties.invoke(hmStack);
        Message messageToReplyTo =
            m_iopMessageToReplyTo == null ? null : (Message) m_iopMessageToReplyTo.invoke(hmStack);
        Context ctx =
            m_iopCtx == null ? null : (Context) m_iopCtx.invoke(hmStack);
        try {
            return TrigoJMS.sendJMSMsg(qsession, msg, queueName, properties, messageToReplyTo, ctx);
        } catch (Exception e) {
            throw new AustinException(e);
        }
    }
}
