/*
 * Tests whether a string equals any key of a lookup table by scanning the table's key array. The
 * result is returned as a Boolean.
 */
package austin.interpreter.operation.generated;

import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public  class GenContainsUsingLookupTableOperation extends COperation {
  
  protected IOperation m_iopS = null;
  protected IOperation m_iopLkp = null;

    
  protected void _init(ArrayList iops) throws austin.error.AustinException {
      
    int varCnt = 0;
    
      // The string to find comes first, and the lookup table second.
      m_iopS  = (IOperation) iops.get(varCnt++);
      
      
      
      m_iopLkp  = (IOperation) iops.get(varCnt++);
      
      
  }                  
  
  
  
   protected java.lang.Object   _invoke(HashMap _globalVarMap) 
    throws austin.error.AustinException 
    {

        
        
        
      java.lang.String  s = null;
      
        if (m_iopS != null) {
            
          s  = (java.lang.String)m_iopS.invoke(_globalVarMap);
            
        }
      
        
        
      alsanor.interfaces.ILookupTable  lkp = null;
      
        if (m_iopLkp != null) {
            
          lkp  = (alsanor.interfaces.ILookupTable)m_iopLkp.invoke(_globalVarMap);
            
        }
      
        

        
        
        // The keys are fetched once and scanned in order, and the scan stops at the first match.
        // An empty key array falls straight through to FALSE.
        String[] keyList = lkp.getKeys();
        for(int i=0;i < keyList.length;i++){
          // s must be non-null. Each key is compared by its toString with exact, case-sensitive
          // equals. For example, "US" against keys {"DE","US"} returns TRUE on the second pass.
          if(s.equals(keyList[i].toString())){
            return Boolean.TRUE;
          }
        }
        return Boolean.FALSE; 
      
    }
    
}
