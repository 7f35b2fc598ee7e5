package austin.interpreter.operation.generated;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;

import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.INamed;

/**
 * Returns the catalog with the given name, reusing the catalog already in the script context when
 * the name is empty or equals its name.
 */
public class GenGetCtgByNameOperation extends COperation
{
   protected IOperation m_iopSCtgName = null;
   protected IOperation m_iopBReadOnly = null;
   /**
    * Both operands are optional and stay null when absent.
    */
   protected void _init(ArrayList op) throws AustinException {
      // ctgName can be null in which case the current ctg is retrieved
      if(op.size() > 0)
      {
         m_iopSCtgName = (IOperation)op.get(0);
      }
      // if set to true, ctg retrieved in readonly mode
      if(op.size() > 1)
      {
         m_iopBReadOnly = (IOperation)op.get(1);
      }
   }
   protected Object _invoke(HashMap ctx) throws AustinException {
      AustinContext aContext = (AustinContext) COperation.getVariable(ctx, ScriptContextEnum.CTX_ENUM.db);
      INamed ctg = (ICatalog) COperation.getVariable(ctx, ScriptContextEnum.CTG_ENUM.db);
      String ctgName = m_iopSCtgName != null ? (String) m_iopSCtgName .invoke(ctx) : null;
      Boolean bReadOnly = m_iopBReadOnly!=null?(Boolean)m_iopBReadOnly.invoke(ctx):null;
      // check if there is nothing to do
      // if the name is not set or if the name is already set and if the content of the
      // already set container is the same as the set one do nothing and return the ctg already set in ctx
      if(ctgName==null || "".equals(ctgName)
         || (ctg!=null&&ctg.getName().equals(ctgName)))
      {
         return ctg;
      }
      // An omitted or null read-only flag opens the catalog writable.
      boolean bRo = false;
      if(bReadOnly!=null)
      {
          bRo = bReadOnly;
      }
      IContainer container = null;
      try
      {
          container = aContext.getCatalogMgr().getCatalogByName(ctgName);
          if(null==container)
          {
             // An unknown catalog name yields null.
             return null;
          }
          // The read-only mode is applied only to a newly looked-up catalog; the context catalog
          // returned earlier keeps its current mode.
          container.setReadOnly(bRo);
      }
      catch (AustinException sqle)
      {
      }
      // the script has to check and handle the case
      // where no ctg is returned
      return container;
   }
}
