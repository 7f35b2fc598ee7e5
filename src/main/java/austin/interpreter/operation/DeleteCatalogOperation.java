/*
 * Deletes a catalog given by the single operand, which must evaluate to an ICatalog. The catalog's
 * id is passed to CatalogDelete together with the script context. The Boolean returned to the
 * script is the result of that delete call.
 */
package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.common.CatalogDelete;
import alsanor.interfaces.ICatalog;

public class DeleteCatalogOperation extends COperation {
  
   IOperation m_iopCtg = null;
   
   protected void _init(ArrayList al) throws AustinException {

      m_iopCtg = (IOperation) al.get(0);
   }
  
   protected Object _invoke(HashMap hmVar) throws AustinException {
      
      AustinContext myContext = (AustinContext)getVariable(hmVar,
                                                         ScriptContextEnum.CTX_ENUM.db);
      
      ICatalog ctg = (ICatalog) m_iopCtg.invoke(hmVar);
      int catalogId = ctg.getId();
      
      CatalogDelete catalogDeleteInstance = new CatalogDelete();
      
      HashMap hm = new HashMap();
      // CatalogDelete takes its arguments as a map, so the id is stored as text under the
      // catalog_id key.
      hm.put("catalog_id", catalogId+"");
      
      boolean value = catalogDeleteInstance.execute(myContext , hm);

      return new Boolean(value);
   }
}
