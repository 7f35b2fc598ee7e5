/*
 * Script operation that receives a UCCnet response for a processing id and records it in a new
 * docstore document named from the responses directory prefix plus the id. It also writes the
 * response object into a script variable and returns the transport result. Creating the document
 * comes first; if creation throws, a status -1 result is returned without calling the transporter.
 * Any exception after that point, including the runtime exception rethrown once the document is
 * deleted, also ends in a status -1 result that carries the exception's text.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.DirectoriesEnum;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.interpreter.operation.GetOperation;
import austin.util.Const;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.uccnet.ums.UtMessage;
import org.uccnet.ums.UtRequestMessage;
import org.uccnet.ums.UtResponseMessage;
import org.uccnet.ums.UtResult;
import org.uccnet.ums.utapi.UCCnetTransporter;

import selnovel.interfaces.IDoc;

/**
 * Входящие инварианты: 1. uccnet 2. Id 3. Ссылка на объект получателя
 */
public class GenReceiveResponseOperation extends COperation {

	/**
	 * Evaluates to the UCCnetTransporter that makes the receive call.
	 */
	protected IOperation m_iopUccnet = null;

	/**
	 * Evaluates to the processing id, used both in the document name and on the request and
	 * response.
	 */
	protected IOperation m_iopId = null;

	/**
	 * Must be a GetOperation, since its object name is reused at the end as the variable that
	 * receives the response; its evaluated value is cast to UtMessage but not used further.
	 */
	protected IOperation m_iopReply = null;

	protected void _init(ArrayList p_alArguments) throws AustinException {
		m_iopUccnet = (IOperation) p_alArguments.get(0);
		m_iopId = (IOperation) p_alArguments.get(1);
		m_iopReply = (IOperation) p_alArguments.get(2);
	}

	protected Object _invoke(HashMap p_hmVariables) throws AustinException {

		AustinContext ctx = (AustinContext) COperation.getVariable(
				p_hmVariables, ScriptContextEnum.CTX_ENUM.db);

		UtResult result = null;
		Object objReply = null;

		UCCnetTransporter uccnet = m_iopUccnet != null ? (UCCnetTransporter) m_iopUccnet
				.invoke(p_hmVariables)
				: null;
		String id = m_iopId != null ? (String) m_iopId.invoke(p_hmVariables)
				: null;
		UtMessage reply = m_iopReply != null ? (UtMessage) m_iopReply
				.invoke(p_hmVariables)
				: null;

		// Создать документ для ответов и установить ему ключ по id
		String responseDocName = DirectoriesEnum.UCC_NET_RESPONSES_ENUM
				.str
				+ id;

		try {
			IDoc respDoc = null;
			try {
				// If creation throws (the message set below names an id already present), the
				// result gets status -1 and respDoc stays null, so the whole receive block is
				// skipped.
				respDoc = ctx.getDocStoreMgr().create(responseDocName, true);
			} catch (AustinException ce) {
				respDoc = null;

				result = new UtResult();
				result.setStatus(-1);
				result.setStatusDescription("Error requesting respose; "
						+ "ID alread present in docstore " + responseDocName);
			}
			if (respDoc != null) {
				respDoc.setAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM.db, "false");
				// encoding
				respDoc.setAttribute(DocAttrsEnum.CHARSET_ENUM.db, Const.CHARSET_VALUE);

				// Process request
				UtRequestMessage request = new UtRequestMessage();
				// The request and the response both carry the same processing id, and the response
				// is cleared before the transporter fills it.
				request.setMessageProcessingId(id);
				UtResponseMessage response = new UtResponseMessage();
				response.setMessageProcessingId(id);
				response.clear();
				try {
					// The transporter fills the response object, and its returned status becomes
					// the operation's result.
					result = uccnet.receiveResponse(request, response);
				} catch (RuntimeException re) {
					// Nothing was received: the new document goes, so the same id can be asked again.
					ctx.getDocStoreMgr().delete(responseDocName);
					throw re;
				}

				if (response != null) {
					// Each response header field is copied onto the document as a UCC_ attribute,
					// together with the result's status description. The message body becomes the
					// content, with a fixed placeholder when checkString substitutes its default.
					respDoc.setAttribute("UCC_USERID", response.getUserId());
					respDoc.setAttribute("UCC_MESSAGE_GROUP", response
							.getMessageGroup());
					respDoc.setAttribute("UCC_MESSAGE_ORIGINATOR", response
							.getMessageOriginator());
					respDoc.setAttribute("UCC_PROCESSING_ID", response
							.getMessageProcessingId());
					respDoc.setAttribute("UCC_ORGANIZATION_ID", response
							.getOrganizationId());
					respDoc.setAttribute("UCC_TRANSPORT_MECHANISM", response
							.getTransportMechanism());
					respDoc.setAttribute("UCC_RESULT", result
							.getStatusDescription());
					respDoc.setContent(StringUtils.checkString(response
							.getMessage(), "No Reponse Message Received"));
				}

				// Casting to GetOperation selects the script variable by its object name and
				// overwrites it with the filled response; a third argument of another operation
				// type makes this cast fail, and the outer catch turns that into a status -1
				// result.
				COperation.setVariable(p_hmVariables, ((GetOperation) m_iopReply)
						.getObjName(), response);				
			}

		} catch (Exception e) {
			// Every exception reaches this catch, including the rethrown RuntimeException, so the
			// caller gets a status -1 result instead of an exception; the description has the
			// exception's toString appended.
			result = new UtResult();
			result.setStatus(-1);
			result.setStatusDescription("Error processing the request" + e);
			e.printStackTrace();
		}

		return result;
	}
}
