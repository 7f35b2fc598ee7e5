/*
 * Script operation that puts a text message on an IBM MQ queue. _init stores five argument
 * sub-operations by fixed position, and _invoke evaluates each of them against the script context.
 * It then hands the values to TrigoMQ.sendTextMsg and returns whatever that call returns. _init
 * must run before _invoke, because the fields start as null and a null field yields a null
 * argument rather than an error.
 */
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

public class GenMqSendTextMsgOperation extends COperation {

  protected IOperation m_iopQueueMgr = null;
  protected IOperation m_iopMsgText = null;
  protected IOperation m_iopQueueName = null;
  protected IOperation m_iopQueueOpenOptions = null;
  protected IOperation m_iopMessagePutOptions = null;

  /**
   * Positions are fixed: 0 queue manager, 1 message text, 2 queue name, 3 open options, 4 put
   * options; a list with fewer than five elements makes params.get throw
   * IndexOutOfBoundsException.
   */
  protected void _init(ArrayList params) throws AustinException {
    m_iopQueueMgr = (IOperation) params.get(0);
    m_iopMsgText = (IOperation) params.get(1);
    m_iopQueueName = (IOperation) params.get(2);
    m_iopQueueOpenOptions = (IOperation) params.get(3);
    m_iopMessagePutOptions = (IOperation) params.get(4);
  }

  protected Object _invoke(HashMap context) throws AustinException {
    Object returnValue = null;
    AustinContext c_poContext = (AustinContext) COperation.getVariable(context, ScriptContextEnum.CTX_ENUM.db);

    // Arguments are evaluated in declaration order, so side effects of earlier sub-operations
    // happen first; each cast throws ClassCastException if a sub-operation yields a different
    // type.
    MQQueueManager pvQueueMgr = m_iopQueueMgr != null ? (MQQueueManager) m_iopQueueMgr.invoke(context) : null;
    String pvsMsgText = m_iopMsgText != null ? (String) m_iopMsgText.invoke(context) : null;
    String pvsQueueName = m_iopQueueName != null ? (String) m_iopQueueName.invoke(context) : null;
    String pvsQueueOpenOptions = m_iopQueueOpenOptions != null ? (String) m_iopQueueOpenOptions.invoke(context) : null;
    String pvsMessagePutOptions = m_iopMessagePutOptions != null ? (String) m_iopMessagePutOptions.invoke(context) : null;


    returnValue = TrigoMQ.sendTextMsg(pvQueueMgr,
                                      pvsMsgText,
                                      pvsQueueName,
                                      pvsQueueOpenOptions,
                                      pvsMessagePutOptions);

    return returnValue;
  }
}
