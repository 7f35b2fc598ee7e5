/*
 * Runs a script loop body once per line read from a BufferedReader. _init expects the reader
 * expression, a GetOperation naming the line variable, and the body. Before the body runs, _invoke
 * updates the shared variable map for each line: the loop variable and the LINE variable get the
 * text, IN_READ holds a running character offset, and the file row number goes up by one. Returns
 * and breaks thrown by the body end the loop. Other failures reach the caller as AustinException.
 */
package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.engine.ReturnBreakContinueException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.util.ScriptStats;
import austin.util.StringUtils;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.HashMap;

public class ForEachLnOperation extends COperation
{
  //<editor-fold defaultstate="collapsed" desc=" TLT ">
  private static final String cvsHeader  = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/ForEachLnOperation.java#1 $";
  private static final String cvsTagName = "$Name$";
  //</editor-fold>

  //----------------------------------------------------------------------------
  //-- Member Variables
  //----------------------------------------------------------------------------
  protected IOperation m_iopIn      = null;

  protected IOperation m_iopLineObj = null;

  protected IOperation m_iop        = null;

  protected void _init(ArrayList parms) throws AustinException
  {
    m_iopIn = (IOperation)parms.get(0);
    m_iopLineObj = (IOperation)parms.get(1);
    m_iop = (IOperation)parms.get(2);
  }

  protected Object _invoke(HashMap hmArgs) throws AustinException
  {
    String strLine = null;
    BufferedReader brReader = (BufferedReader)m_iopIn.invoke(hmArgs);
    String strLoopObjName = ((GetOperation)m_iopLineObj).getObjName();

    long inReadStart = 0;
    // The offset continues from any IN_READ value already in the map, so counting resumes where an
    // earlier read stopped; with no value it starts at 0.
    Long inReadStart1 = (Long)getVariable(hmArgs,ScriptContextEnum.IN_READ_ENUM.db);
    if(null != inReadStart1)
    {
      inReadStart = inReadStart1.longValue();
    }

    //this data structure is needed to count lines to process
    AustinContext austinContext = (AustinContext)COperation.getVariable(
            hmArgs,
            ScriptContextEnum.CTX_ENUM.db);
    // Stats are optional; when they are absent no line count is kept.
    ScriptStats stats = (ScriptStats)hmArgs.get(ScriptContextEnum.SCRIPT_STATS_ENUM.db);

    try
    {
      pushStackFrame(hmArgs);
      while(null != (strLine = brReader.readLine()))
      {
        //increment lines processed count
        if(null != stats)
        {
          // The line is counted before the body runs, so lines cut short by continue or break
          // still count.
          stats.incrLinesProcessedCnt();
        }
        try
        {
          COperation.setVariable(hmArgs,strLoopObjName,strLine);
          COperation.setVariable(hmArgs, ScriptContextEnum.LINE_ENUM.db,
                  strLine);
          // update where we are in the file (for positioning of a spool or mail file)
          inReadStart = inReadStart + strLine.length();
          COperation.setVariable(hmArgs, ScriptContextEnum.IN_READ_ENUM.db,
                  new Long(inReadStart));
          StringUtils.forceIncrementInHm(hmArgs, ScriptContextEnum.FILE_ROW_NUMBER_ENUM.db, 1);
          m_iop.invoke(hmArgs);
        }
        catch (ReturnBreakContinueException rbce)
        {
          // A return propagates, and a continue simply moves on to the next readLine.
          if (rbce.isReturn())
          {
            throw rbce;
          }
          else if (rbce.isBreak())
          {
            // A break returns at once and leaves the rest of the reader unread.
            return null;
          }
          else if (rbce.isContinue())
          {
          }
        }
      }
    }
    catch(AustinException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      // Failures that are not AustinException, such as an IOException from readLine, are printed
      // and then wrapped in AustinException.
      e.printStackTrace();
      throw new AustinException(e);
    }

    return null;
  }
}
