/*
 * Looks up a JMS connection factory. A naming Context and a factory name, each produced by a
 * sub-operation, are passed to TrigoJMS.getConnectionFactory, and its result is returned as is.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import javax.naming.Context;

import welvelix.jms.TrigoJMS;

public class GenJmsGetConnectionFactoryOperation extends COperation {

    protected IOperation m_iopContext = null;
    protected IOperation m_iopJmsFactory = null;

    protected void _init(ArrayList parameters)
            throws AustinException {
        m_iopContext = (IOperation) parameters.get(0);
        m_iopJmsFactory = (IOperation) parameters.get(1);
    }

    protected Object _invoke(HashMap hmStack)
            throws AustinException {
        // A sub-operation that yields something other than a Context or a String raises
        // ClassCastException here, outside the try, so that exception is not rewrapped.
        Context context =
            m_iopContext == null ? null : (Context) m_iopContext.invoke(hmStack);
        String jmsFactory =
            m_iopJmsFactory == null ? null : (String) m_iopJmsFactory.invoke(hmStack);
        try {
            return TrigoJMS.getConnectionFactory(context, jmsFactory);
        } catch (Exception e) {
            throw new AustinException(e);
        }
    }
}
