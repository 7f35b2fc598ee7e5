package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import com.ibm.mq.MQMessage;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.mq.TrigoMQ;

/**
 * Script operation mqGetMessageDiagnostics: takes one MQMessage and returns whatever
 * TrigoMQ.getMessageDiagnostics returns for it, unchanged.
 */
public class GenMqGetMessageDiagnosticsOperation extends COperation {
    /**
     * Parameter names
     *
     */
    protected IOperation m_iopMessage = null;

    /**
     * Initialize the operands.
     *
     * @param al - list of all operands.
     * @exception AustinException - operation failure exceptions.
     *
     */
    protected void _init(ArrayList al) throws AustinException {
        // Operand 0 must yield an MQMessage. A missing operand passes null on to TrigoMQ.
        m_iopMessage = (IOperation)al.get(0);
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
        // Script Operation mqGetMessageDiagnostics:code_section definitions
        MQMessage Lcl_Message = (m_iopMessage != null) ? (MQMessage)m_iopMessage.invoke(hmVar) : null;
        // Script Operation mqGetMessageDiagnostics:code_section code
        return TrigoMQ.getMessageDiagnostics(Lcl_Message);
    }
}
