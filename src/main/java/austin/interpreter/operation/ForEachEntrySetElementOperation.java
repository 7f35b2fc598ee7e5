/*
 * Runs a loop body once for each entry of an entry set. Operand 0 must evaluate to an IEntrySet,
 * operand 1 is a GetOperation naming the loop variable, and operand 2 is the body. After a stack
 * frame is pushed, each entry is bound to that variable and the body is invoked. Each pass is
 * wrapped in the context's performance log.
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

import cyvalor.interfaces.IEntrySet;
import cyvalor.interfaces.ITrigoObjectSet;

public class ForEachEntrySetElementOperation extends COperation {
  
   IOperation m_iopEntrySetObj = null;
   IOperation m_iopEntryObj = null;
   IOperation m_iop = null;
   
   protected void _init(ArrayList al) throws AustinException {

      m_iopEntrySetObj = (IOperation) al.get(0);
      m_iopEntryObj = (IOperation) al.get(1);
      m_iop = (IOperation) al.get(2);
   }
  
   protected Object _invoke(HashMap hmVar) throws AustinException {
      
      AustinContext myContext = (AustinContext)getVariable(hmVar, 
                                                           ScriptContextEnum.CTX_ENUM.db);
      
      // The value is cast to IEntrySet and then read through its ITrigoObjectSet iterator and
      // size.
      ITrigoObjectSet entrySet = (IEntrySet) m_iopEntrySetObj.invoke(hmVar);
      String setElementName = ((GetOperation) m_iopEntryObj).getObjName();
      
      Iterator iter = entrySet.getIterator();
      
      Object obj = null;

      int count = 0;
      int size = entrySet.getSize();
      
      pushStackFrame(hmVar);
      
      for (;;){
         
         try{
            myContext.getPerfLog().beginIteration("Script::run::ForEachEntrySetElementOperation");
            
            if (!iter.hasNext())
               break;

            count++;
            obj = iter.next();
            setVariable(hmVar, setElementName, obj);
            m_iop.invoke(hmVar);
            
            myContext.getPerfLog().endIteration("Script::run::ForEachEntrySetElementOperation");
            
         }catch (ReturnBreakContinueException ex) {
         // A return signal propagates to the caller and break exits the loop. Continue, or any
         // other signal, goes on to the next entry.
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
