package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import com.ibm.mq.MQQueueManager;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.mq.TrigoMQ;

/**
 * Banya Script Operation: mqDisconnect
 * Business Desc: This operation can be used to disconnect from MQ
 *
 */
public class GenMqDisconnectOperation extends COperation {
    /**
     * Parameter names
     *
     */
    protected IOperation m_iopQueueMgr = null;

    /**
     * Initialize the operands.
     *
     * @param al - list of all operands.
     * @exception AustinException - operation failure exceptions.
     *
     */
    protected void _init(ArrayList al) throws AustinException {
        // Operand 0 must yield an MQQueueManager. Any other type makes the cast throw
        // ClassCastException.
        m_iopQueueMgr = (IOperation)al.get(0);
    }

    /**
     * Evaluates operation and returns the result.
     *
     * @param hmVar - local variable store of the script unit.
     * @return Object - operation result object.
     * @exception AustinException - operation failure exceptions.
     *
     */
    protected Object _invoke(HashMap hmVar) throws AustinException {
        // Script Operation mqDisconnect:code_section definitions
        MQQueueManager Lcl_QueueManager = (m_iopQueueMgr != null) ? (MQQueueManager)m_iopQueueMgr.invoke(hmVar) : null;
        // Script Operation mqDisconnect:code_section code
        TrigoMQ.mqDisconnect(Lcl_QueueManager);

        // Always returns null, so the script gets no result from the disconnect. A missing operand
        // passes null to TrigoMQ as is.
        return null;
    }
}
