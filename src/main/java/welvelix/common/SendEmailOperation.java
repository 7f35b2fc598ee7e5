/*
 * Sends an email through QueueManager, using the script context from the variable map. Recipients,
 * subject and body are evaluated from the first three argument operations into an EmailBean. The
 * optional fourth argument may be a single IDoc or a HashMap of IDocs, and each one is attached.
 * The result is always null.
 */
package welvelix.common;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.EmailBean;

import java.util.ArrayList;
import java.util.HashMap;

import selnovel.interfaces.IDoc;

public class SendEmailOperation
	extends COperation
{	
	private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/welvelix/common/SendEmailOperation.java#1 $";
	private final static String cvsTagName = "$Name$";
	
	IOperation m_iopEmailTos = null;
	IOperation m_iopEmailSubject = null;
	IOperation m_iopEmailBody = null;
	IOperation m_iopEmailAttachment = null;

	/**
	 * At least three arguments are required. The attachment operation is read only when there are
	 * exactly four.
	 */
	protected void _init(ArrayList al) throws AustinException {
		m_iopEmailTos = (IOperation)al.get(0);
		m_iopEmailSubject = (IOperation)al.get(1);
		m_iopEmailBody = (IOperation)al.get(2);
		if (al.size()==4)
			m_iopEmailAttachment = (IOperation)al.get(3);
	}

	protected Object _invoke(HashMap hmVariables) throws AustinException {

		// get the context
		AustinContext austinContext = (AustinContext)getVariable(hmVariables,ScriptContextEnum.CTX_ENUM.db);

		// send the mail.
		String emailTos = (String)m_iopEmailTos.invoke(hmVariables);
		String emailSub = (String)m_iopEmailSubject.invoke(hmVariables);
		String emailBody = (String)m_iopEmailBody.invoke(hmVariables);
		// The attachment operation is evaluated only when it was configured; otherwise no document
		// is attached.
		Object oAttachment = (null==m_iopEmailAttachment) ? null : m_iopEmailAttachment.invoke(hmVariables);

		EmailBean emailBean = new EmailBean(emailTos, emailSub, emailBody);
        
		// attach document
		if (null != oAttachment) {
			// A map attachment is read by the decimal string keys "0" up to size-1. For a map of
			// size 3 that means "0", "1" and "2". Missing keys are skipped, and entries under
			// other keys are never attached.
			if (oAttachment instanceof HashMap) {
				HashMap hm = (HashMap) oAttachment;
		    	for (int i=0; i<hm.size(); i++)
		    	{
		    		IDoc idoc = (IDoc) hm.get(i+"");
		    		if (null != idoc)
		    			emailBean.attachDocument(idoc);			
		    		}
		    	} else 
		    		emailBean.attachDocument((IDoc) oAttachment);			
			}
		QueueManager.sendEmail(austinContext,emailBean);

		return null;
	}
}
