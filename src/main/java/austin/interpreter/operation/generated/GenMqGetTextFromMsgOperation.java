package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import com.ibm.mq.MQMessage;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.mq.TrigoMQ;

/**
 * Banya Script Operation: mqGetTextFromMsg
 * Business Desc: This operation can be used to get the text from MQMessage
 *
 */
public class GenMqGetTextFromMsgOperation extends COperation {
    /**
     * Parameter names
     *
     */
    protected IOperation m_iopMqMessage = null;

    /**
     * Initialize the operands.
     *
     * @param al - list of all operands.
     * @exception AustinException - operation failure exceptions.
     *
     */
    protected void _init(ArrayList al) throws AustinException {
        // Operand 0 must yield an MQMessage, and the text is extracted by TrigoMQ.getTextFromMsg
        // and returned unchanged. A missing operand passes null to TrigoMQ, and any other type
        // makes the cast in _invoke throw ClassCastException.
        m_iopMqMessage = (IOperation)al.get(0);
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
        // Script Operation mqGetTextFromMsg:code_section definitions
        MQMessage Lcl_MqMessage = (m_iopMqMessage != null) ? (MQMessage)m_iopMqMessage.invoke(hmVar) : null;
        // Script Operation mqGetTextFromMsg:code_section code
        return TrigoMQ.getTextFromMsg(Lcl_MqMessage);
    }
}
