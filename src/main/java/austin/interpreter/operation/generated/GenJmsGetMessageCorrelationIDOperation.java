/*
 * Returns the correlation ID that TrigoJMS.getMessageCorrelationID reports for a javax.jms.Message
 * produced by the single sub-operation, with any helper exception rewrapped as AustinException.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import javax.jms.Message;

import welvelix.jms.TrigoJMS;

public class GenJmsGetMessageCorrelationIDOperation extends COperation {

    protected IOperation m_iopJmsMessage = null;

    protected void _init(ArrayList parameters)
            throws AustinException {
        m_iopJmsMessage = (IOperation) parameters.get(0);
    }

    protected Object _invoke(HashMap hmStack)
            throws AustinException {
        // When _init never set the field, the message passed along is null instead of an evaluated
        // value.
        Message jmsMessage =
            m_iopJmsMessage == null ? null : (Message) m_iopJmsMessage.invoke(hmStack);
        try {
            return TrigoJMS.getMessageCorrelationID(jmsMessage);
        } catch (Exception e) {
            throw new AustinException(e);
        }
    }
}
