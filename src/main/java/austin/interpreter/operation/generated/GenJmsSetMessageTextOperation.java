/*
 * Script operation that evaluates a JMS message operand and a text operand against the context and
 * hands both to TrigoJMS.setMessageText, returning its result.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import javax.jms.Message;

import welvelix.jms.TrigoJMS;

public class GenJmsSetMessageTextOperation extends austin.interpreter.operation.COperation {
	protected IOperation m_iopJmsMessage = null;
	protected IOperation m_iopMsgText = null;
	
	/**
	 * Both operands are read by position and are required; a list with fewer than two entries
	 * throws IndexOutOfBoundsException.
	 */
	protected void _init(ArrayList inList) throws AustinException {
		m_iopJmsMessage = (IOperation)inList.get(0);
		m_iopMsgText = (IOperation)inList.get(1);
		
	}

	protected Object _invoke(HashMap context) throws AustinException {

		
		Message jmsMessage = m_iopJmsMessage != null ? (Message) m_iopJmsMessage.invoke(context) : null;
		String msgText = m_iopMsgText != null ? (String) m_iopMsgText.invoke(context) : null;
	 	// Any Exception raised while setting the text is rethrown wrapped in AustinException.
	 	try {
			return TrigoJMS.setMessageText(jmsMessage,msgText);
		} catch (Exception err) {
			throw new AustinException(err);
		}
	}
}
