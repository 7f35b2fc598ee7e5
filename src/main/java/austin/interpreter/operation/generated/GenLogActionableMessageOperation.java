/*
 * Logs an actionable alert. It fetches the AustinContext from the script variables, evaluates five
 * operands (type, action, comment, message and state), and passes them in that order to
 * GenericAlertHandler.logActionable, returning null.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.event.common.GenericAlertHandler;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.interfaces.IMessage;

public class GenLogActionableMessageOperation extends austin.interpreter.operation.COperation {
	protected IOperation m_iopType = null;
	protected IOperation m_iopAction = null;
	protected IOperation m_iopComment = null;
	protected IOperation m_iopMsg = null;
	protected IOperation m_iopState = null;
	
	/**
	 * All five operands are read by position and are required; a list with fewer than five throws
	 * IndexOutOfBoundsException.
	 */
	protected void _init(ArrayList inList) throws AustinException {
		m_iopType = (IOperation)inList.get(0);
		m_iopAction = (IOperation)inList.get(1);
		m_iopComment = (IOperation)inList.get(2);
		m_iopMsg = (IOperation)inList.get(3);
		m_iopState = (IOperation)inList.get(4);
		
	}

	protected Object _invoke(HashMap context) throws AustinException {

		
		// The AustinContext is read from the script variables under the CTX_ENUM key rather than
		// passed in as an operand.
		AustinContext ctx = (AustinContext) getVariable(context, ScriptContextEnum.CTX_ENUM.db);
		String sType = m_iopType != null ? (String) m_iopType.invoke(context) : null;
		String sAction = m_iopAction != null ? (String) m_iopAction.invoke(context) : null;
		String sComment = m_iopComment != null ? (String) m_iopComment.invoke(context) : null;
		IMessage msg = m_iopMsg != null ? (IMessage) m_iopMsg.invoke(context) : null;
		String sState = m_iopState != null ? (String) m_iopState.invoke(context) : null;
		GenericAlertHandler.logActionable(ctx, sType, sAction, sComment, msg, sState);
		return null;
	}
}
