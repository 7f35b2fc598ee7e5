/*
 * Takes a purchase-order envelope and a default PurchaseOrderResponse from the XPC data manager
 * and forwards the stored request file over HTTP through TrigoConnector. If that order is
 * accepted, it then uploads the envelope's non-Credential attachments and writes the resulting
 * action string into the response document. process drives the flow through one shared Hashtable:
 * sendPurchaseOrder fills it with the forwarding reply, and sendAttachments reads the
 * "originalFolder" entry from it to build upload paths, so it must run second. A refused order or
 * a failed upload leaves the action "NotAccepted"; exceptions escaping the forwarding step are
 * logged and rethrown unchecked. getInputList and getOutputList declare the data-manager keys
 * process reads and writes.
 */
package welvelix.c1;

import com.commerceone.CBL.CBL_sox.PurchaseOrderResponse;
import com.commerceone.xdk.excp.base.DocumentException;
import com.commerceone.xdk.swi.metadox.meta.Document;
import com.commerceone.xdk.swi.metadox.meta.Envelope;
import com.commerceone.xpc.abs.XPCAbstractComponent;
import com.commerceone.xpc.common.XPCContractDescriptor;
import com.commerceone.xpc.common.XPCDataMgr;
import com.commerceone.xpc.common.XPCResult;
import com.commerceone.xpc.helpers.XPCDocHandle;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
* XPCPOIntegratorForwarder
* 
*  Forwards POs from Commerce One to Trigo
*  Then waits for response
*  Then updates/returns published purchase order
*/
public class XPCPOIntegratorForwarder extends XPCAbstractComponent
{
	/* CVS info*/
	private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/welvelix/c1/XPCPOIntegratorForwarder.java#1 $";
	private static final String cvsTagName = "$Name:  $";

	// =======================================================================================================================
	// = Constants =
	// =======================================================================================================================

	// Response keys

	private static final String RESP_ACTION = "action";

	/**
	 * Key in the forwarding reply naming the remote folder; attachments are uploaded beneath it,
	 * and when it is absent no attachments are sent at all.
	 */
	private static final String RESP_ORIGINAL_FOLDER = "originalFolder";

	/**
	 * Key in each upload reply; its string is parsed with Boolean.valueOf, so a missing entry or
	 * anything but "true" (any case) counts as failure.
	 */
	private static final String RESP_SUCCESS = "success";

	// These come from system properties

	private static final String URL_FORWARD = System.getProperty("url.forward");

	/**
	 * Like the other two properties, read once when the class loads, so later changes to the
	 * system property have no effect.
	 */
	private static final String URL_FORWARD_ATTACHMENTS = System.getProperty("url.forward.attachments");

	/**
	 * Base directory: request files are read from <root>/filestore/request and temporary
	 * attachment files are written to <root>/filestore.
	 */
	private static final String XPC_ROOT = System.getProperty("xpc.root");

	// Commerce1 constants

	private static final String NAM_CONTRACT_PACKAGE = "com.commerceone.CBL.CBL_sox";

	// XPATH

	private static final String XPATH_RESULT_PO_ACTION = "PurchaseOrderResponse/OrderResponseHeader/ActionRequestOrNotification";


	// =======================================================================================================================
	// = Contracts =
	// =======================================================================================================================
	/**
	 * Returns an array of XPCContractDescriptor objects which describe the
	 * input parameter signatures of the method indicated by <code>name</code>
	 *
	 * @param name Name of target method
	 * @return array of XPCContractDescriptor Objects
	 */
	public final XPCContractDescriptor[] getInputList(String name)
	{
		// The same two descriptors are returned whatever name is passed: the request envelope
		// under "RequestEnv" and the default response under "ResultDoc", the keys process fetches.
		XPCContractDescriptor a[] = new XPCContractDescriptor[2];

		try
		{
			a[0] = new XPCContractDescriptor("RequestEnv", Class.forName("com.commerceone.xdk.swi.metadox.meta.Envelope"));
			a[1] = new XPCContractDescriptor("ResultDoc", Class.forName(NAM_CONTRACT_PACKAGE + ".PurchaseOrderResponse"));
			return a;
		}
		catch ( ClassNotFoundException e )
		{
			logError(e.toString());
		
			// The checked lookup failure is turned into an unchecked exception, so the method
			// signature declares nothing.
			throw new RuntimeException(e.toString());
		}
	}

	/**
	 * Returns an array of XPCContractDescriptor objects which describe the
	 * output parameter signatures of the method indicated by <code>nam</code>
	 *
	 * @param nam  Name of target method
	 * @return     array of XPCContractDescriptor Objects
	 */
	public final XPCContractDescriptor[] getOutputList(String nam)
	{
		// The only output reuses the "ResultDoc" key of the second input, because process writes
		// the modified default response back under it.
		XPCContractDescriptor a[] = new XPCContractDescriptor[1];

		try
		{
			a[0] = new XPCContractDescriptor("ResultDoc", Class.forName(NAM_CONTRACT_PACKAGE + ".PurchaseOrderResponse"));
			return a;
		}
		catch ( ClassNotFoundException e )
		{
			logError(e.toString());
		
			throw new RuntimeException(e.toString());
		}
	}


	/**
	 * Plain string search, no XML parsing: returns the text between the first "<stag>" and the
	 * first "</stag>", or "NotAccepted" when the closing tag is absent. Example: "<a>X</a>" with
	 * stag "a" gives posStart 0+3=3, posEnd 4, result "X". Tags carrying attributes do not match.
	 */
	protected String getValueFromResponse( String fullresponse, String stag ) {

		String s1_tag = "<" + stag + ">";
		String s2_tag = "</" + stag + ">";

		int posStart = fullresponse.indexOf( s1_tag ) + s1_tag.length();
		int posEnd = fullresponse.indexOf( s2_tag );
		String value = "NotAccepted" ;
		if ( posEnd > -1 ) {
		  value = fullresponse.substring( posStart,  posEnd );
		}

		return value;
	}

	// =======================================================================================================================
	// = Actions =
	// =======================================================================================================================

	/**
	 * <code>process</code>
	 *
	 * @param dm    XPCDataMgr 
	 *
	 * @return XPCResult
	 */
	public XPCResult process(XPCDataMgr dm) throws DocumentException
	{
		// Get IncomingRequest document

		Envelope docReq = (Envelope)dm.get( "RequestEnv" );
		// Both documents must be present; a missing one aborts before anything is sent.
		if (null == docReq)
		{
			logError("MISSING Incoming Request Env");

			throw new RuntimeException("MISSING Incoming Request Env");
		}

		// Get Default Response document

		PurchaseOrderResponse docResp = (PurchaseOrderResponse)dm.get( "ResultDoc" );
		if (null == docResp)
		{
			logError("MISSING Default Response Doc");

			throw new RuntimeException("MISSING Default Response Doc");
		}
	
		// Forward request

		String sReturnedPOAction = "NotAccepted";
		// The action keeps its default "NotAccepted" unless the order was accepted and every
		// attachment upload succeeded; only then does it take the reply's action, which
		// sendPurchaseOrder has just required to be "AcceptedAsIs".
		try
		{
			// Starts empty; the reply entries copied into it are read back by sendAttachments and
			// below.
			Hashtable htAction = new Hashtable();

			if (sendPurchaseOrder(htAction, docReq))
			{
				// Short-circuit order: attachments are only sent after the order itself was
				// accepted.
				if (sendAttachments(htAction, docReq))
				{
					sReturnedPOAction = (String)htAction.get(RESP_ACTION);
				}
			}
			SimpleLogger.log("XPCPOIntegratorForwarder::process", "sReturnedPOAction=" + sReturnedPOAction );
		}
		catch (Exception e)
		{
			// A thrown exception skips writing the response, so nothing is set in the data
			// manager.
			SimpleLogger.log("XPCPOIntegratorForwarder::process", e);

			logError(e.toString());
		
			throw new RuntimeException(e.toString());
		}

    // Insert (changed) returnedPOAction to document
		
		XPCDocHandle xdh = new XPCDocHandle(docResp);
		try
		{
			// Only the action element of the default response is overwritten; the rest of the
			// supplied document is returned unchanged.
			xdh.set(XPATH_RESULT_PO_ACTION, sReturnedPOAction);
		}
		catch ( ClassCastException cce )		
		{
			logError(cce.toString());
		
			throw new RuntimeException(cce.toString());
		}
		catch ( IllegalAccessError iae )
		{
			logError(iae.toString());
		
			throw new RuntimeException(iae.toString());
		}
		catch ( IllegalArgumentException eae )
		{
			logError(eae.toString());
		
			throw new RuntimeException(eae.toString());
		}

		// Return result (back to submitter)

		dm.set( "ResultDoc", docResp );
		logMessage("PurchaseOrder: HANDLED");

		XPCResult xpcr = new XPCResult(0);
		xpcr.setResultString("PurchaseOrder DONE");

		return xpcr;
	}

	/**
	 *
	 * @param docReq    Envelope 
	 */
	boolean sendPurchaseOrder(Hashtable htReturnedActions, Envelope docReq)
	{
		// The request file is not written here; it is found by correlation id, e.g. id abc gives
		// <root>/filestore/request/R_abc.xml.
		String sEnvId = docReq.getCorrelationId().toString();

		try
		{
			// Send file to Forwarding service and copy its response into the caller's table

			Hashtable htResponse = TrigoConnector.sendFile(URL_FORWARD, null,  XPC_ROOT + "/filestore/request/R_" + sEnvId + ".xml",  "text/xml");
			// Every reply entry is copied so the caller and sendAttachments can read keys such as
			// "originalFolder".
			Enumeration eKeys = htResponse.keys();
			while (eKeys.hasMoreElements())
			{
				String sKey = (String)eKeys.nextElement();
				htReturnedActions.put(sKey, htResponse.get(sKey));
			}
		}
		catch (Exception e)
		{
			// Send failures are only logged; the result then depends on whatever "action" entry
			// the table holds.
			SimpleLogger.log("XPCPOIntegratorForwarder::sendPurchaseOrder", e);
		}

		String actionTaken = (String)htReturnedActions.get(RESP_ACTION);
		if (null == actionTaken)
		{
			return false;
		}

		// Only the exact string "AcceptedAsIs" counts as success; any other action returns false
		// and no attachments are sent.
		if ("AcceptedAsIs".equals(actionTaken))
		{
			return true;
		}

		return false;
	}

	
	/**
	 *
	 * @param docReq    Envelope 
	 */
	boolean sendAttachments(Hashtable htReturnedActions, Envelope docReq)
	{

		SimpleLogger.log("XPCPOIntegratorForwarder::sendAttachments", "BEGIN");

		// catch errors

		boolean bSuccess = true;

		// This holds the remote folder, not an action; with no folder the method returns true
		// without sending anything, so the order still counts as accepted.
		String actionTaken = (String)htReturnedActions.get(RESP_ORIGINAL_FOLDER);
		Enumeration e = docReq.getAttachments();
		int nCount = 0;

		if (null == actionTaken)
		{
			return bSuccess;
		}

		while (e.hasMoreElements())
		{

			// Get attachment

			nCount++;

			SimpleLogger.log("XPCPOIntegratorForwarder::sendAttachments", "Sending attachment #" + nCount);

      Document docAttachment = (Document)e.nextElement();
      String docMimeType = docAttachment.getType().getMimeType();
      String docType = docAttachment.getType().getDocumentType().getLocalName();

			System.out.println("docAttachment is [" + docAttachment + "]");
			System.out.println("docMimeType is [" + docMimeType + "]");
			System.out.println("docType is [" + docType + "]");

      // Credential attachments are skipped and the counter is stepped back, keeping upload
      // numbering contiguous: for [PDF, Credential, image], numbers 1 and 2 are used.
      if (docType.equals("Credential"))
      {
				SimpleLogger.log("XPCPOIntegratorForwarder::sendAttachments", "Not sending this internal attachment of type Credential");

				nCount--;

      	continue;
      }

			// Serialize attachment to file

			File fTemp = null;
			FileOutputStream fOStream = null;
			try
			{
				// The path depends only on the envelope's hash code, so each attachment of this
				// request reuses one file, deleted in the finally block before the next iteration.
				String sFullPath = XPC_ROOT + "/filestore/tempAttachment_" + (docReq.hashCode());
				fTemp = new File(sFullPath);

        fOStream = new FileOutputStream(fTemp);
        docAttachment.toStream(fOStream);
        fOStream.flush();

				// Send this attachment

				Hashtable htParams = new Hashtable();
				// The MIME type's slash is replaced because the type is embedded in a path.
				// Example: folder "F", attachment 2 of type "image/png" gives
				// "F/attachments/attachment_2 (image|png)".
				String sMangledMimeType = docMimeType.replace('/', '|');
				String sAttachmentPath = actionTaken + "/attachments/attachment_" + nCount + " (" + sMangledMimeType + ")";
				htParams.put("upload_path", sAttachmentPath);

				Hashtable htUploadResult = TrigoConnector.sendFile(URL_FORWARD_ATTACHMENTS, htParams,  sFullPath,  docMimeType);
			
				// Once false the flag stays false.
				bSuccess = bSuccess && Boolean.valueOf((String)htUploadResult.get(RESP_SUCCESS)).booleanValue();

				SimpleLogger.log("XPCPOIntegratorForwarder::sendAttachments", "bSuccess=" + bSuccess);
			}
			catch (Exception e2)
			{
				SimpleLogger.log("XPCPOIntegratorForwarder::sendAttachments", e2);

				// Any failure while writing or uploading marks the whole batch failed; the loop
				// ends after cleanup.
				bSuccess = false;
			}
			finally
			{
				// Close output-stream

				try
				{
					// Closing and deleting are guarded separately so a failed close still lets the
					// temp file be deleted.
					if (null != fOStream)
					{
						fOStream.close();
					}
				}
				catch (Exception e3)
				{
					SimpleLogger.log("XPCPOIntegratorForwarder::sendAttachments", e3);
				}

				// Delete temp-file

				try
				{
					if (null != fTemp)
					{
						fTemp.delete();
					}
				}
				catch (Exception e4)
				{
					SimpleLogger.log("XPCPOIntegratorForwarder::sendAttachments", e4);
				}
			} // /serialize attachment to file

			// Stops at the first failed upload; the remaining attachments are never sent and
			// process keeps "NotAccepted".
			if (!bSuccess)
			{
				break;
			}
		}

		return bSuccess;
	}

}
