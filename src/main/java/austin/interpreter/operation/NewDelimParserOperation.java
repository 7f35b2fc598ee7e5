package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.parsing.DelimiterParser;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Constructor for a DelimiterParser operation.
 *
  */
public class NewDelimParserOperation extends COperation
{
   private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/NewDelimParserOperation.java#1 $";
   private static final String cvsTagName = "$Name$";

   protected IOperation m_iopIn = null;
   protected IOperation m_iopDelim = null;


   /**
    * If there are parameters, this function is the place to store them
    * in the class.
    */
   protected void _init (ArrayList alParams) throws AustinException
   {
      m_iopIn = (IOperation) alParams.get(0);
      m_iopDelim = (IOperation) alParams.get(1);
   }
// end of _init()


   protected Object _invoke (HashMap hmVariables) throws AustinException
   {
      // The delimiter is passed as given, without any null or empty check.
      Object oIn = m_iopIn.invoke(hmVariables);
      String sDelim = (String) m_iopDelim.invoke(hmVariables);
      BufferedReader brIn = (BufferedReader)oIn;

      return new DelimiterParser(brIn,sDelim);
   }
}
// end of NewDelimParserOperation.java
