/*
 * Runs a loop body once per document. With three operands, the first yields a map whose values
 * under the keys "0", "1" and so on become the document array. With two, the array comes from the
 * script's docs variable. Each document is bound to the loop variable named by the GetOperation
 * operand before the body runs. Return is rethrown, break ends the loop, and continue goes on to
 * the next document.
 */
package austin.interpreter.operation;

import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.engine.ReturnBreakContinueException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

import selnovel.interfaces.IDoc;

public class ForEachDocumentOperation extends COperation {
  
   IOperation m_iopDocsList = null;
   IOperation m_iopDocObj = null;
   IOperation m_iop = null;
   boolean m_list_provided = false;
   
   protected void _init(ArrayList al) throws AustinException {

      System.out.println("al.size() is [" + al.size() + "]");
      if (al.size() == 2){
         m_iopDocObj = (IOperation) al.get(0);
         m_iop = (IOperation) al.get(1);
      } else if (al.size() == 3){
         m_iopDocsList = (IOperation) al.get(0);
         m_list_provided = true;
         m_iopDocObj = (IOperation) al.get(1);
         m_iop = (IOperation) al.get(2);
      }
   }
  
   protected Object _invoke(HashMap hmVar) throws AustinException {
      
      Object myContext = null;
      
      IDoc[] docsArray = null;
      
      if ( m_list_provided){
	   HashMap m = (HashMap) m_iopDocsList.invoke(hmVar);  
	   docsArray = new IDoc[ m.size() ];
	   // Keys are read as the decimal strings from "0" to size minus one. A map of size 3 supplies
	   // documents from "0", "1" and "2", and a missing key leaves a null slot.
	   for (int i=0; i< m.size(); i++ ) {
		   docsArray[i] = (IDoc) m.get(i+"");
	   }
      } else {
	   docsArray = (IDoc[]) getVariable(hmVar, ScriptContextEnum.DOCS_ENUM.db);
      }
      String setElementName = ((GetOperation) m_iopDocObj).getObjName();
      
      Object obj = null;
      
      // With no document array, no stack frame is pushed and the body never runs. The result is
      // null in both cases.
      if (null != docsArray){
         pushStackFrame(hmVar);
         
         for (int i = 0; i < docsArray.length; i++ ){
            try {
               obj = docsArray[i];
               setVariable(hmVar, setElementName, (IDoc)obj);
               m_iop.invoke(hmVar);
               
            }catch (ReturnBreakContinueException ex) {
               if (ex.isReturn())
                  throw ex;
               
               if (ex.isBreak())
                  break;
               if (ex.isContinue()) {
                  // Just continue
               }
            }
         } 
      }
      return null;
   }
}
