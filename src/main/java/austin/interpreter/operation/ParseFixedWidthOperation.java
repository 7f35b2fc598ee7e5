/*
 * Cuts a fixed-width field out of a text line. The line, start index and end index are each
 * produced by child operations evaluated against the same context map.
 */
package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

public class ParseFixedWidthOperation extends COperation {
  private final static String cvsHeader =
      "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/ParseFixedWidthOperation.java#1 $";
  private final static String cvsTagName = "$Name$";

  IOperation  m_iopLine;
  IOperation  m_iopBegin;
  IOperation  m_iopEnd;

  protected void _init(ArrayList alParams) throws AustinException{
    m_iopLine = (IOperation) alParams.get(0);
    m_iopBegin = (IOperation) alParams.get(1);
    m_iopEnd = (IOperation) alParams.get(2);
  }

  protected Object _invoke(HashMap hmContext) throws AustinException {
    String line = (String) m_iopLine.invoke(hmContext);
    // The start index is inclusive and the end index is exclusive, as with String.substring. With
    // line "ABCDEF", begin 1 and end 4, the result is "BCD". A null line throws
    // NullPointerException, and indices outside the line throw StringIndexOutOfBoundsException.
    return line.substring(((Integer) m_iopBegin.invoke(hmContext)).intValue(), ((Integer) m_iopEnd.invoke(hmContext)).intValue());
  }
}
