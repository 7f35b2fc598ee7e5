/*
 * Tests whether a catalog or an item set holds an entry with a given primary key and returns the
 * answer as a Boolean. The first operand gives the container and the second gives the key string.
 */
package austin.interpreter.operation.generated;

import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public  class GenContainsByPrimaryKeyOperation extends COperation {
  
  protected IOperation m_iopO = null;
  protected IOperation m_iopSPrimaryKey = null;

    
  protected void _init(ArrayList iops) throws austin.error.AustinException {
      
    int varCnt = 0;
    
      m_iopO  = (IOperation) iops.get(varCnt++);
      
      
      
      m_iopSPrimaryKey  = (IOperation) iops.get(varCnt++);
      
      
  }                  
  
  
  
   protected java.lang.Object   _invoke(HashMap _globalVarMap) 
    throws austin.error.AustinException 
    {

        
        
        
      // Left uncast, so any object reaches the type checks below.
      java.lang.Object  o = null;
      
        if (m_iopO != null) {
            
          o  = m_iopO.invoke(_globalVarMap);
            
        }
      
        
        
      java.lang.String  sPrimaryKey = null;
      
        if (m_iopSPrimaryKey != null) {
            
          sPrimaryKey  = (java.lang.String)m_iopSPrimaryKey.invoke(_globalVarMap);
            
        }
      
        

        
        
        // The call is dispatched on runtime type. Catalogs are tested first, then item sets.
        if(o instanceof alsanor.interfaces.ICatalog){
          // The key, which may be null, is passed as is, and the container decides what a null key
          // means.
          return new Boolean( ((alsanor.interfaces.ICatalog)o).containsByPrimaryKey(sPrimaryKey));
        }
        else if(o instanceof alsanor.interfaces.IItemSet){
          return new Boolean( ((alsanor.interfaces.IItemSet)o).containsByPrimaryKey(sPrimaryKey));
        }
        else {
          // Any other type, including null because instanceof is false for null, gives FALSE and
          // not an error.
          return Boolean.FALSE;
        }
      
    }
    
}
