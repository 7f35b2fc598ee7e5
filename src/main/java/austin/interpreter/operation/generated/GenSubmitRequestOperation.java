/*
 * Submits a stored request document through a UCCnet transporter and keeps a copy of what was
 * sent. The request XML is read from the document at docPath and wrapped in a UtRequestMessage
 * whose processing id is the given id; a new document is then created under the requests
 * directory, named by that id. The message is submitted only when that document was created, after
 * which the message's fields and the result description are written to it as attributes and the
 * XML becomes its content. Failures come back as a UtResult with status -1 instead of an
 * exception.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.DirectoriesEnum;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.util.Const;

import java.util.ArrayList;
import java.util.HashMap;

import org.uccnet.ums.UtMessage;
import org.uccnet.ums.UtRequestMessage;
import org.uccnet.ums.UtResult;
import org.uccnet.ums.utapi.UCCnetTransporter;

import selnovel.interfaces.IDoc;

public class GenSubmitRequestOperation extends COperation{

	protected IOperation m_iopUccnet = null;
	protected IOperation m_iopId = null;
	protected IOperation m_iopDocpath = null;
	
	protected void _init(ArrayList parms) throws AustinException {
		m_iopUccnet = (IOperation) parms.get(0);
		m_iopId = (IOperation) parms.get(1);
		m_iopDocpath = (IOperation) parms.get(2);
	}
		
    protected Object _invoke(HashMap vars) throws AustinException {
		// First, get the parameters
		AustinContext  ctx = (AustinContext) getVariable(vars,ScriptContextEnum.CTX_ENUM.db);  
		UCCnetTransporter  uccnetTransporter = (UCCnetTransporter) (m_iopUccnet != null ? m_iopUccnet.invoke(vars) : null);  
		String  id = (String) (m_iopId != null ? m_iopId.invoke(vars) : null);  
		String  docPath = (String) (m_iopDocpath != null ? m_iopDocpath.invoke(vars) : null);  
		// Don't check for null parameters as they are all optional
	    	    
		UtResult uccnetResult = null;
		UtRequestMessage uccnetRequestMessage = null;
		// The id is appended directly onto the requests directory string to form the path of the
		// new document.
		String urlString = DirectoriesEnum.UCC_NET_REQUESTS_ENUM.str + id;
		try{
			IDoc requestDoc =ctx.getDocStoreMgr().get(docPath, false);
			if( requestDoc==null ){
				 uccnetResult = new UtResult();
				 uccnetResult.setStatus(-1);
				 uccnetResult.setStatusDescription("Error submiting the request; Document not found."+docPath);
				 return uccnetResult;
			}
			String requestXml = requestDoc.getContent();
			if( requestXml==null ){
				 uccnetResult = new UtResult();
				 uccnetResult.setStatus(-1);
				 uccnetResult.setStatusDescription("Error submiting the request; Message Empty.");
				 return uccnetResult;
			}
			uccnetRequestMessage = new UtRequestMessage();
			uccnetRequestMessage.setMessageProcessingId(id);			
			uccnetRequestMessage.setMessage(requestXml);
			IDoc doc = null;
			try{
				// If create throws AustinException, doc stays null and the -1 result set here is
				// returned without submitting.
				doc = ctx.getDocStoreMgr().create(urlString, true);
			}catch(AustinException gex){
				doc = null;
				uccnetResult = new UtResult();
				uccnetResult.setStatus(-1);
				uccnetResult.setStatusDescription("Error submiting the request; ID alread present in docstore "+urlString);
			}
			if( doc != null ){
				doc.setAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM.db, "false");	
				doc.setAttribute(DocAttrsEnum.CHARSET_ENUM.db, Const.CHARSET_VALUE);
				try{
					// The RuntimeException rethrown below is caught by the outer catch, so the
					// caller still gets a -1 result, after the new document has been deleted.
					uccnetResult = uccnetTransporter.submitRequest(uccnetRequestMessage);
				}catch(RuntimeException re){
					// Nothing was submitted: the new document goes, so the same id can be submitted again.
					ctx.getDocStoreMgr().delete(urlString);
					throw re;
				}
				// These attributes are read after submitRequest returns, so they record the
				// message as it stands after submission.
				doc.setAttribute("UCC_USERID", uccnetRequestMessage.getUserId());
				doc.setAttribute("UCC_MESSAGE_GROUP", uccnetRequestMessage.getMessageGroup());
				doc.setAttribute("UCC_MESSAGE_ORIGINATOR", uccnetRequestMessage.getMessageOriginator());
				doc.setAttribute("UCC_PROCESSING_ID", uccnetRequestMessage.getMessageProcessingId());
				doc.setAttribute("UCC_ORGANIZATION_ID", uccnetRequestMessage.getOrganizationId());
				doc.setAttribute("UCC_TRANSPORT_MECHANISM", uccnetRequestMessage.getTransportMechanism());
				doc.setAttribute("UCC_RESULT", uccnetResult.getStatusDescription());
				doc.setContent(uccnetRequestMessage.getMessage());
			}			
		}catch(Exception e){
			 // Every exception from the steps above ends here, with the exception's toString
			 // appended directly to the description.
			 uccnetResult = new UtResult();
			 uccnetResult.setStatus(-1);
			 uccnetResult.setStatusDescription("Error submiting the request"+e);
		}
		
        return uccnetResult;
	}
}
