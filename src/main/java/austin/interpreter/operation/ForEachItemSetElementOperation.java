/*
 * Runs a script loop body once per element of an item set. _init takes three operations in order:
 * the set expression, a GetOperation naming the loop variable, and the body. Each call to _invoke
 * evaluates the set, pushes a stack frame and walks the set's iterator. For each element it binds
 * the loop variable, runs the body, and brackets the pass in the context's performance log. Loop
 * control reaches this code from the body as a ReturnBreakContinueException.
 */
package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.engine.ReturnBreakContinueException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import alsanor.interfaces.IItem;
import alsanor.interfaces.IItemSet;

import cyvalor.interfaces.ITrigoObjectSet;

public class ForEachItemSetElementOperation extends COperation
{
  //<editor-fold defaultstate="collapsed" desc=" TLT ">
  private static final String cvsHeader  = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/ForEachItemSetElementOperation.java#1 $";
  private static final String cvsTagName = "$Name$";
  //</editor-fold>

  //----------------------------------------------------------------------------
  //-- Member Variables
  //----------------------------------------------------------------------------
  IOperation m_iopItemSetObj = null;
  IOperation m_iopItemObj    = null;
  IOperation m_iop           = null;

  protected void _init(ArrayList parms) throws AustinException
  {
    m_iopItemSetObj = (IOperation)parms.get(0);
    m_iopItemObj = (IOperation)parms.get(1);
    m_iop = (IOperation)parms.get(2);
  }

  protected Object _invoke(HashMap hmArgs) throws AustinException
  {
    AustinContext austinContext = (AustinContext)COperation.getVariable(hmArgs, ScriptContextEnum.CTX_ENUM.db);
    // The set operation must yield an IItemSet; any other result fails the cast.
    ITrigoObjectSet is = (IItemSet)m_iopItemSetObj.invoke(hmArgs);
    String strLoopObjName = ((GetOperation)m_iopItemObj).getObjName();
    Iterator itr = is.getIterator();

    int iterationCnt = 0;
    is.getSize();

    pushStackFrame(hmArgs);
    // The outer loop re-enters the inner one after a continue and resumes from the same iterator,
    // so no element is visited twice.
    while(true)
    {
      try
      {
        while(true)
        {
          String strIterationName = "Script::run::ForEachItemSetElementOperation";

          austinContext.getPerfLog().beginIteration(strIterationName);
          // Running out of elements is the only normal exit, and the loop always yields null.
          if(!itr.hasNext())
          {
            return null;
          }
          iterationCnt++;
          IItem i = (IItem)itr.next();
          COperation.setVariable(hmArgs,strLoopObjName,i);
          m_iop.invoke(hmArgs);

          austinContext.getPerfLog().endIteration(strIterationName);
        }
      }
      catch(ReturnBreakContinueException rbce)
      {
        // A return propagates to the enclosing function, a break ends the loop with null, and a
        // continue falls through to the outer loop to fetch the next element.
        if(rbce.isReturn())
        {
          throw rbce;
        }
        else if(rbce.isBreak())
        {
          return null;
        }
        else if(rbce.isContinue())
        {
        }
        // otherwise go on with the next element
      }
    }
  }
}
