/*
 * Evaluates one operand to an item and returns a copy made by the item's cloneEntry(true).
 */
package austin.interpreter.operation.generated;

import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public  class GenCloneItemOperation extends COperation {
  
  protected IOperation m_iopItem = null;

    
  protected void _init(ArrayList iops) throws austin.error.AustinException {
      
    int varCnt = 0;
    
      // The single operand is required and must evaluate to an IItem, or the cast in _invoke
      // fails.
      m_iopItem  = (IOperation) iops.get(varCnt++);
      
      
  }                  
  
  
  
   protected java.lang.Object   _invoke(HashMap _globalVarMap) 
    throws austin.error.AustinException 
    {

        
        
        
      alsanor.interfaces.IItem  item = null;
      
        if (m_iopItem != null) {
            
          item  = (alsanor.interfaces.IItem)m_iopItem.invoke(_globalVarMap);
            
        }
      
        

        
        
        // item must be non-null here. The clone is cast back to IItem, so a clone of any other
        // type raises ClassCastException.
        return (alsanor.interfaces.IItem)item.cloneEntry(true); 
      
    }
    
}
