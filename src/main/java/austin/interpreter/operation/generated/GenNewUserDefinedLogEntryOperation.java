/*
 * Builds a user log entry record from a date, a container, an entry and the log text at positions
 * 0 to 3. _invoke evaluates them and passes the record the default entry id, the date, the
 * container's type code and id, the entry's type code and id, and the text.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgUleUserLogEntry;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import alsanor.common.UserDefinedLog;

import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntry;

/**
 * Call to Get a New User Defined Log Entry.
 */

public class GenNewUserDefinedLogEntryOperation extends COperation {

  protected IOperation m_iopDate = null;
  protected IOperation m_iopContainer = null;
  protected IOperation m_iopEntry = null;
  protected IOperation m_iopLog = null;

  protected void _init(ArrayList params)
  throws AustinException {
    m_iopDate = (IOperation)params.get(0);
    m_iopContainer = (IOperation)params.get(1);
    m_iopEntry = (IOperation)params.get(2);
    m_iopLog = (IOperation)params.get(3);
  }

  protected Object _invoke(HashMap ctxt)
  throws AustinException {

    AustinContext vctx = (AustinContext)getVariable(ctxt, ScriptContextEnum.CTX_ENUM.db);
    Date p_date = (m_iopDate != null ? (Date)m_iopDate.invoke(ctxt) : null);
    IContainer p_container = (m_iopContainer != null ? (IContainer)m_iopContainer.invoke(ctxt) : null);
    IEntry p_entry = (m_iopEntry != null ? (IEntry)m_iopEntry.invoke(ctxt) : null);
    String p_log = (m_iopLog != null ? (String)m_iopLog.invoke(ctxt) : null);
  
    // Container and entry are each split into a type code (the enum's db value) and a numeric id,
    // and the record is returned without being written by this operation.
    return new GenCtgUleUserLogEntry(UserDefinedLog.LOG_ENTRY_ID_DEFAULT_VALUE, p_date, p_container.getContainerType().db, p_container.getId(), p_entry.getEntryType().db, p_entry.getId(), p_log);
  }
}
