package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import com.ibm.mq.MQQueueManager;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.mq.TrigoMQ;

/**
 * Banya Script Operation: mqGetReceivedMsg
 * Business Desc: This operation can be used to retrieve the message from MQ
 *
 */
public class GenMqGetReceivedMsgOperation extends COperation {
    /**
     * Parameter names
     *
     */
    protected IOperation m_iopQueueMgr = null;
    protected IOperation m_iopQueueName = null;
    protected IOperation m_iopQueueOpenOptions = null;
    protected IOperation m_iopMessageGetOptions = null;

    /**
     * Initialize the operands.
     *
     * @param al - list of all operands.
     * @exception AustinException - operation failure exceptions.
     *
     */
    protected void _init(ArrayList al) throws AustinException {
        // Operand order is queue manager, queue name, queue open options, message get options.
        // Unlike mqGetReceivedMsgByMessageID there is no message id operand, so the options sit at
        // indices 2 and 3.
        m_iopQueueMgr = (IOperation)al.get(0);
        m_iopQueueName = (IOperation)al.get(1);
        m_iopQueueOpenOptions = (IOperation)al.get(2);
        m_iopMessageGetOptions = (IOperation)al.get(3);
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
        // Script Operation mqGetReceivedMsg:code_section definitions
        AustinContext Lcl_AustinContext = (AustinContext) getVariable(hmVar,ScriptContextEnum.CTX_ENUM.db);
        MQQueueManager Lcl_queueMgr = (m_iopQueueMgr != null) ? (MQQueueManager)m_iopQueueMgr.invoke(hmVar) : null;
        String Lcl_queueName = (m_iopQueueName != null) ? (String)m_iopQueueName.invoke(hmVar) : null;
        // The fields without the PassedIn prefix feed the PassedIn locals. The option strings go
        // to TrigoMQ.getReceivedMsg unparsed, and a missing operand passes null.
        String Lcl_PassedInQueueOpenOptions = (m_iopQueueOpenOptions != null) ? (String)m_iopQueueOpenOptions.invoke(hmVar) : null;        
        String Lcl_PassedInMessageGetOptions = (m_iopMessageGetOptions != null) ? (String)m_iopMessageGetOptions.invoke(hmVar) : null;
        // Script Operation mqGetReceivedMsg:code_section code
        return TrigoMQ.getReceivedMsg(Lcl_queueMgr, Lcl_queueName, Lcl_PassedInQueueOpenOptions, Lcl_PassedInMessageGetOptions);
    }
}
