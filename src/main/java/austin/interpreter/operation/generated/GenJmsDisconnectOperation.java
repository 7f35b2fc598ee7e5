/*
 * Closes a JMS queue session and connection. It evaluates both sub-operations, hands the results
 * to TrigoJMS.closeConnection, and then yields null because the operation has no value to return.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import javax.jms.QueueConnection;
import javax.jms.QueueSession;

import welvelix.jms.TrigoJMS;

public class GenJmsDisconnectOperation extends COperation {

    protected IOperation m_iopQsession = null;
    protected IOperation m_iopQcon = null;

    /**
     * Position 0 is the session and position 1 the connection, which matches the argument order of
     * closeConnection.
     */
    protected void _init(ArrayList parameters)
            throws AustinException {
        m_iopQsession = (IOperation) parameters.get(0);
        m_iopQcon = (IOperation) parameters.get(1);
    }

    protected Object _invoke(HashMap hmStack)
            throws AustinException {
        QueueSession qsession =
            m_iopQsession == null ? null : (QueueSession) m_iopQsession.invoke(hmStack);
        QueueConnection qcon =
            m_iopQcon == null ? null : (QueueConnection) m_iopQcon.invoke(hmStack);
        try {
            TrigoJMS.closeConnection(qsession, qcon);
            // Reached only when closeConnection returns normally; any failure leaves through the
            // catch as an AustinException.
            return null;
        } catch (Exception e) {
            throw new AustinException(e);
        }
    }
}
