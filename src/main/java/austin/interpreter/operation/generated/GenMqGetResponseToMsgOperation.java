package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import com.ibm.mq.MQMessage;
import com.ibm.mq.MQQueueManager;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.mq.TrigoMQ;

/**
 * Script operation mqGetResponseToMsg: passes a queue manager, an outgoing MQMessage and two
 * option strings to TrigoMQ.getResponseToMsg and returns its result unchanged.
 */
public class GenMqGetResponseToMsgOperation extends COperation {
    /**
     * Parameter names
     *
     */
    protected IOperation m_iopQueueMgr = null;
    protected IOperation m_iopOutgoingMessage = null;
    protected IOperation m_iopQueueOptions = null;
    protected IOperation m_iopMessageOptions = null;

    /**
     * Initialize the operands.
     *
     * @param al - list of all operands.
     * @exception AustinException - operation failure exceptions.
     *
     */
    protected void _init(ArrayList al) throws AustinException {
        // Operand order is queue manager, outgoing message, queue options, message options. Fewer
        // than four operands makes al.get throw.
        m_iopQueueMgr = (IOperation)al.get(0);
        m_iopOutgoingMessage = (IOperation)al.get(1);
        m_iopQueueOptions = (IOperation)al.get(2);
        m_iopMessageOptions = (IOperation)al.get(3);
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
        // Script Operation mqGetResponseToMsg:code_section definitions
        MQQueueManager Lcl_QueueMgr = (m_iopQueueMgr != null) ? (MQQueueManager)m_iopQueueMgr.invoke(hmVar) : null;
        MQMessage Lcl_OutgoingMessage = (m_iopOutgoingMessage != null) ? (MQMessage)m_iopOutgoingMessage.invoke(hmVar) : null;
        // Both option values must be strings and are not parsed here. A missing operand passes
        // null.
        String Lcl_QueueOptions = (m_iopQueueOptions != null) ? (String)m_iopQueueOptions.invoke(hmVar) : null;
        String Lcl_MessageOptions = (m_iopMessageOptions != null) ? (String)m_iopMessageOptions.invoke(hmVar) : null;
        // Script Operation mqGetResponseToMsg:code_section code
        return TrigoMQ.getResponseToMsg(Lcl_QueueMgr, Lcl_OutgoingMessage, Lcl_QueueOptions, Lcl_MessageOptions);
    }
}
