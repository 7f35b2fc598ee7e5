/*
 * Converts a date string from one SimpleDateFormat pattern to another. The input date, input
 * pattern and optional output pattern all come from child operations. Any parse or format failure
 * is reported as an AustinException, using a localized message from the context.
 */
package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.locale.ResourceList;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ReformatDateOperation extends COperation{
  private final static String cvsHeader =
      "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/ReformatDateOperation.java#1 $";
  private final static String cvsTagName = "$Name$";
  IOperation m_iopOrigDate;
  IOperation m_iopOrigFormat;
  IOperation m_iopNewFormat;

  protected void _init(ArrayList alParameters) throws AustinException {
    m_iopOrigDate = (IOperation) alParameters.get(0);
    m_iopOrigFormat= (IOperation) alParameters.get(1);
    // Only the first two parameters are required. Without a third, the output pattern falls back
    // to the default set in _invoke.
    if (alParameters.size() > 2)
      m_iopNewFormat= (IOperation) alParameters.get(2);
  }

  protected Object _invoke(HashMap hmContext) throws AustinException {
    String strOrigDate = (String) m_iopOrigDate.invoke(hmContext);
    DateFormat dfIn = new SimpleDateFormat((String) m_iopOrigFormat.invoke(hmContext));
    // The context is fetched before the try block so that it is available to build the localized
    // error message in the catch clause.
    AustinContext ctx = (AustinContext) COperation.getVariable(hmContext, ScriptContextEnum.CTX_ENUM.db);
    DateFormat dfOut = null;
    // The default pattern has the same layout that java.util.Date.toString produces.
    if (m_iopNewFormat == null)
      dfOut = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy");
    else
      dfOut = new SimpleDateFormat((String) m_iopNewFormat.invoke(hmContext));
    String strReturn = "";

    // Any exception from parse or format, including a null input string, is turned into one
    // AustinException that carries the original input text as its message argument.
    try {
      strReturn = dfOut.format(dfIn.parse(strOrigDate));
    } catch (Exception e) {
      throw new AustinException(ctx.getMessage(ResourceList.UTIL_ERROR_INVALID_DATA_FORMAT, new Object[] {strOrigDate}));
    }
    return strReturn;
  }
}
