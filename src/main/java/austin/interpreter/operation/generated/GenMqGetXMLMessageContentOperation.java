package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.mq.TrigoMQ;

/**
 * Banya Script Operation: mqGetXMLMessageContent
 * Business Desc: This operation can be used to get the XML content from an MQ message text
 *
 */
public class GenMqGetXMLMessageContentOperation extends COperation {
    /**
     * Parameter names
     *
     */
    protected IOperation m_iopMqMessageText = null;

    /**
     * Initialize the operands.
     *
     * @param al - list of all operands.
     * @exception AustinException - operation failure exceptions.
     *
     */
    protected void _init(ArrayList al) throws AustinException {
        // Operand 0 must yield the message text as a String, not an MQMessage, and any other type
        // makes the cast throw. The text goes to TrigoMQ.getXMLMessageContent and its result is
        // returned unchanged. A missing operand passes null.
        m_iopMqMessageText = (IOperation)al.get(0);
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
        // Script Operation mqGetXMLMessageContent:code_section definitions
        String Lcl_MqMessageText = (m_iopMqMessageText != null) ? (String)m_iopMqMessageText.invoke(hmVar) : null;
        // Script Operation mqGetXMLMessageContent:code_section code
        return TrigoMQ.getXMLMessageContent(Lcl_MqMessageText);
    }
}
