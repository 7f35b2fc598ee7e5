/*
 * Runs a script body once per XML node selected by an XPath expression. _init takes the path and
 * the body. With three parameters a GetOperation naming a loop variable sits between them, and
 * with four a reference node also comes first. _invoke selects nodes from the reference node, or
 * from the current XML root variable when none is given, then pushes a stack frame. For each node
 * it makes that node the XML root for the body.
 */
package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.engine.ReturnBreakContinueException;
import austin.interpreter.interfaces.IOperation;
import austin.util.AustinNode;

import java.util.ArrayList;
import java.util.HashMap;

public class ForEachXMLNodeOperation extends COperation
{
  //<editor-fold defaultstate="collapsed" desc=" TLT ">
  private static final String cvsHeader  = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/ForEachXMLNodeOperation.java#1 $";
  private static final String cvsTagName = "$Name$";
  //</editor-fold>

  //----------------------------------------------------------------------------
  //-- Member Variables
  //----------------------------------------------------------------------------
  IOperation m_iopReferenceXMLNodeObj;
  IOperation m_iopPath;
  IOperation m_iopXMLNodeObj;
  IOperation m_iop;

  protected void _init(ArrayList parms) throws AustinException
  {
    // These two assignments cover the two-parameter form, which has no loop variable; the three-
    // and four-parameter branches overwrite them.
    m_iopPath = (IOperation)parms.get(0);
    m_iop = (IOperation)parms.get(1);
    if(3==parms.size())
    {
      m_iopPath = (IOperation)parms.get(0);
      m_iopXMLNodeObj = (IOperation)parms.get(1);
      m_iop = (IOperation)parms.get(2);
    }
    else if(4==parms.size())
    {
      m_iopReferenceXMLNodeObj = (IOperation)parms.get(0);
      m_iopPath = (IOperation)parms.get(1);
      m_iopXMLNodeObj = (IOperation)parms.get(2);
      m_iop = (IOperation)parms.get(3);
    }
  }

  protected Object _invoke(HashMap hmArgs) throws AustinException
  {
    String strXPathExp = (String)m_iopPath.invoke(hmArgs);
    //current xml root
    AustinNode elRoot = (AustinNode)getVariable(hmArgs, ScriptContextEnum.XML_ROOT_ENUM.db);
    //root to perform the xpath
    AustinNode elNodeRoot = (null == m_iopReferenceXMLNodeObj? elRoot : (AustinNode)m_iopReferenceXMLNodeObj.invoke(hmArgs));
    String strLoopObjName = null;
    if(m_iopXMLNodeObj!=null)
    {
      strLoopObjName = ((GetOperation)m_iopXMLNodeObj).getObjName();
    }

    AustinContext austinCtx = null;
    austinCtx = (AustinContext)getVariable(hmArgs, ScriptContextEnum.CTX_ENUM.db);

    try
    {
      AustinNode[] rgNode = null;
      // An empty expression iterates only the starting node itself, without calling getNodes.
      if("".equals(strXPathExp))
      {
        rgNode = new AustinNode[] { elNodeRoot };
      }
      else
      {
        rgNode = elNodeRoot.getNodes(strXPathExp, false, true);
      }

      // When getNodes yields null the loop is skipped and no stack frame is pushed.
      if(null == rgNode)
      {
        return null;
      }

      pushStackFrame(hmArgs);
      for(int i=0 ; i<rgNode.length ; i++)
      {
        try
        {
          // Rebinding XML_ROOT for each node makes relative paths evaluated inside the body
          // resolve against that node.
          createVariable(hmArgs, ScriptContextEnum.XML_ROOT_ENUM.db, rgNode[i]);
          if(null!=strLoopObjName)
          {
            setVariable(hmArgs, strLoopObjName, rgNode[i]);
          }
          m_iop.invoke(hmArgs);
        }
        catch(ReturnBreakContinueException rbce)
        {
          if(rbce.isReturn())
          {
            throw rbce;
          }
          else if(rbce.isBreak())
          {
            // A break leaves the for loop and the method returns null, while a continue moves to
            // the next node.
            break;
          }
          else if(rbce.isContinue())
          {
            continue;
          }
        }
      }
      return null;

    }
    catch(ReturnBreakContinueException rbce)
    {
      // Loop-control exceptions are rethrown unchanged so the generic catch below cannot wrap
      // them; other failures are printed and wrapped in AustinException.
      throw rbce;
    }
    catch(Exception e)
    {
      e.printStackTrace();
      throw new AustinException(e);
    }
  }
}
