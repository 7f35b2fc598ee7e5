/*
 * Represents both a script function declaration and a call to it. setBody marks an object as the
 * definition that holds the statements. clone produces a call object whose setDefinition points
 * back to that definition, and _init stores the call's argument operations. _invoke binds the
 * arguments by position in a fresh stack frame, runs the body found through getBody, and returns
 * the value carried by a return.
 */
package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.engine.ReturnBreakContinueException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

public class FunctionOperation extends COperation
{
  //<editor-fold defaultstate="collapsed" desc=" TLT ">
  private static final String cvsHeader  = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/FunctionOperation.java#1 $";
  private static final String cvsTagName = "$Name$";
  //</editor-fold>

  //----------------------------------------------------------------------------
  //-- Member Variables
  //----------------------------------------------------------------------------
  String m_sFunctionName;
  ArrayList m_alArgNames;
  IOperation m_iopStmts;
  ArrayList m_alArgs = null;
  boolean m_bDeclaration = true;
  FunctionOperation m_fopDefinition = null;

  public FunctionOperation(String sFunctionName,ArrayList alArgNames)
  {
    m_sFunctionName = sFunctionName;
    m_alArgNames = alArgNames;
  }

  public void setDefinition(FunctionOperation fop)
  {
    m_fopDefinition = fop;
  }

  public void setBody(IOperation iopStmts)
  {
    m_iopStmts = iopStmts;
    m_alChildren = new ArrayList();
    m_alChildren.add(iopStmts);
    m_fopDefinition = this;
  }

  /**
   * A call object has no statements of its own, so this follows m_fopDefinition until it reaches
   * one that does, and returns null if none does.
   */
  public IOperation getBody()
  {
    return (m_iopStmts != null ? m_iopStmts :
           (m_fopDefinition != null ? m_fopDefinition.getBody() : null));
  }

  protected void _init(ArrayList parms) throws AustinException
  {
    m_alArgs = parms;
  }

  protected Object _invoke(HashMap hmArgs) throws AustinException
  {
    // An object that never received arguments through _init, such as a declaration, does nothing
    // and returns null.
    if(null == m_alArgs)
    {
      return null;
    }
    Object objReturn = null;
    //
    // Push a new stack frame for the function call,
    // keyed by a random value; it is popped again
    // when the function returns
    //
    Double dFunctionStackValue = new Double(Math.random() * Integer.MAX_VALUE);
    pushStackFrame(hmArgs,dFunctionStackValue);

    try
    {
      // Binding stops at the shorter list: three names and two arguments leave the third name
      // unbound. The arguments are evaluated after the new frame is pushed.
      for(int i=0;(i<m_alArgNames.size() && i<m_alArgs.size());i++)
      {
        createVariable(hmArgs, (String)m_alArgNames.get(i),
                ((IOperation)m_alArgs.get(i)).invoke(hmArgs));
      }
      getBody().invoke(hmArgs);
    }
    catch(ReturnBreakContinueException rbce)
    {
      // A break or continue escaping the body also ends the function, and the call then returns
      // null.
      if(rbce.isReturn())
      {
        objReturn = rbce.getReturnValue();
      }
    }
    finally
    {
      // pop stack values for the current engine
      popStackFrame(hmArgs,dFunctionStackValue);
    }

    return(objReturn);
  }

  public Object clone()
  {
    FunctionOperation fop= new FunctionOperation(m_sFunctionName,m_alArgNames);
    fop.setDefinition(this);
    return(fop);
  }
}
