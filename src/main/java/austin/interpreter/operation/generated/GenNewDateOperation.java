/*
 * Parses a date string with a pattern given by the script: _init keeps the format and date
 * operations from positions 0 and 1, and _invoke evaluates both and parses with a new
 * SimpleDateFormat on each call.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Call to Create New Date.
 */

public class GenNewDateOperation extends COperation {

  protected IOperation m_iopSFormat = null;
  protected IOperation m_iopSDate = null;

  protected void _init(ArrayList params)
  throws AustinException {
    m_iopSFormat = (IOperation)params.get(0);
    m_iopSDate = (IOperation)params.get(1);
  }

  protected Object _invoke(HashMap ctxt)
  throws AustinException {

    String p_format = (m_iopSFormat != null ? (String)m_iopSFormat.invoke(ctxt) : null);
    String p_date = (m_iopSDate != null ? (String)m_iopSDate.invoke(ctxt) : null);
    try {
      return (new SimpleDateFormat(p_format)).parse(p_date);
    }
    catch (Exception e) {
      // Any failure, such as a null or malformed pattern or text that does not parse, becomes an
      // AustinException with no message or cause.
      throw new AustinException();
    }
  }
}
