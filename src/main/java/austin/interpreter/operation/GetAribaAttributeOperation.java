/*
 * Returns a cXML attribute chosen by name, compared ignoring case. PAYLOADID gets a fresh payload
 * id and TIMESTAMP the current time, both from CxmlUtils. Two other names get fixed strings. Any
 * other name is logged as an error and yields "unknown".
 */
package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import welvelix.ariba.CxmlUtils;

public class GetAribaAttributeOperation extends COperation {
  //<editor-fold defaultstate="collapsed" desc=" TLT ">
  private static final String cvsHeader  =
          "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/GetAribaAttributeOperation.java#1 $";
  private static final String cvsTagName = "$Name$";
  //</editor-fold>

  //----------------------------------------------------------------------------
  //-- Member Variables
  //----------------------------------------------------------------------------
  protected IOperation m_iopString;

  //log4j logger
  private static Logger logger = Logger.getLogger(GetAribaAttributeOperation.class.getName());

  protected void _init(ArrayList parms) throws AustinException {
    // The single parameter evaluates to the attribute name.
    m_iopString = (IOperation)parms.get(0);
  }

  protected Object _invoke(HashMap hmArgs) throws AustinException {
    String strAttributeName = (String)m_iopString.invoke(hmArgs);
    if(strAttributeName.equalsIgnoreCase("PAYLOADID")) {
      return CxmlUtils.newPayloadId();
    } else if(strAttributeName.equalsIgnoreCase("SHAREDSECRET")) {
      return "YOUR_SHARED_SECRET";
    } else if(strAttributeName.equalsIgnoreCase("TRIGODUNS")) {
      return "YOUR_DUNS_NUMBER";
    } else if(strAttributeName.equalsIgnoreCase("TIMESTAMP")) {
      return CxmlUtils.Now();
    } else {
      // An unknown name does not fail the script; the caller receives the string "unknown".
      logger.error("unknown ariba attribute name");
      return "unknown";
    }
  }
}
