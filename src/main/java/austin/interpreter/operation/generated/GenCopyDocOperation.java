/*
 * Copies a document to a path through the context's document store manager and returns that
 * manager's result. The operands are the document and then the target path.
 */
package austin.interpreter.operation.generated;

import austin.enum_.gen.ScriptContextEnum;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public  class GenCopyDocOperation extends COperation {
  
  protected IOperation m_iopDoc = null;
  protected IOperation m_iopSPath = null;

    
  protected void _init(ArrayList iops) throws austin.error.AustinException {
      
    int varCnt = 0;
    
      m_iopDoc  = (IOperation) iops.get(varCnt++);
      
      
      
      // Both operands are required and are read by position: the document first, then the path
      // string.
      m_iopSPath  = (IOperation) iops.get(varCnt++);
      
      
  }                  
  
  
  
   protected java.lang.Object   _invoke(HashMap _globalVarMap) 
    throws austin.error.AustinException 
    {

        
      // The context comes from the global map under the CTX_ENUM db key and supplies the document
      // store manager.
      austin.context.AustinContext  ctx = 
        (austin.context.AustinContext)this.getVariable( _globalVarMap, ScriptContextEnum.CTX_ENUM.db);
        
        
      selnovel.interfaces.IDoc  doc = null;
      
        if (m_iopDoc != null) {
            
          doc  = (selnovel.interfaces.IDoc)m_iopDoc.invoke(_globalVarMap);
            
        }
      
        
        
      java.lang.String  sPath = null;
      
        if (m_iopSPath != null) {
            
          sPath  = (java.lang.String)m_iopSPath.invoke(_globalVarMap);
            
        }
      
        

        
        
        // The document and the path go to the manager unchecked, even if null. Whatever copy
        // returns is handed back to the script.
        return ctx.getDocStoreMgr().copy(doc, sPath);
      
    }
    
}
