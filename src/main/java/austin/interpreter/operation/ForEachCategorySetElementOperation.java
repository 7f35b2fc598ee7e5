/*
 * Runs a loop body once for each element of a category set. Operand 0 yields the set, operand 1
 * must be a GetOperation naming the loop variable, and operand 2 is the body. A stack frame is
 * pushed before the loop, and each element is bound to the named variable before the body runs.
 * Body signals arrive as ReturnBreakContinueException: return is rethrown, break ends the loop,
 * and continue moves to the next element. Each pass is wrapped in the context's performance log.
 */
package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.engine.ReturnBreakContinueException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import alsanor.common.CategorySet;

import cyvalor.common.AbstractTrigoObjectSet;

public class ForEachCategorySetElementOperation extends COperation {
  
   IOperation m_iopCategorySetObj = null;
   IOperation m_iopCategoryObj = null;
   IOperation m_iop = null;
   
   protected void _init(ArrayList al) throws AustinException {

      m_iopCategorySetObj = (IOperation) al.get(0);
      m_iopCategoryObj = (IOperation) al.get(1);
      m_iop = (IOperation) al.get(2);
   }
  
   protected Object _invoke(HashMap hmVar) throws AustinException {
      
      AustinContext myContext = (AustinContext)getVariable(hmVar, 
                                                           ScriptContextEnum.CTX_ENUM.db);
      
      AbstractTrigoObjectSet ctgSet = (CategorySet) m_iopCategorySetObj.invoke(hmVar);
      // Operand 1 is only read for its name and never evaluated. It must be a GetOperation, or the
      // cast throws ClassCastException.
      String setElementName = ((GetOperation) m_iopCategoryObj).getObjName();
      
      Iterator iter = ctgSet.getIterator();
      
      Object obj = null;

      int count = 0;
      int size = ctgSet.getSize();
      
      pushStackFrame(hmVar);
      
      for (;;){
         
         try{
            myContext.getPerfLog().beginIteration("Script::run::ForEachCategorySetElementOperation");
            
            if (!iter.hasNext())
               break;

            count++;
            obj = iter.next();
            setVariable(hmVar, setElementName, obj);
            m_iop.invoke(hmVar);
            
            myContext.getPerfLog().endIteration("Script::run::ForEachCategorySetElementOperation");
            
         }catch (ReturnBreakContinueException ex) {
         if (ex.isReturn())
            throw ex;

         if (!ex.isBreak()) {
            if (ex.isContinue()) {
               // Just continue
            }
         }
         else
            break;
         }
      }

      return null;
   }
}
