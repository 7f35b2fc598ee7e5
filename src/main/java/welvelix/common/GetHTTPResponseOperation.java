package welvelix.common;

import austin.error.AustinException;
import austin.logger.Logger;

import java.util.HashMap;

/**
 * This operation implments basic functionality to send HTTP messages and read the response.
 *
 * It is a specific use of the <code>GetFullHTTPResponseOperation</code> operation where we are only returning
 * the reader.
 *
 * <PRE>
 *
 * "Invokes a URL using one of POST, GET requests and returns a decoded InputStream reader"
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
 *
 *    Operation Return:
 *            BufferedReader containing message response
 *
 *            incoming messages will be decoded using the optional Param5 encoding
 *
 * </PRE>
 *
 * <br>
 */

public class GetHTTPResponseOperation extends GetFullHTTPResponseOperation
{


	private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/welvelix/common/GetHTTPResponseOperation.java#1 $" ;
	private final static String cvsTagName = "$Name$";

	private static Logger logger =
        Logger.getLogger( GetHTTPResponseOperation.class.getName() );


	//we use its init method

	/** Invokes the URL as described in the superclass. Returns result BufferedReader
	*/
	protected Object _invoke(HashMap vars) throws AustinException {

		// make the call, and pick off the reader
		Object result = super._invoke(vars);

		// The superclass always returns a HashMap, so this cast holds.
		HashMap result_hashmap = (HashMap)result;
		// This is null when Param8 turned the reader off, because the key is then never set.
		Object reader = result_hashmap.get("RESPONSE_READER");

		// Returns the same reader object, so closing it is left to the caller.
		return reader;
	}

}
