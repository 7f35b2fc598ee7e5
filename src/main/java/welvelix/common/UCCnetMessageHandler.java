/*
 * Sends a stored XML message to UCCnet and records the outcome as a response document, and fetches
 * a pending UCCnet response for a message id. processSync reads the message's document, submits it
 * through a transporter built from a properties file, and writes the status text plus the request
 * body to a new document whose path ends in the message id and "_sync". processAsync builds a
 * request and response keyed by the same id, asks the transporter for a response, and writes the
 * response body to an "_async" document. Both write content between two commits, then store the
 * document path on the message's DB object and mark it not processable.
 */
package welvelix.common;

import austin.context.AustinContext;
import austin.enum_.gen.DirectoriesEnum;
import austin.enum_.gen.DocAttrsEnum;
import austin.error.AustinException;
import austin.util.Const;
import austin.util.StringUtils;

import org.uccnet.ums.UtRequestMessage;
import org.uccnet.ums.UtResponseMessage;
import org.uccnet.ums.UtResult;
import org.uccnet.ums.utapi.UCCnetTransporter;

import sollaro.util.SvcUtils;

import welvelix.interfaces.IMessage;
import welvelix.interfaces.IMessageProcessor;

import selnovel.interfaces.IDoc;

/**
 * Message processor that submits requests to and receives responses from UCCnet.
 */
public class UCCnetMessageHandler implements IMessageProcessor{
	
	private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/welvelix/common/UCCnetMessageHandler.java#1 $";
	private static final String cvsTagName = "$Name$";

	/**
	 * Creating the response document before the try means every outcome, including a transporter
	 * failure, ends up as its content.
	 */
	public void processSync(AustinContext context, IMessage msgObj) throws AustinException {

		StringBuffer sbufResXml = new StringBuffer();

		String path = DirectoriesEnum.UCC_NET_RESPONSES_ENUM.str + msgObj.getMsgId()+"_sync";
		IDoc doc = context.getDocStoreMgr().create(path,false);
		System.out.println("doc is [" + doc + "]");

		try
		{
			UCCnetTransporter uccnet = getTransporter();

			UtResult rslt = null;

			// The message id becomes the processing id, e.g. id 42 gives "42"; processAsync
			// derives the same string, so both calls for one message share it.
			String proc_id = "" + msgObj.getMsgId(); 
			String docrootpath = msgObj.getDocPath();

			UtRequestMessage request = new UtRequestMessage();

			try
			{
				// A missing document or null content yields a status -1 result instead of an
				// exception, so the shared append below still runs.
				IDoc ucc_doc = context.getDocStoreMgr().get(docrootpath, false);
				String ucc_xml = ucc_doc == null ? null : ucc_doc.getContent();
				if (ucc_doc == null)
				{
					rslt = new UtResult();
					rslt.setStatus(-1);
					rslt.setStatusDescription("Error submiting the request; Document not found."+ docrootpath);
					rslt.getStatusDescription();
				}
				else if (ucc_xml == null)	
				{
					rslt = new UtResult();
					rslt.setStatus(-1);
					rslt.setStatusDescription("Error submiting the request; Message Empty.");
					rslt.getStatusDescription();
				}
				else
				{
					request.setMessageProcessingId(proc_id);
					request.setMessage(ucc_xml);

					rslt =  uccnet.submitRequest(request);

					// The UCC_* attributes are set only on this submit branch; the error branches
					// leave the document with just the JSP-like and charset attributes set later.
					doc.setAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM.db, "false");
					doc.setAttribute(DocAttrsEnum.CHARSET_ENUM.db,Const.CHARSET_VALUE);

					doc.setAttribute("UCC_USERID",request.getUserId());
					doc.setAttribute("UCC_MESSAGE_GROUP",request.getMessageGroup());
					doc.setAttribute("UCC_MESSAGE_ORIGINATOR",request.getMessageOriginator());
					doc.setAttribute("UCC_PROCESSING_ID",request.getMessageProcessingId());
					doc.setAttribute("UCC_ORGANIZATION_ID",request.getOrganizationId());
					doc.setAttribute("UCC_TRANSPORT_MECHANISM",request.getTransportMechanism());
					doc.setAttribute("UCC_RESULT",rslt.getStatusDescription());
				}

			}
			catch ( Exception e)
			{
				// Replacing rslt here means rslt is set on every path out of the inner block
				// before its description is appended.
				rslt = new UtResult();
				rslt.setStatus(-1);
				rslt.setStatusDescription("Error submiting the request: "+e);
			}

			// Content layout is the status description followed by the request body wrapped in
			// <message> tags.
			sbufResXml.append(rslt.getStatusDescription());
			sbufResXml.append("\n<message>\n");
			sbufResXml.append(request.getMessage());
			sbufResXml.append("\n</message>\n");

		}
		catch( Exception e)
		{

			// Reached when building the transporter fails; content is then "Failed to send
			// message" and the exception text.
			sbufResXml.append("Failed to send message\n");
			sbufResXml.append(e.getMessage());
		}

		// Order is commit, start a transaction, set attributes and content, commit again.
		context.getDBContext().commit();
		context.getDBContext().useTransaction();
		doc.setAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM.db, "false");
		doc.setAttribute(DocAttrsEnum.CHARSET_ENUM.db,Const.CHARSET_VALUE);

		doc.setContent(sbufResXml.toString());
		context.getDBContext().commit();
		// The sync result goes to the protocol response path, the async one to the app response
		// path; processable is set to FALSE whether or not the send worked.
		msgObj.getDBObject().setProtocolRspPath(path);
		msgObj.getDBObject().setProcessable("FALSE");

	}


	/**
	 * Receives the UCCnet response for this message's processing id and stores it under a path
	 * ending in "_async".
	 */
	public void processAsync(AustinContext context, IMessage msgObj) throws AustinException {

			StringBuffer sbufResXml = new StringBuffer();

			String path = DirectoriesEnum.UCC_NET_RESPONSES_ENUM.str + msgObj.getMsgId()+"_async";
			IDoc doc = context.getDocStoreMgr().create(path,false);

			try
			{

				UCCnetTransporter uccnet = getTransporter();
				String proc_id = "" + msgObj.getMsgId(); 

				UtRequestMessage request = null;
				UtResponseMessage response = new UtResponseMessage();

				try
				{
					request = new UtRequestMessage(); 
					request.setMessageProcessingId(proc_id);
					// Request and response both carry the processing id before the transporter is
					// asked for the response.
					response.setMessageProcessingId(proc_id);

					response.clear();
					UtResult result = uccnet.receiveResponse(request,response);
					if (response != null)	
					{
						doc.setAttribute("UCC_USERID",response.getUserId());
						doc.setAttribute("UCC_MESSAGE_GROUP",response.getMessageGroup());
						doc.setAttribute("UCC_MESSAGE_ORIGINATOR",response.getMessageOriginator());
						doc.setAttribute("UCC_PROCESSING_ID",response.getMessageProcessingId());
						doc.setAttribute("UCC_ORGANIZATION_ID",response.getOrganizationId());
						doc.setAttribute("UCC_TRANSPORT_MECHANISM",response.getTransportMechanism());
						doc.setAttribute("UCC_RESULT",result.getStatusDescription());
	
						StringUtils.checkString(response.getMessage(),"No Reponse Message Received");
					}
				}
				catch ( Exception e)
				{
					// A receive failure becomes a status -1 result recorded in UCC_RESULT and as
					// the first content line, and processing continues.
					UtResult result = new UtResult();
					
					result.setStatus(-1);
					result.setStatusDescription("Error processing the request"+e);
					e.printStackTrace();
					doc.setAttribute("UCC_RESULT",result.getStatusDescription());
					sbufResXml.append(result.getStatusDescription()).append("\n");
				}
				// A failure in the receive block is recorded in UCC_RESULT and the content, and this
				// line still runs; the content then has the response message passed through
				// StringUtils.checkString with a fallback text.
				String tmpstr = response==null?null:
					StringUtils.checkString(response.getMessage(),"No Reponse Message Received");
				
				sbufResXml.append(tmpstr);

			}
			catch( Exception e)
			{

				// Reached when building the transporter fails; content is then "Failed to get
				// response" and the exception text.
				sbufResXml.append("Failed to get response\n");
				sbufResXml.append(e.getMessage());
			}

			doc.setAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM.db, "false");
			doc.setAttribute(DocAttrsEnum.CHARSET_ENUM.db,Const.CHARSET_VALUE);

			context.getDBContext().commit();
			context.getDBContext().useTransaction();
			doc.setContent(sbufResXml.toString());

			context.getDBContext().commit();
			// setProcessable("FALSE") runs on failure too, as in processSync.
			msgObj.getDBObject().setAppRspPath(path);
			msgObj.getDBObject().setProcessable("FALSE");

	}
	
	/**
	 * Gets the transporter.
	 */
	private  org.uccnet.ums.utapi.UCCnetTransporter getTransporter()
	{
		// A new transporter is built from uccnet.properties, located through
		// SvcUtils.findFileInEtc, on every call; none is cached.
		String configPath = SvcUtils.findFileInEtc("uccnet.properties");
		return new org.uccnet.ums.utapi.UCCnetTransporter(configPath);
	}

}
