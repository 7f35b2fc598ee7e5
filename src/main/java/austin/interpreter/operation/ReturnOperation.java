/*
 * Implements a script return statement. The return value's operation is registered as the only
 * child. Evaluation always ends by throwing ReturnBreakContinueException, which carries the
 * evaluated value up to the enclosing code.
 */
package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.engine.ReturnBreakContinueException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

public class ReturnOperation extends COperation {
  private final static String cvsHeader =
      "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/ReturnOperation.java#1 $";
  private final static String cvsTagName = "$Name$";

  IOperation m_iopReturnValue;

  /**
   * Built directly from the value operation rather than through _init. That is why the children
   * list is filled in here.
   */
  public ReturnOperation(IOperation iopReturnValue) throws AustinException {
    m_alChildren = new ArrayList();
    m_alChildren.add(iopReturnValue);
    m_iopReturnValue = iopReturnValue;
  }

  protected Object _invoke(HashMap hmContext) throws AustinException{
    // Never returns normally. Callers must catch ReturnBreakContinueException to recover the
    // value.
    throw new ReturnBreakContinueException(m_iopReturnValue.invoke(hmContext));
  }

}
