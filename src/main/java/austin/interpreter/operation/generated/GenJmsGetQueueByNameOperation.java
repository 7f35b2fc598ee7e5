/*
 * Resolves a queue by name through a naming Context. The context and the name come from two
 * sub-operations and go to TrigoJMS.getQueue with null in the session position.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import javax.naming.Context;

import welvelix.jms.TrigoJMS;

public class GenJmsGetQueueByNameOperation extends COperation {

    protected IOperation m_iopCtx = null;
    protected IOperation m_iopName = null;

    protected void _init(ArrayList parameters)
            throws AustinException {
        m_iopCtx = (IOperation) parameters.get(0);
        m_iopName = (IOperation) parameters.get(1);
    }

    protected Object _invoke(HashMap hmStack)
            throws AustinException {
        Context ctx =
            m_iopCtx == null ? null : (Context) m_iopCtx.invoke(hmStack);
        String name =
            m_iopName == null ? null : (String) m_iopName.invoke(hmStack);
        try {
            // The null middle argument is what sets this apart from the session-based queue
            // operation, which passes null for the context instead.
            return TrigoJMS.getQueue(ctx, null, name);
        } catch (Exception e) {
            throw new AustinException(e);
        }
    }
}
