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
 * Script operation mqSendReplyWithStatus: works like mqSendReply with an extra status string,
 * passed to TrigoMQ.sendMQReplyWithStatus, and returns the result unchanged.
 */
public class GenMqSendReplyWithStatusOperation extends COperation {
    /**
     * Parameter names
     *
     */
    protected IOperation m_iopQueueMgr = null;
    protected IOperation m_iopReceivedMsg = null;
    protected IOperation m_iopMsgText = null;
    protected IOperation m_iopStatus = null;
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
        // The status is operand 3, so the open and put options sit at indices 4 and 5 here, one
        // later than in mqSendReply. Six operands are required.
        m_iopQueueMgr = (IOperation)al.get(0);
        m_iopReceivedMsg = (IOperation)al.get(1);
        m_iopMsgText = (IOperation)al.get(2);
        m_iopStatus = (IOperation)al.get(3);
        m_iopPassedInQueueOpenOptions = (IOperation)al.get(4);
        m_iopPassedInMessagePutOptions = (IOperation)al.get(5);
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
        // Script Operation mqSendReplyWithStatus:code_section definitions
        MQQueueManager Lcl_QueueMgr = (m_iopQueueMgr != null) ? (MQQueueManager)m_iopQueueMgr.invoke(hmVar) : null;
        MQMessage Lcl_MQReceivedMsg = (m_iopReceivedMsg != null) ? (MQMessage)m_iopReceivedMsg.invoke(hmVar) : null;
        String Lcl_msgText = (m_iopMsgText != null) ? (String)m_iopMsgText.invoke(hmVar) : null;
        // The status must reach this cast as a String. A missing operand passes null to TrigoMQ.
        String Lcl_status = (m_iopStatus != null) ? (String)m_iopStatus.invoke(hmVar) : null;
        String Lcl_PassedInQueueOpenOptions = (m_iopPassedInQueueOpenOptions != null) ? (String)m_iopPassedInQueueOpenOptions.invoke(hmVar) : null;
        String Lcl_PassedInMessagePutOptions = (m_iopPassedInMessagePutOptions != null) ? (String)m_iopPassedInMessagePutOptions.invoke(hmVar) : null;
        // Script Operation mqSendReplyWithStatus:code_section code
        return TrigoMQ.sendMQReplyWithStatus(Lcl_QueueMgr, Lcl_MQReceivedMsg, Lcl_msgText, Lcl_status, Lcl_PassedInQueueOpenOptions, Lcl_PassedInMessagePutOptions);
    }
}
