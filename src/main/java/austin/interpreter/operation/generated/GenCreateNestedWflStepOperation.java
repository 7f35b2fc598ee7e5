/*
 * Adds a step to one workflow that runs a second workflow nested inside it, and returns what
 * addNestedWorkflowStep returns. The first operand is the outer workflow and the second is the
 * nested one.
 */
package austin.interpreter.operation.generated;

import austin.enum_.gen.ScriptContextEnum;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public  class GenCreateNestedWflStepOperation extends COperation {
  
  protected IOperation m_iopWfl = null;
  protected IOperation m_iopNestedWfl = null;

    
  protected void _init(ArrayList iops) throws austin.error.AustinException {
      
    int varCnt = 0;
    
      // Both operands are required and are read by position: the host workflow first, then the
      // workflow to nest.
      m_iopWfl  = (IOperation) iops.get(varCnt++);
      
      
      
      m_iopNestedWfl  = (IOperation) iops.get(varCnt++);
      
      
  }                  
  
  
  
   protected java.lang.Object   _invoke(HashMap _globalVarMap) 
    throws austin.error.AustinException 
    {

        
      austin.context.AustinContext  ctx = 
        (austin.context.AustinContext)this.getVariable( _globalVarMap, ScriptContextEnum.CTX_ENUM.db);
        
        
      calrenor.interfaces.IWorkflow  wfl = null;
      
        if (m_iopWfl != null) {
            
          wfl  = (calrenor.interfaces.IWorkflow)m_iopWfl.invoke(_globalVarMap);
            
        }
      
        
        
      calrenor.interfaces.IWorkflow  nestedWfl = null;
      
        if (m_iopNestedWfl != null) {
            
          nestedWfl  = (calrenor.interfaces.IWorkflow)m_iopNestedWfl.invoke(_globalVarMap);
            
        }
      
        

        
        
        // A null nested workflow gives null without touching wfl.
        if(nestedWfl == null){
          return null;
        }
        // The step takes its id, name and description from the nested workflow, and the six
        // remaining arguments are passed as null. wfl must be non-null.
        return wfl.addNestedWorkflowStep(nestedWfl.getId(),nestedWfl.getName(),nestedWfl.getDesc(),null,null,null,null,null,null);
      
    }
    
}
