/*
 * Script operation that evaluates its single argument operation to an IMsgQueue and returns that
 * queue's name.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.interfaces.IMsgQueue;

public class GenGetMsgQueueNameOperation extends COperation {
    /**
     * Set by _init from the first element of the operation list; any further elements are ignored.
     */
    protected IOperation m_iopMqu = null;

    protected void _init(ArrayList iopl) throws AustinException {
        m_iopMqu=(IOperation) iopl.get(0);        
    }

    protected Object _invoke(HashMap msg_ctx) throws AustinException {
        // variable getting
        IMsgQueue p1=(m_iopMqu!=null) ? (IMsgQueue) m_iopMqu.invoke(msg_ctx) : null;

        // returns
        return p1.getName();
    }

}
