/*
 * Returns the script variable whose name is the operand's string value prefixed with "@". For
 * example, an operand of "user" reads the variable "@user".
 */
package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

public class EnvironmentOperation extends COperation {

   IOperation m_varName;
   
   public void _init(ArrayList al) throws AustinException {
      
      m_varName = (IOperation)al.get(0);
   }
   
   
   protected Object _invoke(HashMap hmVar) throws AustinException {
      
      String varName = (String)m_varName.invoke(hmVar);
      
      Object sysContext = getVariable(hmVar, "@" + varName);
      
      return sysContext;
   }
}
