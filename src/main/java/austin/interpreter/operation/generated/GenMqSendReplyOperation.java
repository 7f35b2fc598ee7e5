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
 * Script operation mqSendReply: passes a queue manager, the received MQMessage, reply text and two
 * option strings to TrigoMQ.sendMQReply and returns its result unchanged.
 */
public class GenMqSendReplyOperation extends COperation {
    /**
     * Parameter names
     *
     */
    protected IOperation m_iopQueueMgr = null;
    protected IOperation m_iopReceivedMsg = null;
    protected IOperation m_iopMsgText = null;
    protected IOperation m_iopPassedInQueueOpenOptions = null;
    protected IOperation m_iopPassedInMessagePutOptions = null;

    /**
     * Initialize the operands.
     *
     * @param al - list of all operands.
     * @exception AustinException - operation failure exceptions.
     *
     */
    protected void _init(ArrayList al) throws AustinException {
        // Operand order is queue manager, received message, reply text, queue open options,
        // message put options, and al.get requires all five.
        m_iopQueueMgr = (IOperation)al.get(0);
        m_iopReceivedMsg = (IOperation)al.get(1);
        m_iopMsgText = (IOperation)al.get(2);
        m_iopPassedInQueueOpenOptions = (IOperation)al.get(3);
        m_iopPassedInMessagePutOptions = (IOperation)al.get(4);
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
        // Script Operation mqSendReply:code_section definitions
        MQQueueManager Lcl_QueueMgr = (m_iopQueueMgr != null) ? (MQQueueManager)m_iopQueueMgr.invoke(hmVar) : null;
        MQMessage Lcl_MQReceivedMsg = (m_iopReceivedMsg != null) ? (MQMessage)m_iopReceivedMsg.invoke(hmVar) : null;
        String Lcl_msgText = (m_iopMsgText != null) ? (String)m_iopMsgText.invoke(hmVar) : null;
        // The option strings go to TrigoMQ unparsed. A missing operand passes null.
        String Lcl_PassedInQueueOpenOptions = (m_iopPassedInQueueOpenOptions != null) ? (String)m_iopPassedInQueueOpenOptions.invoke(hmVar) : null;
        String Lcl_PassedInMessagePutOptions = (m_iopPassedInMessagePutOptions != null) ? (String)m_iopPassedInMessagePutOptions.invoke(hmVar) : null;
        // Script Operation mqSendReply:code_section code
        return TrigoMQ.sendMQReply(Lcl_QueueMgr, Lcl_MQReceivedMsg, Lcl_msgText, Lcl_PassedInQueueOpenOptions, Lcl_PassedInMessagePutOptions);
    }
}
