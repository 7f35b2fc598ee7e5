/*
 * Copies every name/value pair from a map, produced by the single argument operation, onto the
 * current servlet response as HTTP headers, and returns null.
 */
package welvelix.common;

import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

public class SetHttpServletResponseHeaderOperation extends COperation {

  private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/welvelix/common/SetHttpServletResponseHeaderOperation.java#1 $";
  private final static String cvsTagName = "$Name$";

  private static Logger logger = Logger.getLogger(SetHttpServletResponseHeaderOperation.class.getName());

  protected IOperation m_iopHmNameValuePairs = null;

  protected void _init(ArrayList iopArgList) throws AustinException {
    m_iopHmNameValuePairs = (IOperation) iopArgList.get(0);
  }

  protected Object _invoke(HashMap symbolTable) throws AustinException {
    HttpServletResponse response = null;
    HashMap hmNameValuePairs = null;
    // The argument is evaluated before the response check, so it runs even when no response is in
    // the symbol table.
    hmNameValuePairs = (HashMap) m_iopHmNameValuePairs.invoke(symbolTable);
    response = (HttpServletResponse)getVariable(symbolTable, ScriptContextEnum.HTTP_RESPONSE_ENUM.db);
    if(null == response) {
      return null;
    }
    String name = null;
    try {
      // A null map is a no-op, just like a missing response.
      if(null == hmNameValuePairs) {
        return null;
      }
      Set keys = hmNameValuePairs.keySet();
      for (Iterator iter = keys.iterator(); iter.hasNext();) {
        name = (String) iter.next();
        // setHeader replaces any earlier value under the same name; a non-String key or value
        // fails its cast and surfaces as AustinException.
        response.setHeader(name, (String) hmNameValuePairs.get(name));
      }
    }catch(Throwable e) {
      throw new AustinException(e);
    }
    return null;
  }
}
