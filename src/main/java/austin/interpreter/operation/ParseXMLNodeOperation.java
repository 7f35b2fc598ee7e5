/*
 * Looks up a value in the script's XML document. The sub-path comes from a child operation, and
 * the document root comes from the context's XML root variable, so that variable must be set
 * before this operation runs.
 */
package austin.interpreter.operation;

import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.util.AustinNode;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ParseXMLNodeOperation extends COperation {
  private final static String cvsHeader =
      "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/ParseXMLNodeOperation.java#1 $";
  private final static String cvsTagName = "$Name$";
  protected IOperation  m_iopXMLSubPath = null;

  protected void _init(ArrayList al) throws AustinException {
    m_iopXMLSubPath = (IOperation)al.get(0);
  }


  protected Object _invoke(HashMap map) throws AustinException {
    String strXMLSubPath = (String)m_iopXMLSubPath.invoke(map);
    String strRetVal = null;
    // The root is read from the context map on every call, so a new document bound between calls
    // is used without re-initialising the operation.
    AustinNode xmlRoot = (AustinNode)COperation.getVariable(map, ScriptContextEnum.XML_ROOT_ENUM.db);

    // StringUtils.checkString is given an empty default, so the caller gets that default rather
    // than the raw lookup result.
    strRetVal =  StringUtils.checkString(xmlRoot.getValue(strXMLSubPath, false), "");

    return strRetVal;
  }
}
