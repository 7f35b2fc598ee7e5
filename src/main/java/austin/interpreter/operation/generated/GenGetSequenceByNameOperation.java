/*
 * Looks up a sequence by name through the context's catalog manager, evaluating the name argument
 * on each invoke.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.ISequence;

public class GenGetSequenceByNameOperation extends COperation {

  protected IOperation m_iopSSeqName = null;

  protected void _init(ArrayList al) throws AustinException {
    this.m_iopSSeqName = (IOperation)(al.get(0));
  }

  protected Object _invoke(HashMap context) throws AustinException {
    AustinContext ctx = (AustinContext)COperation.getVariable(context, ScriptContextEnum.CTX_ENUM.db);
    String sSeqName = (null != this.m_iopSSeqName
        ? (String)this.m_iopSSeqName.invoke(context) : null);
    ISequence seq = null;
    // An AustinException from the lookup is caught and turned into a null result, so a script sees
    // a failed lookup as null rather than an error; other exception types still propagate.
    try {
      seq = ctx.getCatalogMgr().getSequenceByName(sSeqName);
    } catch (AustinException ae) {
      seq = null;
    }
    return seq;
  }
}
