/*
 * Creates and saves a user-defined log attached to a container: _init keeps operations for the
 * container, name, description and running-log flag, and _invoke evaluates them, fills a default
 * for the flag, builds the UserDefinedLog, writes it with toDb and returns it.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.UserDefinedLog;

import cyvalor.interfaces.IContainer;

/**
 * Call to Get a New User Defined Log.
 */

public class GenNewUserDefinedLogOperation extends COperation {

  protected IOperation m_iopContainer = null;
  protected IOperation m_iopName = null;
  protected IOperation m_iopDescription = null;
  protected IOperation m_iopIsRunningLog = null;

  protected void _init(ArrayList params)
  throws AustinException {
    m_iopContainer = (IOperation)params.get(0);
    m_iopName = (IOperation)params.get(1);
    m_iopDescription = (IOperation)params.get(2);
    m_iopIsRunningLog = (IOperation)params.get(3);
  }

  protected Object _invoke(HashMap ctxt)
  throws AustinException {

    AustinContext vctx = (AustinContext)getVariable(ctxt, ScriptContextEnum.CTX_ENUM.db);
    IContainer p_container = (m_iopContainer != null ? (IContainer)m_iopContainer.invoke(ctxt) : null);
    String p_name = (m_iopName != null ? (String)m_iopName.invoke(ctxt) : null);
    String p_description = (m_iopDescription != null ? (String)m_iopDescription.invoke(ctxt) : null);
    Boolean p_is_running_log = (m_iopIsRunningLog != null ? (Boolean)m_iopIsRunningLog.invoke(ctxt) : null);
  
    // A missing flag operation and one that evaluates to null both fall to the default, while a
    // value that is not a Boolean already fails the cast above.
    if (p_is_running_log == null)
      p_is_running_log = Boolean.FALSE; // default to normal (non-running) log

    // This constructor takes the container type's num code, whereas the log-entry operation uses
    // the db code of the same container type.
    UserDefinedLog new_log = new UserDefinedLog( vctx
                                               , p_name
                                               , p_container.getId()
                                               , p_container.getContainerType().num
                                               , p_description
                                               , p_is_running_log);

    // The write happens before the return, so the caller receives a log that toDb has already
    // processed.
    new_log.toDb(0);
    return new_log;
  }
}
