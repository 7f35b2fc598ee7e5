package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import com.ibm.mq.MQQueueManager;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.mq.TrigoMQ;

/**
 * Script operation mqGetReceivedMsgByMessageID: passes a queue manager, queue name, message id and
 * two option strings to TrigoMQ.getReceivedMsgByMessageID and returns its result unchanged.
 */
public class GenMqGetReceivedMsgByMessageIDOperation extends COperation {
    /**
     * Parameter names
     *
     */
    protected IOperation m_iopQueueMgr = null;
    protected IOperation m_iopQueueName = null;
    protected IOperation m_iopMessageId = null;
    protected IOperation m_iopPassedInQueueOpenOptions = null;
    protected IOperation m_iopPassedInMessageGetOptions = null;

    /**
     * Initialize the operands.
     *
     * @param al - list of all operands.
     * @exception AustinException - operation failure exceptions.
     *
     */
    protected void _init(ArrayList al) throws AustinException {
        // Operand order matches the TrigoMQ call: manager, queue name, message id, queue open
        // options, message get options.
        m_iopQueueMgr = (IOperation)al.get(0);
        m_iopQueueName = (IOperation)al.get(1);
        m_iopMessageId = (IOperation)al.get(2);
        m_iopPassedInQueueOpenOptions = (IOperation)al.get(3);
        m_iopPassedInMessageGetOptions = (IOperation)al.get(4);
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
        // Script Operation mqGetReceivedMsgByMessageID:code_section definitions
        MQQueueManager Lcl_QueueMgr = (m_iopQueueMgr != null) ? (MQQueueManager)m_iopQueueMgr.invoke(hmVar) : null;
        String Lcl_QueueName = (m_iopQueueName != null) ? (String)m_iopQueueName.invoke(hmVar) : null;
        // The message id is taken as a String, and any other value makes the cast throw.
        String Lcl_MessageID = (m_iopMessageId != null) ? (String)m_iopMessageId.invoke(hmVar) : null;
        // Both option values are strings handed to TrigoMQ without parsing here. A missing operand
        // passes null.
        String Lcl_QueueOpenOptions = (m_iopPassedInQueueOpenOptions != null) ? (String)m_iopPassedInQueueOpenOptions.invoke(hmVar) : null;
        String Lcl_MessageGetOptions = (m_iopPassedInMessageGetOptions != null) ? (String)m_iopPassedInMessageGetOptions.invoke(hmVar) : null;
        // Script Operation mqGetReceivedMsgByMessageID:code_section code
        return TrigoMQ.getReceivedMsgByMessageID(Lcl_QueueMgr, Lcl_QueueName, Lcl_MessageID, Lcl_QueueOpenOptions, Lcl_MessageGetOptions);
    }
}
