/*
 * Runs a script body once per entry of a user-defined log, where one entry may span several table
 * rows. _init accepts three operations: the log, a GetOperation naming the entry variable, and the
 * body. It also accepts four, with a Boolean operation before the body that chooses whether an
 * entry exposes all of its rows or only the first. _invoke queries the log's container table
 * ordered by entry id and groups consecutive rows that share an id. It hands each finished group
 * to invokeIteration, which binds a map under the entry variable name and runs the body. The
 * statement and result set are closed in finally.
 */
package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.engine.ReturnBreakContinueException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.util.ScriptUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.UserDefinedLog;

public class ForEachUserDefinedLogEntryOperation extends COperation
{
  //<editor-fold defaultstate="collapsed" desc=" TLT ">
  private static final String cvsHeader  =
          "$Header: //depot/dev/main/src/java/austin/interpreter/operation/ForEachUserDefinedLogEntryOperation.java#15 $";
  private static final String cvsTagName = "$Name$";
  //</editor-fold>

  //----------------------------------------------------------------------------
  //-- Member Variables
  //----------------------------------------------------------------------------
  IOperation m_iopUDLObj = null;
  IOperation m_iopEntryArrayNameObj = null;
  IOperation m_iopReturnMultipleEntriesObj = null;
  IOperation m_iop = null;

  protected void _init(ArrayList parms) throws AustinException
  {
    // Any other parameter count leaves the fields null, so _invoke fails on their first use.
    if(parms.size() == 3)
    {
      m_iopUDLObj = (IOperation)parms.get(0);
      m_iopEntryArrayNameObj = (IOperation)parms.get(1);
      m_iop = (IOperation)parms.get(2);
    }
    else if(parms.size() == 4)
    {
      m_iopUDLObj = (IOperation)parms.get(0);
      m_iopEntryArrayNameObj = (IOperation)parms.get(1);
      m_iopReturnMultipleEntriesObj = (IOperation)parms.get(2);
      m_iop = (IOperation)parms.get(3);
    }
  }

  protected Object _invoke(HashMap hmArgs) throws AustinException
  {
    String strLogMarker = "ForEachUserDefinedLogEntry";
    // Get AustinContext
    AustinContext austinCtx = null;
    austinCtx = (AustinContext)getVariable(hmArgs, ScriptContextEnum.CTX_ENUM.db);

    UserDefinedLog udl = (UserDefinedLog)m_iopUDLObj.invoke(hmArgs);
    String strEntryArrayName = ((GetOperation)m_iopEntryArrayNameObj).getObjName();
    boolean blnReturnMultipleEntries = true;
    // With the three-parameter form every row of an entry is exposed.
    if(null == m_iopReturnMultipleEntriesObj)
    {
      blnReturnMultipleEntries = true;
    }
    else
    {
      Boolean r = (Boolean)m_iopReturnMultipleEntriesObj.invoke(hmArgs);
      blnReturnMultipleEntries = r.booleanValue();
    }

    // setup the sql
    StringBuffer queryBuffer = new StringBuffer();
    queryBuffer.append("SELECT ");
    queryBuffer.append("ule_log").append(", ");
    queryBuffer.append("ule_entry_id");
    queryBuffer.append(" ");
    queryBuffer.append("  FROM ").append(udl.getContainerLogTableName());
    // order by entry id (to determine which rows belong to which entry), then by date then multi-row order
    queryBuffer.append("  ORDER BY ");
    queryBuffer.append("ule_entry_id");          queryBuffer.append(", ");
    queryBuffer.append("ule_date");              queryBuffer.append(",");
    queryBuffer.append("ule_multi_row_order");

    String query = queryBuffer.toString();

    // Execute the query (need to be sure to close the ResultSet when done)
    Statement s = null;
    ResultSet rs = null;
    try
    {
      s = austinCtx.getDBContext().getConnection().createStatement();
      rs = s.executeQuery(query);
      // The frame is pushed only after the query has run.
      pushStackFrame(hmArgs);
      boolean moreRows = false;
      int previous_entry_id = -1;
      int this_entry_id = -1;
      int entryCount = 0;
      boolean new_entry = true;
      boolean same_entry = ! new_entry;
      ArrayList al = new ArrayList();
      while (rs.next())
      {
        moreRows = true;
        try
        {
          this_entry_id = rs.getInt("ule_entry_id");

          // On the first row previous_entry_id is -1, so same_entry is true and nothing runs yet.
          // Example: ids 5, 5, 7 collect rows one and two; row three differs, so [r1, r2] run and
          // al restarts holding only r3.
          new_entry = ( ! (previous_entry_id == this_entry_id) ); // a new row has been detected (different entry ids)
          same_entry = ((new_entry == false) || (previous_entry_id == -1)); // still processing same entry
          previous_entry_id = this_entry_id;

          // a new entry starts: run the script for the rows collected so far
          if(! same_entry)
          {
            entryCount = entryCount + 1;
            // A fresh list is started before the body runs, so the following rows go into it
            // rather than into the group just handed over.
            ArrayList entryRows = al;
            al = new ArrayList();
            invokeIteration(hmArgs, strEntryArrayName, blnReturnMultipleEntries,entryRows);
          }
          al.add(rs.getString("ule_log"));
        }
        catch (ReturnBreakContinueException rbce)
        {
          if (rbce.isReturn())
          {
            throw rbce;
          }
          else if (rbce.isBreak())
          {
            // A break stops reading and clears moreRows so the group still being collected is not
            // run.
            moreRows = false;
            break;
          }
          else if (rbce.isContinue())
          {
            // A continue thrown from the body skips the normal add in the try block, so the
            // current row is added here to open the next group.
            al.add(rs.getString("ule_log"));
          }
        }
      }//-- end of while loop
      // The last group never meets a following id, so it is run here; moreRows is false when the
      // table is empty or a break occurred.
      if(moreRows == true)   //last row
      {
        try
        {
          invokeIteration(hmArgs, strEntryArrayName, blnReturnMultipleEntries, al);
        }
        catch (ReturnBreakContinueException rbce)
        {
          // Only a return propagates from the last group; a break or continue has nothing left to
          // skip.
          if (rbce.isReturn())
          {
            throw rbce;
          }
        }
      }
    }
    catch (SQLException sqle)
    {
      sqle.printStackTrace();
      // SQL failures are printed and rethrown as AustinException with the SQLException as cause.
      throw new AustinException("Query Failed", sqle);
    }
    finally
    {
      try
      {
        // Errors while closing are ignored so they cannot replace the outcome of the loop.
        if (rs != null)
        {
          rs.close();
        }
        if (s != null)
        {
          s.close();
        }
      }
      catch (Exception e)
      {
      }
    }

    return null;
  }

  /**
   * Builds the entry value from the group's row texts and runs the body with it. With multiple
   * entries the map comes from ScriptUtils.buildHashMapFromArray. Otherwise it is a one-key map
   * holding only the first row under "0".
   */
  public void invokeIteration(HashMap hmArgs, String strEntryArrayName,
                              boolean blnReturnMultipleEntries, ArrayList al)
  {
    Object objEntry = null;
    if(blnReturnMultipleEntries)
    {
      objEntry = ScriptUtils.buildHashMapFromArray(al);
    }
    else
    {
      objEntry = new HashMap();
      ((HashMap)objEntry).put("0", al.get(0));
    }
    COperation.setVariable(hmArgs, strEntryArrayName,objEntry);
    m_iop.invoke(hmArgs);
  }
}
