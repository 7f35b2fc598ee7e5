package welvelix.common;

import austin.context.AustinContext;
import austin.enum_.gen.DirectoriesEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.logger.Logger;
import austin.util.FileUtils;
import austin.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import selnovel.interfaces.IDoc;

/**
 * This operation implments basic functionality to send HTTP messages and read the response
 * IOperation implementation for Get Full Http response.
 * <PRE>
 *
 * "Invokes a URL using one of POST, GET requests and returns a HashMap containing protocol headers
 * and a decoded InputStream reader"
 *
 *    Operation Parameters:
 *            Param1: url to invoke
 *            Param2: hashmap containing name/value pairs used to set http protocol headers
 *            Param3: hashmap containing name/value pairs used to send in http parameter list
 *            Param4: http protocol request method can be either GET or POST - must be upper case
 *            Param5: optional character encoding used to decode the response
 *            Param6: optional IOperation to return the content to be sent. If used, parameters
 *                      will be appended to the url (for a GET) or included in the content body (for a POST)
 *            Param7: optional content type of the message sent to the server. Defaults to 'text/plain'
 *            Param8: optional IOperation to return a boolean indicating whether I should create and return
 *                      a reader to read the response stream
 *            Param9: optional IOperation to return a boolean indicating whether this URL should be appended
 *                      with a parameter named invoking_user with a value of the username/companyCode of the logged in user
 *            Param10: optional IOperation to return a String pathname of where to create the docstore
 *                      doc for the response stream.
 *
 *    Operation Return:
 *            Object HashMap containing with key/value pairs
 *            RESPONSE_HEADER_FIELDS/ <HashMap with headers returned in the response>
 *            RESPONSE_READER/ returned if the Param8 is true or not given - BufferedReader containing message response
 *
 *            if RESPONSE_READER, requests received text will be decoded using the optional Param5 encoding
 *
 * </PRE>
 *
 * <br>
 */
public class GetFullHTTPResponseOperation extends COperation
{


	private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/welvelix/common/GetFullHTTPResponseOperation.java#2 $" ;
	private final static String cvsTagName = "$Name:  $";

	private static Logger logger =
        Logger.getLogger( GetFullHTTPResponseOperation.class.getName() );

	/*************** class fields *****************/
	//list of operations to be performed at invoke time
	protected IOperation m_iopSUrl = null;
	protected IOperation m_iopHmRequestProperties = null;
	protected IOperation m_iopHmParameters = null;
	protected IOperation m_iopSRequestMethod = null;

	protected IOperation m_iopEncoding = null;
	protected IOperation m_iopPostContentType = null;
	protected IOperation m_iopPostIDocs = null;
	protected IOperation m_iopGetResponseReader = null;
	protected IOperation m_iopPostUserInfo = null;

	//a little more functionality - support storing this into a new docstore doc
	protected IOperation m_iopSDocStorePath = null;

	//the list of parameters to the operation
	protected ArrayList	alParams = new ArrayList();


	/* ************************** init method ************************** */

	protected void _init(ArrayList alParams) throws AustinException {
		// Params 1-4 are required, so fewer than four entries fails here. The optional slots are
		// placed by list size: 5 adds the encoding, 8 has no encoding, and 9 and 10 add the
		// encoding in front.
		m_iopSUrl = (IOperation) alParams.get(0);
		m_iopHmRequestProperties = (IOperation) alParams.get(1);
		m_iopHmParameters = (IOperation) alParams.get(2);
		m_iopSRequestMethod = (IOperation) alParams.get(3);

		if (alParams.size() == 5) {
			m_iopEncoding = (IOperation) alParams.get(4);
		}

		if (alParams.size() == 8) {
			m_iopPostIDocs = (IOperation) alParams.get(4);
			m_iopPostContentType = (IOperation) alParams.get(5);
			m_iopGetResponseReader = (IOperation) alParams.get(6);
			m_iopPostUserInfo = (IOperation) alParams.get(7);
		}

		if (alParams.size() == 9) {
			m_iopEncoding = (IOperation) alParams.get(4);
			m_iopPostIDocs = (IOperation) alParams.get(5);
			m_iopPostContentType = (IOperation) alParams.get(6);
			m_iopGetResponseReader = (IOperation) alParams.get(7);
			m_iopPostUserInfo = (IOperation) alParams.get(8);
		}

		if (alParams.size() == 10) {
			m_iopEncoding = (IOperation) alParams.get(4);
			m_iopPostIDocs = (IOperation) alParams.get(5);
			m_iopPostContentType = (IOperation) alParams.get(6);
			m_iopGetResponseReader = (IOperation) alParams.get(7);
			m_iopPostUserInfo = (IOperation) alParams.get(8);
			m_iopSDocStorePath = (IOperation) alParams.get(9);
		}

		// Kept so _invoke can resolve the 6- and 7-entry layouts, which _init leaves unassigned.
		this.alParams = alParams;
	}

	/** Invokes the URL as described above. Returns result HashMap
	*/
	protected Object _invoke(HashMap vars) throws AustinException {


//hack hack hack
if(alParams.size()==6)
{
	// A 6- or 7-entry list is ambiguous. The last two slots count as doc and content type only
	// when they yield an IDoc and a String. Otherwise they count as the reader flag and the
	// append-user flag. These operations are invoked again below, so any side effects repeat.
	m_iopGetResponseReader = (IOperation) alParams.get(4);
	m_iopPostUserInfo = (IOperation) alParams.get(5);

	if ( null != m_iopGetResponseReader )
		{
		if ( m_iopGetResponseReader.invoke(vars) instanceof IDoc )
			{
			if ( null != m_iopPostUserInfo )
				{
				if( m_iopPostUserInfo.invoke(vars) instanceof String )
					{
					m_iopPostIDocs = m_iopGetResponseReader;
					m_iopPostContentType = m_iopPostUserInfo;
					}
				}
			}
		}
}

if(alParams.size()==7)
{
	m_iopEncoding = (IOperation) alParams.get(4);
	m_iopGetResponseReader = (IOperation) alParams.get(5);
	m_iopPostUserInfo = (IOperation) alParams.get(6);

	if ( null != m_iopGetResponseReader )
		{
		if ( m_iopGetResponseReader.invoke(vars) instanceof IDoc )
			{
			if ( null != m_iopPostUserInfo )
				{
				if( m_iopPostUserInfo.invoke(vars) instanceof String )
					{
					m_iopPostIDocs = m_iopGetResponseReader;
					m_iopPostContentType = m_iopPostUserInfo;
					}
				}
			}
		}
}
//hack hack hack



		String sURL = (String) this.m_iopSUrl.invoke(vars);
		HashMap requestProperties = (HashMap) this.m_iopHmRequestProperties.invoke(vars);
		HashMap parameters = (HashMap) this.m_iopHmParameters.invoke(vars);
		String requestMethod = (String) this.m_iopSRequestMethod.invoke(vars);
		// The context is needed for invoking_user, for the docstore branch and for sendDoc.
		AustinContext ctx = (AustinContext) getVariable(vars, ScriptContextEnum.CTX_ENUM.db);
		boolean returnReader = true;
		if ( null != m_iopGetResponseReader ){
			// A non-Boolean result, such as an IDoc from the 6/7 layout, leaves the default of
			// true.
			if ( m_iopGetResponseReader.invoke(vars) instanceof Boolean ){
				returnReader = ((Boolean) m_iopGetResponseReader.invoke(vars)).booleanValue();
			}
		}
		boolean shouldAppendUser = false;
		if ( null != m_iopPostUserInfo ){
			if ( m_iopPostUserInfo.invoke(vars) instanceof Boolean ){
				shouldAppendUser = ((Boolean) m_iopPostUserInfo.invoke(vars)).booleanValue();
			}
		}

		// support the operation hooks for Docstore
		String sDocStorePath = null;
		if (m_iopSDocStorePath!=null) {
			sDocStorePath = (String)m_iopSDocStorePath.invoke(vars);
		}


		BufferedReader reader = null;
		HashMap hmHeaderFields = new HashMap();

		try {
			String sParams = "";
			if (null != parameters) {
				//construct the url encoded parameter string
				Set paramKeys = parameters.keySet();
				for (Iterator it = paramKeys.iterator() ; it.hasNext(); ) {
					String rawKey = (String) it.next();
					String key = URLEncoder.encode(rawKey);
					// Values are turned into strings first, so a null value is sent as "null".
					// Every pair ends with "&", so {a=1} gives "a=1&".
					String value = URLEncoder.encode(""+parameters.get(rawKey));
			        sParams += key + "=" + value + "&";

				}

				if (requestMethod.equals("GET"))
					sURL = sURL+(sURL.indexOf("?") >= 0 ? "&" : "?")+sParams;
			}

           	if (shouldAppendUser) {
           	    String appendMarker = "?";
           	    if (sURL.indexOf("?") >= 0 )
           	    	appendMarker = "&";
           	    sURL = sURL+appendMarker+"invoking_user="+URLEncoder.encode(""+ctx.getSecurityContext().getUsername())+"/"+URLEncoder.encode(""+ctx.getSecurityContext().getCompanyCode());
           	}

			HttpURLConnection hucUrlConnection = (HttpURLConnection) new URL(sURL).openConnection();
            hucUrlConnection.setDoOutput(true);
            hucUrlConnection.setRequestMethod(requestMethod);


			//set up the connection headers required by server
			Iterator itHeaders = requestProperties.keySet().iterator();
			while (itHeaders.hasNext()) {
				String key = ""+itHeaders.next();
				hucUrlConnection.setRequestProperty(key,""+requestProperties.get(key));
			}

			//send using POST method if configured to do so
            if (requestMethod.equals("POST")) {

				// if no content type, use text/plain as the default
				String sPostContentType = null==this.m_iopPostContentType?"text/plain":(String) this.m_iopPostContentType.invoke(vars);

				// A content-type header given in Param2 wins over Param7.
				if (null == hucUrlConnection.getRequestProperty("content-type"))
					hucUrlConnection.setRequestProperty("content-type", sPostContentType);


                PrintStream ps = new PrintStream( hucUrlConnection.getOutputStream() );

				// Url-encoded parameters go first, and the doc content follows in the same body.
				if (null != parameters) {
					//send the parameters in the body in the case of POST requests
					ps.print(sParams);
				}

				if (null != this.m_iopPostIDocs) {
					IDoc postIDoc = (IDoc) this.m_iopPostIDocs.invoke(vars);
					if (null != postIDoc) {
						this.sendDoc(ctx, ps, sPostContentType, postIDoc);
					}
				}

                // Closing the print stream also closes the request body, which must happen before
                // the response is read.
                ps.close();
            }


			// stream the data directly into the docstore
	        if (null!=sDocStorePath)
	        {

				// make the IDOC
	        	IDoc retDoc = ctx.getDocStoreMgr().create( sDocStorePath, false);

				// Send the data to the docstore
	        	InputStream isHTTPData = null;
	        	// The whole response body is copied into the new doc and the stream is closed. Any
	        	// reader returned afterwards reads the stored doc, not the connection.
	        	isHTTPData = hucUrlConnection.getInputStream();
	            try {
	            	// do the actual work
					retDoc.setContent(isHTTPData);
	            } finally {
	                // always close the stream
	                if (null != isHTTPData) {
	                	isHTTPData.close();
	                }
	            }

				if (returnReader) {
					// decode the data based on what is passed in. If no encoding operation is given, we use UTF-8
					String sEncoding="UTF-8";
		            if (this.m_iopEncoding != null) {
		                sEncoding = (String) this.m_iopEncoding.invoke(vars);
		            }

		        	reader = new BufferedReader(retDoc.getContentReader(false, sEncoding));
				}
	        }



	        else
	        {
				if (returnReader) {

					//hack hack hack decodes as super default if no encoding param is found
					String sEncoding="UTF-8";

		            if (this.m_iopEncoding != null) {
		                sEncoding = (String) this.m_iopEncoding.invoke(vars);
		            }
		            // This reader wraps the live connection stream, so the caller must close it.
		            // When the reader is not requested, the response body is never read here.
		            reader = new BufferedReader(new InputStreamReader(hucUrlConnection.getInputStream(), sEncoding));
				}
			}

			//loop through the http protocol  headers
			boolean eof = false;
			// Index 0 is the status line, whose key is null, so it is stored under a null key. A
			// repeated header name keeps only its last value. The loop stops at the first missing
			// field.
			for (int ii=0 ; !eof ; ii++) {
				String headerField = hucUrlConnection.getHeaderField(ii);

				if (headerField == null ) {
					eof = true;
				} else {
					hmHeaderFields.put(hucUrlConnection.getHeaderFieldKey(ii), headerField);

				}
			}

		} catch (Throwable t) {
			// Any failure becomes an AustinException, including an HTTP error status, which makes
			// getInputStream throw.
			t.printStackTrace();
			throw new AustinException(t);
		}

		//construct a hashmap of the headers and the reader to return
		HashMap result = new HashMap();
		result.put("RESPONSE_HEADER_FIELDS", hmHeaderFields);
		// RESPONSE_READER is present only when a reader was requested.
		if (returnReader)
			result.put("RESPONSE_READER", reader);

		return result;
	}

	private void sendDoc(AustinContext ctxt, OutputStream os,
			             String contentType, IDoc doc) throws AustinException {

		// A doc without a path sends nothing and raises no error.
		if (doc.getPath()!=null) {
	        try {
	        	// get the temporary directory
	        	String sDir = FileUtils.getDirOffSupplierBase(ctxt, ctxt.getCompanyId(), DirectoriesEnum.TMP_DIR_ENUM.str);
	        	// The temp name is the doc name plus a random number from 0 to 9999, so "a.xml"
	        	// may become "a.xml4821".
	        	String sFile = sDir+ StringUtils.getNameFromPath(doc.getPath()) + (int)(Math.random()*10000);

	        	try {
	        	// download the doc to a temporary local file on disk
	        	ctxt.getDocStoreMgr().download(doc, sFile);

	        	// Transfer the information a buffer at a time
	        	byte[] buf = new byte[1024];
	        	int len = -1;
	        	InputStream in = new FileInputStream(sFile);
	        	try {
	        	while ((len = in.read(buf)) != -1)
	        	{   os.write(buf, 0, len);
	        	}
	        	} finally {
	        	in.close();
	        	}

	        	} finally {
	        	// Clean up the temporary file
	        	File f = new File(sFile);
	        	// A failed delete is only logged and the send still succeeds. The output stream
	        	// stays open for the caller to close.
	        	if (!f.delete()) {
	        		logger.error("Unable to delete file : " + f.getName());
	        	}
	        	}

	        } catch(Exception e ) {
	        	logger.error("Error sending file to outstream", e );
	        	throw new AustinException(e);
	        }
		}

	}

}
