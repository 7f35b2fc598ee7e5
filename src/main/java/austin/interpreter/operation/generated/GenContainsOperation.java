/*
 * Returns, as a Boolean, whether one string occurs inside another. Matching is an exact,
 * case-sensitive substring test.
 */
package austin.interpreter.operation.generated;

import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public  class GenContainsOperation extends COperation {
  
  protected IOperation m_iopS = null;
  protected IOperation m_iopSMatch = null;

    
  protected void _init(ArrayList iops) throws austin.error.AustinException {
      
    int varCnt = 0;
    
      // The first operand is the text to search in, and the second is the text to look for.
      m_iopS  = (IOperation) iops.get(varCnt++);
      
      
      
      m_iopSMatch  = (IOperation) iops.get(varCnt++);
      
      
  }                  
  
  
  
   protected java.lang.Object   _invoke(HashMap _globalVarMap) 
    throws austin.error.AustinException 
    {

        
        
        
      java.lang.String  s = null;
      
        if (m_iopS != null) {
            
          s  = (java.lang.String)m_iopS.invoke(_globalVarMap);
            
        }
      
        
        
      java.lang.String  sMatch = null;
      
        if (m_iopSMatch != null) {
            
          sMatch  = (java.lang.String)m_iopSMatch.invoke(_globalVarMap);
            
        }
      
        

        
        
        // indexOf returns -1 when the text is absent. For example, "abcd" and "bc" give 1, which
        // is TRUE. An empty sMatch gives 0, which is TRUE. Both strings must be non-null.
        return new Boolean((s.indexOf(sMatch)) >= 0); 
      
    }
    
}
