/*
 * Implements a C-style for loop. The constructor records the init, condition, step and body
 * operations as children. _invoke pushes a stack frame and runs init once. It then repeats body
 * and step while the condition yields Boolean true.
 */
package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.engine.ReturnBreakContinueException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

public class ForOperation extends COperation
{
  //<editor-fold defaultstate="collapsed" desc=" TLT ">
  private static final String cvsHeader  = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/ForOperation.java#1 $";
  private static final String cvsTagName = "$Name$";
  //</editor-fold>

  //----------------------------------------------------------------------------
  //-- Member Variables
  //----------------------------------------------------------------------------
  IOperation m_iopCond;
  IOperation m_iopFirst;
  IOperation m_iopEach;
  IOperation m_iopStmts;

  public ForOperation(IOperation iopFirst,IOperation iopCond,
                      IOperation iopEach,IOperation iopStmts) throws AustinException
  {
    m_alChildren = new ArrayList();
    m_alChildren.add(iopFirst);
    m_alChildren.add(iopCond);
    m_alChildren.add(iopEach);
    m_alChildren.add(iopStmts);
    m_iopCond = iopCond;
    m_iopFirst = iopFirst;
    m_iopEach = iopEach;
    m_iopStmts = iopStmts;
  }

  protected Object _invoke(HashMap hmArgs) throws AustinException
  {
    pushStackFrame(hmArgs);
    m_iopFirst.invoke(hmArgs);
    // The condition must evaluate to a Boolean; anything else fails the cast.
    while(((Boolean)m_iopCond.invoke(hmArgs)).booleanValue())
    {
      try
      {
        m_iopStmts.invoke(hmArgs);
      }
      catch(ReturnBreakContinueException rbce)
      {
        // A return propagates out of the loop, a break exits before the step runs, and a continue
        // only ends the current body early.
        if(rbce.isReturn())
        {
          throw rbce;
        }
        else if(rbce.isBreak())
        {
          break;
        }
        else if(rbce.isContinue())
        {
        }
      }
      // The step sits outside the try, so it runs after a normal pass and after a continue, but
      // not after a break.
      m_iopEach.invoke(hmArgs);
    }
    return null;
  }
}
