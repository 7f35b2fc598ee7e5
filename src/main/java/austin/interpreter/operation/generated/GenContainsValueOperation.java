/*
 * Returns, as a Boolean, whether a HashMap operand holds a second operand as one of its values.
 */
package austin.interpreter.operation.generated;

import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public  class GenContainsValueOperation extends COperation {
  
  protected IOperation m_iopHm = null;
  protected IOperation m_iopVal = null;

    
  protected void _init(ArrayList iops) throws austin.error.AustinException {
      
    int varCnt = 0;
    
      m_iopHm  = (IOperation) iops.get(varCnt++);
      
      
      
      // The value operand is uncast, so it is compared against values of any type.
      m_iopVal  = (IOperation) iops.get(varCnt++);
      
      
  }                  
  
  
  
   protected java.lang.Object   _invoke(HashMap _globalVarMap) 
    throws austin.error.AustinException 
    {

        
        
        
      java.util.HashMap  hm = null;
      
        if (m_iopHm != null) {
            
          hm  = (java.util.HashMap)m_iopHm.invoke(_globalVarMap);
            
        }
      
        
        
      java.lang.Object  val = null;
      
        if (m_iopVal != null) {
            
          val  = m_iopVal.invoke(_globalVarMap);
            
        }
      
        

        
        
        // containsValue checks the values one by one with equals, so its cost grows with map size.
        // A null val matches an entry whose value is null. hm must be non-null.
        return new Boolean(hm.containsValue(val)); 
      
    }
    
}
