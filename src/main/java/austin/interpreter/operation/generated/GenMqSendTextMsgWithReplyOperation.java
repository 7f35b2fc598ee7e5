/*
 * Script operation that sends an MQ text message and names a reply queue. It matches the plain
 * send except for one extra argument, which moves the open and put options to positions 4 and 5.
 * _init captures six sub-operations, and _invoke evaluates them against the context. The values go
 * to the six-argument TrigoMQ.sendTextMsg overload, and its result is returned unchanged.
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

public class GenMqSendTextMsgWithReplyOperation extends COperation {

  protected IOperation m_iopQueueMgr = null;
  protected IOperation m_iopMsgText = null;
  protected IOperation m_iopQueueName = null;
  protected IOperation m_iopReplyQueueName = null;
  protected IOperation m_iopQueueOpenOptions = null;
  protected IOperation m_iopMessagePutOptions = null;

  /**
   * Order: 0 queue manager, 1 text, 2 destination queue, 3 reply queue, 4 open options, 5 put
   * options; all six are read unconditionally, so a shorter list fails in params.get.
   */
  protected void _init(ArrayList params) throws AustinException {
    m_iopQueueMgr = (IOperation) params.get(0);
    m_iopMsgText = (IOperation) params.get(1);
    m_iopQueueName = (IOperation) params.get(2);
    m_iopReplyQueueName = (IOperation) params.get(3);
    m_iopQueueOpenOptions = (IOperation) params.get(4);
    m_iopMessagePutOptions = (IOperation) params.get(5);
  }

  protected Object _invoke(HashMap context) throws AustinException {
    Object returnValue = null;
    AustinContext c_poContext = (AustinContext) COperation.getVariable(context, ScriptContextEnum.CTX_ENUM.db);

    MQQueueManager pvQueueMgr = m_iopQueueMgr != null ? (MQQueueManager) m_iopQueueMgr.invoke(context) : null;
    String pvsMsgText = m_iopMsgText != null ? (String) m_iopMsgText.invoke(context) : null;
    String pvsQueueName = m_iopQueueName != null ? (String) m_iopQueueName.invoke(context) : null;
    // A missing reply-queue sub-operation gives a null reply name, which is forwarded as is; the
    // reply name sits between the destination name and the option strings, as the call below
    // expects.
    String pvsReplyQueueName = m_iopReplyQueueName != null ? (String) m_iopReplyQueueName.invoke(context) : null;
    String pvsQueueOpenOptions = m_iopQueueOpenOptions != null ? (String) m_iopQueueOpenOptions.invoke(context) : null;
    String pvsMessagePutOptions = m_iopMessagePutOptions != null ? (String) m_iopMessagePutOptions.invoke(context) : null;


    returnValue = TrigoMQ.sendTextMsg(pvQueueMgr,
                                      pvsMsgText,
                                      pvsQueueName,
                                      pvsReplyQueueName,
                                      pvsQueueOpenOptions,
                                      pvsMessagePutOptions);

    return returnValue;
  }
}
