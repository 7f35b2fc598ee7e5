/*
 * Obtains what TrigoJMS.getInitialContext gives for a URL string and a JNDI factory string, each
 * evaluated from a sub-operation, and returns it unchanged.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.jms.TrigoJMS;

public class GenJmsGetContextOperation extends COperation {

    protected IOperation m_iopUrl = null;
    protected IOperation m_iopJndiFactory = null;

    protected void _init(ArrayList parameters)
            throws AustinException {
        // The URL must come first and the factory second. Both are Strings, so swapping them would
        // still cast without error, and nothing here checks the order.
        m_iopUrl = (IOperation) parameters.get(0);
        m_iopJndiFactory = (IOperation) parameters.get(1);
    }

    protected Object _invoke(HashMap hmStack)
            throws AustinException {
        String url =
            m_iopUrl == null ? null : (String) m_iopUrl.invoke(hmStack);
        String jndiFactory =
            m_iopJndiFactory == null ? null : (String) m_iopJndiFactory.invoke(hmStack);
        try {
            return TrigoJMS.getInitialContext(url, jndiFactory);
        } catch (Exception e) {
            throw new AustinException(e);
        }
    }
}
