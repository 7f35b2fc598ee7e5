/*
 * Script operation that sends a JMS message to a queue. _init stores the operand operations by
 * position, and _invoke evaluates each one against the script context and passes the results to
 * TrigoJMS.sendJMSMsg, returning whatever that call returns.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueSession;

import welvelix.jms.TrigoJMS;

public class GenJmsSendMsgToQueueOperation extends austin.interpreter.operation.COperation {
	protected IOperation m_iopQsession = null;
	protected IOperation m_iopMsg = null;
	protected IOperation m_iopOutboundQueue = null;
	protected IOperation m_iopProperties = null;
	protected IOperation m_iopMessageToReplyTo = null;
	
	/**
	 * Positions 0 to 2 (session, message and queue) are read unconditionally, so a list shorter
	 * than three throws IndexOutOfBoundsException. The properties map at position 3 and the
	 * reply-to message at position 4 stay null when absent.
	 */
	protected void _init(ArrayList inList) throws AustinException {
		m_iopQsession = (IOperation)inList.get(0);
		m_iopMsg = (IOperation)inList.get(1);
		m_iopOutboundQueue = (IOperation)inList.get(2);
		if (inList.size() > 3) m_iopProperties = (IOperation)inList.get(3);
		if (inList.size() > 4) m_iopMessageToReplyTo = (IOperation)inList.get(4);
		
	}

	protected Object _invoke(HashMap context) throws AustinException {

		
		javax.jms.QueueSession qsession = m_iopQsession != null ? (javax.jms.QueueSession) m_iopQsession.invoke(context) : null;
		Message msg = m_iopMsg != null ? (Message) m_iopMsg.invoke(context) : null;
		Queue outboundQueue = m_iopOutboundQueue != null ? (Queue) m_iopOutboundQueue.invoke(context) : null;
		HashMap properties = m_iopProperties != null ? (HashMap) m_iopProperties.invoke(context) : null;
		Message messageToReplyTo = m_iopMessageToReplyTo != null ? (Message) m_iopMessageToReplyTo.invoke(context) : null;
	 	// Any Exception from the send, checked or runtime, is rethrown wrapped in AustinException,
	 	// so callers see one error type.
	 	try {
			return TrigoJMS.sendJMSMsg(qsession,msg,outboundQueue,properties,messageToReplyTo);
		} catch (Exception err) {
			throw new AustinException(err);
		}
	}
}
