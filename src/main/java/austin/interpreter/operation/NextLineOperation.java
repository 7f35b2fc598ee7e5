package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.util.StringUtils;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Operation which reads the next line from a reader and updates the
 * read counters.
 *
  */
public class NextLineOperation extends COperation
{
   private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/NextLineOperation.java#1 $";
   private static final String cvsTagName = "$Name$";

   protected IOperation m_iopIn = null;

   /**
    * If there are parameters, this function is the place to store them
    * in the class.
    */
   protected void _init (ArrayList alParams) throws austin.error.AustinException
   {
      m_iopIn = (IOperation) alParams.get(0);
   }
// end of _init()


   protected Object _invoke (HashMap hmVariables) throws austin.error.AustinException
   {
      Object oIn = m_iopIn.invoke(hmVariables);

      BufferedReader br = (BufferedReader)oIn;
      // IN_READ holds the running character count and starts from 0 when the variable is absent.
      Long lReadIn = (Long)getVariable(hmVariables,ScriptContextEnum.IN_READ_ENUM.db);
      long lLine = 0;

      if(null != lReadIn){
         lLine = lReadIn.longValue();
      }

      String sRet = null;
      AustinContext austinContext = (AustinContext)getVariable(hmVariables,ScriptContextEnum.CTX_ENUM.db);
      try
      {

         sRet = br.readLine();
         // Line terminators are not counted, so lines "ab" and "cde" add 5 to the total.
         if(null != sRet){
            lLine += sRet.length();
         }

         // add the characters read to the running total and count the row
         setVariable(hmVariables,ScriptContextEnum.IN_READ_ENUM.db,new Long(lLine));
         // Both counters are updated even when readLine returns null at end of input, so the row
         // number also advances on that last call.
         StringUtils.forceIncrementInHm(hmVariables,ScriptContextEnum.FILE_ROW_NUMBER_ENUM.db,1);
      }
      catch (Exception e)
      {
         e.printStackTrace();
           throw new AustinException(e);
       }

       // Null signals end of input to the script.
       return sRet;
   }
// end of _invoke()


}
// end of NextLineOperation.java
