/*
 * Adds a lookup table through the context's lookup manager: _init keeps the spec and name
 * operations from positions 0 and 1, and _invoke evaluates them and asks the manager for a new
 * single-string table.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.CatalogAttributeEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import cyvalor.interfaces.ISpec;

/**
 * Add a lookup table.
 */

public class GenNewLookupTableOperation extends COperation {

  protected IOperation m_iopSpec = null;
  protected IOperation m_iopName = null;

  protected void _init(ArrayList params)
  throws AustinException {
    m_iopSpec = (IOperation)params.get(0);
    m_iopName = (IOperation)params.get(1);
  }

  protected Object _invoke(HashMap ctxt)
  throws AustinException {

    AustinContext vctx = (AustinContext)getVariable(ctxt, ScriptContextEnum.CTX_ENUM.db);
    ISpec p_spec = (m_iopSpec != null ? (ISpec)m_iopSpec.invoke(ctxt) : null);
    String p_name = (m_iopName != null ? (String)m_iopName.invoke(ctxt) : null);

    Object lkp = null;
    // A null spec, a null name or an empty name creates nothing, and the operation then returns
    // null instead of raising an error, so callers must tell an absent table apart from a failure
    // themselves.
    if ((p_spec != null) && (p_name != null) && (!"".equals(p_name)))
    {
      try
      {
        // Tables are always created as single-string lookups. An AustinException here is passed
        // on to the caller.
        lkp = vctx.getLkpMgr().newLookupTable(
          p_name,p_spec,CatalogAttributeEnum.LOOKUP_SINGLE_STRING_ENUM.db);
      }
      catch (AustinException e)
      {
        throw e;
      }
    }
    return lkp;
  }
}
