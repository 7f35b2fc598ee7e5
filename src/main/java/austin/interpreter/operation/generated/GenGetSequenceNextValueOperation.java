/*
 * Returns the result of the sequence's getNextValue as a String formed by string concatenation.
 * Since every invoke calls getNextValue once, evaluating this operation twice makes two calls.
 */
package austin.interpreter.operation.generated;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.ISequence;

public class GenGetSequenceNextValueOperation extends COperation {

  protected IOperation m_iopSeq = null;

  protected void _init(ArrayList al) throws AustinException {
    this.m_iopSeq = (IOperation)(al.get(0));
  }

  protected Object _invoke(HashMap context) throws AustinException {
    ISequence seq = (null != this.m_iopSeq
        ? (ISequence)this.m_iopSeq.invoke(context) : null);
    return ("" + seq.getNextValue());
  }
}
