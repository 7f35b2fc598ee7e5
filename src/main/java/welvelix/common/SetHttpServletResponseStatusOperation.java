/*
 * Sets the HTTP status of the current servlet response from the name of an HttpServletResponse
 * constant given by the single argument, and returns null; with no response in the symbol table it
 * does nothing.
 */
package welvelix.common;

import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletResponse;

public class SetHttpServletResponseStatusOperation extends COperation {

  private final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/welvelix/common/SetHttpServletResponseStatusOperation.java#1 $";
  private final static String cvsTagName = "$Name$";

  private static Logger logger = Logger.getLogger(SetHttpServletResponseStatusOperation.class.getName());

  protected IOperation m_iopStatusCode = null;

  protected void _init(ArrayList iopArgList) throws AustinException {
    m_iopStatusCode = (IOperation) iopArgList.get(0);
  }

  protected Object _invoke(HashMap symbolTable) throws AustinException {
    HttpServletResponse response = null;
    String strStatusValue = null;
    int statusValue;
    // The argument must evaluate to a String; this cast sits outside the try, so a wrong type is
    // not wrapped in AustinException.
    strStatusValue = (String) m_iopStatusCode.invoke(symbolTable);
    response = (HttpServletResponse)getVariable(symbolTable, ScriptContextEnum.HTTP_RESPONSE_ENUM.db);
    if(null == response) {
      return null;
    }
    try {
      // the status is given by the name of a HttpServletResponse constant, e.g. "SC_OK"
      Class<?> clazz = HttpServletResponse.class;
      // Reflection maps the name to the constant's value, e.g. "SC_NOT_FOUND" gives 404, and
      // getInt on a static field ignores its argument; an unknown name throws
      // NoSuchFieldException, which the catch wraps.
      statusValue = clazz.getDeclaredField(strStatusValue).getInt(clazz);
      switch(statusValue) {
        case HttpServletResponse.SC_CONTINUE:
        case HttpServletResponse.SC_SWITCHING_PROTOCOLS:
        case HttpServletResponse.SC_OK:
        case HttpServletResponse.SC_CREATED:
        case HttpServletResponse.SC_ACCEPTED:
        case HttpServletResponse.SC_NO_CONTENT:
        case HttpServletResponse.SC_PARTIAL_CONTENT:
        default:
      }
      response.setStatus(statusValue);
    }catch(Throwable e) {
      throw new AustinException(e);
    }
    return null;
  }
}
