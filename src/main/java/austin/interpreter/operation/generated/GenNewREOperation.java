/*
 * Compiles a regular expression with the Apache regexp library: _init keeps the pattern operation
 * from position 0 and, when given, the match-flags operation from position 1; _invoke compiles
 * with the flags when they evaluate to non-null and with the one-argument constructor otherwise.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;
import austin.locale.ResourceList;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

/**
 * Compile the regular expression.
 */

public class GenNewREOperation extends COperation {

  protected IOperation m_iopPattern = null;
  protected IOperation m_iopMatchFlags = null;

  protected void _init(ArrayList params)
  throws AustinException {
    m_iopPattern = (IOperation)params.get(0);
    if (params.size() > 1) {
      m_iopMatchFlags = (IOperation) params.get(1);
    }
  }

  protected Object _invoke(HashMap ctxt)
  throws AustinException {

    AustinContext vctx = (AustinContext)getVariable(ctxt, ScriptContextEnum.CTX_ENUM.db);
    String p_pattern = (m_iopPattern != null ? (String)m_iopPattern.invoke(ctxt) : null);
    // The flags must evaluate to an Integer, whose int value goes straight to RE as its match
    // flags.
    Integer p_match_flags = (m_iopMatchFlags != null ? (Integer)m_iopMatchFlags.invoke(ctxt) : null);

    RE re = null;
    try
    {
      if (p_match_flags != null)
      {
        re = new RE(p_pattern,p_match_flags.intValue());
      }
      else
      {
        re = new RE(p_pattern);
      }
    }
    catch (RESyntaxException e)
    {
      // A syntax error is reported with the context's localized invalid-expression message, and
      // the RESyntaxException is kept as the cause.
      throw new AustinException(vctx.getMessage(
        ResourceList.RE_ERROR_INVALID_REGEXP,null),e);
    }
    return re;
  }
}
