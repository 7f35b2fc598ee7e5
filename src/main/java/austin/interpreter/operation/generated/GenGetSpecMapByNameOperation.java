/*
 * Returns a spec map, preferring the one already in the script context. The optional name argument
 * decides whether that one is used or a lookup by name is made.
 */
package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ISpecMap;

import cyvalor.interfaces.INamed;

public class GenGetSpecMapByNameOperation extends COperation {

  protected IOperation m_iopSName = null;

  protected void _init(ArrayList al) throws AustinException {
    if (al.size() > 0) {
      this.m_iopSName = (IOperation)(al.get(0));
    }
    
  }

  protected Object _invoke(HashMap context) throws AustinException {
    INamed retval = (ISpecMap)COperation.getVariable(context, ScriptContextEnum.SPECMAP_ENUM.db);
    AustinContext ctx = (AustinContext)COperation.getVariable(context, ScriptContextEnum.CTX_ENUM.db);
    String sName = (null != this.m_iopSName
        ? (String)this.m_iopSName.invoke(context) : null);
    
    // A lookup happens only for a non-empty name when the context holds no spec map or one with a
    // different name; for example, name "X" with a context map named "X" returns the context map
    // without a lookup.
    if (sName != null && !"".equals(sName) && (retval == null || !sName.equals(retval.getName()))) {
      /* Don't have the SpecMap with given name. Have to retrieve it by name */
      return ctx.getCatalogMgr().getSpecMapByName(sName);
    }
    return retval;
  }
}
