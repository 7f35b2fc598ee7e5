/*
 * Evaluates two operands, any object and a fallback string, and returns whatever
 * StringUtils.checkString makes of them. The operands are taken from the operand list in that
 * order.
 */
package austin.interpreter.operation.generated;

import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public  class GenCheckStringOperation extends COperation {
  
  protected IOperation m_iopOOrig = null;
  protected IOperation m_iopSAlt = null;

    
  protected void _init(ArrayList iops) throws austin.error.AustinException {
      
    int varCnt = 0;
    
      // Both operands are required; _init reads them by position, the original value first and the
      // alternative second.
      m_iopOOrig  = (IOperation) iops.get(varCnt++);
      
      
      
      m_iopSAlt  = (IOperation) iops.get(varCnt++);
      
      
  }                  
  
  
  
   protected java.lang.Object   _invoke(HashMap _globalVarMap) 
    throws austin.error.AustinException 
    {

        
        
        
      java.lang.Object  oOrig = null;
      
        if (m_iopOOrig != null) {
            
          // The first operand is not cast, so any object type reaches checkString.
          oOrig  = m_iopOOrig.invoke(_globalVarMap);
            
        }
      
        
        
      java.lang.String  sAlt = null;
      
        if (m_iopSAlt != null) {
            
          sAlt  = (java.lang.String)m_iopSAlt.invoke(_globalVarMap);
            
        }
      
        

        
        
        // Both values, either of which may be null, go to checkString, and its result is returned
        // as is.
        return austin.util.StringUtils.checkString(oOrig,sAlt); 
      
    }
    
}
