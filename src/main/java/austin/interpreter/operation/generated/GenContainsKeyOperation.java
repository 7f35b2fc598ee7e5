/*
 * Returns, as a Boolean, whether a HashMap operand holds a key equal to a second operand.
 */
package austin.interpreter.operation.generated;

import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public  class GenContainsKeyOperation extends COperation {
  
  protected IOperation m_iopHm = null;
  protected IOperation m_iopKey = null;

    
  protected void _init(ArrayList iops) throws austin.error.AustinException {
      
    int varCnt = 0;
    
      m_iopHm  = (IOperation) iops.get(varCnt++);
      
      
      
      // The second operand may be any object, since HashMap keys are plain objects.
      m_iopKey  = (IOperation) iops.get(varCnt++);
      
      
  }                  
  
  
  
   protected java.lang.Object   _invoke(HashMap _globalVarMap) 
    throws austin.error.AustinException 
    {

        
        
        
      java.util.HashMap  hm = null;
      
        if (m_iopHm != null) {
            
          hm  = (java.util.HashMap)m_iopHm.invoke(_globalVarMap);
            
        }
      
        
        
      java.lang.Object  key = null;
      
        if (m_iopKey != null) {
            
          key  = m_iopKey.invoke(_globalVarMap);
            
        }
      
        

        
        
        // hm must be non-null. HashMap permits null keys, so a null key is a valid query. For
        // example, a map {"a"=1} with key "a" gives TRUE, and with key "b" gives FALSE.
        return new Boolean(hm.containsKey(key)); 
      
    }
    
}
