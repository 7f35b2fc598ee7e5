package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICatalog;

import cyvalor.interfaces.IEntry;

/**
 * Constructor for a new catalog item operation.
 *
  */
public class NewCtgItemOperation extends COperation
{
   private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/NewCtgItemOperation.java#1 $";
   private static final String cvsTagName = "$Name$";

   IOperation m_iopCtgName = null;


   /**
    * If there are parameters, this function is the place to store them
    * in the class.
    */
   protected void _init (ArrayList alParams) throws AustinException
   {
       if(alParams.size() > 0)
          m_iopCtgName = (IOperation) alParams.get(0);
   }
// end of _init()


   protected Object _invoke (HashMap hmVariables) throws AustinException
   {
       AustinContext austinContext = (AustinContext)getVariable(hmVariables,ScriptContextEnum.CTX_ENUM.db);

      ICatalog ic = null;
      Object o = null;

       if(null != m_iopCtgName)
          o = m_iopCtgName.invoke(hmVariables);

      // A null value, or no parameter at all, uses the catalog in the script context. A value of
      // any other type leaves ic null, and newItem then throws.
      if(o == null)
      {
         ic = (ICatalog) getVariable(hmVariables, ScriptContextEnum.CTG_ENUM.db);;
      }
      else if (o instanceof ICatalog)
      {
         ic = (ICatalog) o;
      }
      else if (o instanceof String)
      { // look the catalog up by name
         String sCtgName = (String) o;
         ic = austinContext.getCatalogMgr().getCatalogByName(sCtgName);
      }

       IEntry i = ic.newItem();
       // Every attribute of the new item is enabled before it is returned to the script.
       i.setEnabledForAllAttributes(true);
       return  i;
   }
// end of _invoke()
}
// end of NewCtgItemOperation.java
