/*
 * Builds a JMS text message. The first sub-operation supplies the QueueSession and the second the
 * text, and both go to TrigoJMS.createTextMessage, whose return value becomes the operation's
 * result.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import javax.jms.QueueSession;

import welvelix.jms.TrigoJMS;

public class GenJmsCreateTextMsgOperation extends COperation {

    protected IOperation m_iopQsession = null;
    protected IOperation m_iopMsgText = null;

    protected void _init(ArrayList parameters)
            throws AustinException {
        m_iopQsession = (IOperation) parameters.get(0);
        m_iopMsgText = (IOperation) parameters.get(1);
    }

    protected Object _invoke(HashMap hmStack)
            throws AustinException {
        // Both arguments are evaluated before the try block, so an AustinException from a
        // sub-operation passes through unwrapped.
        QueueSession qsession =
            m_iopQsession == null ? null : (QueueSession) m_iopQsession.invoke(hmStack);
        String msgText =
            m_iopMsgText == null ? null : (String) m_iopMsgText.invoke(hmStack);
        try {
            return TrigoJMS.createTextMessage(qsession, msgText);
        } catch (Exception e) {
            throw new AustinException(e);
        }
    }
}
