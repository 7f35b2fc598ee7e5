/*
 * Deletes the category that the operand evaluates to, then saves its category tree with an update
 * action and a delete save event. This carries the removal to the database through the tree.
 * Returns null to the script.
 */
package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategory;

public class DeleteCategoryOperation extends COperation {
  
   IOperation  m_iopCat = null;
   
   protected void _init(ArrayList al) throws AustinException {

      m_iopCat = (IOperation) al.get(0);
   }
  
   protected Object _invoke(HashMap hmVar) throws AustinException {
      
      AustinContext myContext = (AustinContext)getVariable(hmVar,
                                                         ScriptContextEnum.CTX_ENUM.db);
      
      ICategory cat = (ICategory) m_iopCat.invoke(hmVar);
      cat.delete();
      
      // The tree is saved only after delete has run on the category, and an empty ArrayList is
      // passed as the second argument.
      cat.getCategoryTree().toDB(DatabaseActionEnum.UPDATE, 
                   new ArrayList(), 
                   SaveEventTypeEnum.DELETE_ENUM
                  );
      
      return null;
   }
}
