package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.mq.TrigoMQ;

/**
 * Banya Script Operation: mqGetQueueMgr
 * Business Desc: This operation can be used to get queue manager instance
 *
 */
public class GenMqGetQueueMgrOperation extends COperation {
    /**
     * Parameter names
     *
     */
    protected IOperation m_iopHostname = null;
    protected IOperation m_iopPort = null;
    protected IOperation m_iopChannel = null;
    protected IOperation m_iopQueueMgrName = null;

    /**
     * Initialize the operands.
     *
     * @param al - list of all operands.
     * @exception AustinException - operation failure exceptions.
     *
     */
    protected void _init(ArrayList al) throws AustinException {
        // Operand order is host name, port, channel, queue manager name, and al.get requires all
        // four.
        m_iopHostname = (IOperation)al.get(0);
        m_iopPort = (IOperation)al.get(1);
        m_iopChannel = (IOperation)al.get(2);
        m_iopQueueMgrName = (IOperation)al.get(3);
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
        // Script Operation mqGetQueueMgr:code_section definitions
        String Lcl_Hostname = (m_iopHostname != null) ? (String)m_iopHostname.invoke(hmVar) : null;
        // The port must reach this cast as a String. A script passing a Number makes it throw
        // ClassCastException.
        String Lcl_Port = (m_iopPort != null) ? (String)m_iopPort.invoke(hmVar) : null;
        String Lcl_Channel = (m_iopChannel != null) ? (String)m_iopChannel.invoke(hmVar) : null;
        // Missing operands become null and are passed to TrigoMQ.mqGetQueueMgr as is. Its result
        // is returned unchanged.
        String Lcl_QueueMgrName = (m_iopQueueMgrName != null) ? (String)m_iopQueueMgrName.invoke(hmVar) : null;
        // Script Operation mqGetQueueMgr:code_section code
        return TrigoMQ.mqGetQueueMgr(Lcl_Hostname, Lcl_Port, Lcl_Channel, Lcl_QueueMgrName);
    }
}
