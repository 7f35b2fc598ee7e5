/*
 * Runs a loop body once for each key of a HashMap. The key and its value are bound to two loop
 * variables, named by the GetOperation operands 1 and 2, before the body in operand 3 is invoked.
 * Keys are visited in the map's key-set order, which HashMap does not fix.
 */
package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.engine.ReturnBreakContinueException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ForEachHmElementOperation extends COperation {
  
   IOperation m_iopHmObj = null;
   IOperation m_iopHmNameObj = null;
   IOperation m_iopHmValueObj = null;
   IOperation m_iop = null;
   
   protected void _init(ArrayList al) throws AustinException {

      m_iopHmObj = (IOperation) al.get(0);
      m_iopHmNameObj = (IOperation) al.get(1);
      m_iopHmValueObj = (IOperation) al.get(2);
      m_iop = (IOperation) al.get(3);
   }
  
   protected Object _invoke(HashMap hmVar) throws AustinException {
      
      HashMap hm = (HashMap) m_iopHmObj.invoke(hmVar);
      
      String setNameElementName = ((GetOperation) m_iopHmNameObj).getObjName();
      String setValueElementName = ((GetOperation) m_iopHmValueObj).getObjName();
      
      // The body must not add or remove keys of this map, because the key-set iterator is
      // fail-fast and would throw ConcurrentModificationException on its next call.
      Iterator iter = hm.keySet().iterator();
      
      Object obj = null;
      Object objValue = null;
      
      pushStackFrame(hmVar);
      
      while (iter.hasNext()){
         
         try{
            obj = iter.next();
            // Values are read by key, so a key mapped to null binds null to the value variable.
            objValue = hm.get(obj);
            setVariable(hmVar, setNameElementName, obj);
            setVariable(hmVar, setValueElementName, objValue);
            
            m_iop.invoke(hmVar);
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
