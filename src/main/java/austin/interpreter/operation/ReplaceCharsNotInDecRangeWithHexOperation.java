package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.util.BitMapUtils;

import java.util.ArrayList;
import java.util.HashMap;

/** This operation accepts a string to be processed, the beginning and end of a range in decimal
 * format, the encoding type used to encode the string and a qualifier, and replaces characters
 * not in the range with their hex value. */

public class ReplaceCharsNotInDecRangeWithHexOperation extends COperation {

  private final static String cvsHeader =
      "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/ReplaceCharsNotInDecRangeWithHexOperation.java#1 $";
  private final static String cvsTagName = "$Name$";

  protected IOperation m_iopStr;
  protected IOperation m_iopStartDecRange;
  protected IOperation m_iopEndDecRange;
  protected IOperation m_iopEncoding;
  protected IOperation m_iopQualifier;
  

  /**
   * All five parameters are positional and required: string, range start, range end, encoding and
   * qualifier.
   */
  protected void _init(ArrayList alParams) throws AustinException {
    m_iopStr = (IOperation) alParams.get(0);
    m_iopStartDecRange = (IOperation) alParams.get(1);
    m_iopEndDecRange = (IOperation) alParams.get(2);
    m_iopEncoding = (IOperation) alParams.get(3);
    m_iopQualifier = (IOperation) alParams.get(4);
  }


  protected Object _invoke(HashMap hmParams) throws AustinException {
    // The context comes from the script variables and is passed through to the helper.
    AustinContext ctx = (AustinContext) COperation.getVariable(hmParams,
        ScriptContextEnum.CTX_ENUM.db);

    String strStr = (String) m_iopStr.invoke(hmParams);
    // Both range bounds must evaluate to Integer objects; a null fails when intValue is called.
    int iStartDecRange = ((Integer) m_iopStartDecRange.invoke(hmParams)).intValue();
    int iEndDecRange = ((Integer) m_iopEndDecRange.invoke(hmParams)).intValue();
    String strEncoding = (String) m_iopEncoding.invoke(hmParams);
    String strQualifier = (String) m_iopQualifier.invoke(hmParams);
    Object objReturnValue;
    
    // The helper does all of the conversion, including applying the encoding and qualifier; this
    // operation only evaluates and casts its arguments.
    objReturnValue = 
      BitMapUtils.replaceCharsNotInDecRangeWithHex(ctx, strStr, iStartDecRange, iEndDecRange, strEncoding, strQualifier);
    
    return objReturnValue;
  }
}
