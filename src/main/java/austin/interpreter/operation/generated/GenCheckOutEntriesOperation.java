/*
 * Checks a set of entries out of a collaboration area into one step of that area's workflow. _init
 * reads two required operands, the area and the entry set, and an optional third, the step path,
 * from the operand list in that fixed order. _invoke evaluates each operand against the shared
 * global variable map. It then resolves the target step from the path, or from "Initial" when no
 * path is given, and passes a new CheckoutEvent to the event's static handler. It returns null
 * when the area does not report itself unlocked or when no step is found.
 */
package austin.interpreter.operation.generated;

import austin.enum_.gen.ScriptContextEnum;
import austin.interpreter.interfaces.IOperation;
import austin.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public  class GenCheckOutEntriesOperation extends COperation {
  
  /**
   * Each operand stays null until _init fills it; m_iopPath stays null when only two operands were
   * supplied, and _invoke then targets the "Initial" step.
   */
  protected IOperation m_iopColArea = null;
  protected IOperation m_iopEntrySet = null;
  protected IOperation m_iopPath = null;

    
  protected void _init(ArrayList iops) throws austin.error.AustinException {
      
    int varCnt = 0;
    
      m_iopColArea  = (IOperation) iops.get(varCnt++);
      
      
      
      m_iopEntrySet  = (IOperation) iops.get(varCnt++);
      
      
    // Only the path operand is optional: a two-element list leaves m_iopPath null, and a
    // three-element list fills it.
    if(iops.size() > varCnt){
      
        m_iopPath  = (IOperation) iops.get(varCnt++);
      
    }
    
    

  }                  
  
  
  
   protected java.lang.Object   _invoke(HashMap _globalVarMap) 
    throws austin.error.AustinException 
    {

        
      // The script context is read from the global map under the CTX_ENUM db key; both the step
      // lookup and the event need it.
      austin.context.AustinContext  ctx = 
        (austin.context.AustinContext)this.getVariable( _globalVarMap, ScriptContextEnum.CTX_ENUM.db);
        
        
        
      calrenor.interfaces.ICollaborationArea  colArea = null;
      
        if (m_iopColArea != null) {
            
          colArea  = (calrenor.interfaces.ICollaborationArea)m_iopColArea.invoke(_globalVarMap);
            
        }
      
        
        
      cyvalor.interfaces.IEntrySet  entrySet = null;
      
        if (m_iopEntrySet != null) {
            
          entrySet  = (cyvalor.interfaces.IEntrySet)m_iopEntrySet.invoke(_globalVarMap);
            
        }
      
        
        
      java.lang.String  sPath = null;
      
        if (m_iopPath != null) {
            
          sPath  = (java.lang.String)m_iopPath.invoke(_globalVarMap);
            
        }
      
        

        
        
        
        // colArea is dereferenced here, so the area operand must yield a non-null area.
        if(colArea.isUnlocked()){
          calrenor.interfaces.IStepAtPath  targetStep = null;
          //check out the entry to the step  if a path is provided
          if (null != sPath) {
            // The path is resolved within the area's own workflow, found through its id.
            targetStep = calrenor.common.steps.StepAtPath.getByTextPath(ctx,colArea.getWorkflow().getId(),sPath);
          } else {
            // if no path is set, check out the entries at the initial step
            targetStep = calrenor.common.steps.StepAtPath.getByTextPath(ctx,colArea.getWorkflow().getId(),"Initial");
          }
          // the step could not be determined. no need to check out the entries
          if(targetStep == null){
            return null;
          }
          
          // The handler's result is returned to the script unchanged.
          return calrenor.common.events.CheckoutEvent.staticEventHandler(
            new calrenor.common.events.CheckoutEvent(ctx,colArea,entrySet,targetStep));
        }
        // A locked area also yields null, so the caller cannot tell it apart from an unresolved
        // step.
        return null;
      
    }
    
}
