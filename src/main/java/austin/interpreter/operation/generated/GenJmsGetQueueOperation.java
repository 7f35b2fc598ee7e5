/*
 * Obtains a queue by name from a QueueSession. The session and the name come from two
 * sub-operations and go to TrigoJMS.getQueue with null in the context position.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import javax.jms.QueueSession;

import welvelix.jms.TrigoJMS;

public class GenJmsGetQueueOperation extends COperation {

    protected IOperation m_iopQsession = null;
    protected IOperation m_iopName = null;

    protected void _init(ArrayList parameters)
            throws AustinException {
        m_iopQsession = (IOperation) parameters.get(0);
        m_iopName = (IOperation) parameters.get(1);
    }

    protected Object _invoke(HashMap hmStack)
            throws AustinException {
        QueueSession qsession =
            m_iopQsession == null ? null : (QueueSession) m_iopQsession.invoke(hmStack);
        String name =
            m_iopName == null ? null : (String) m_iopName.invoke(hmStack);
        try {
            // This is the same helper as the by-name lookup through a Context. Here the session is
            // supplied and the context is left null, so the helper receives only one of the two
            // sources.
            return TrigoJMS.getQueue(null, qsession, name);
        } catch (Exception e) {
            throw new AustinException(e);
        }
    }
}
