package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.parsing.CSVParser;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Constructor for an CSVParser operation.
 *
  */
public class NewCSVParserOperation extends COperation
{
   private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/NewCSVParserOperation.java#1 $";
   private static final String cvsTagName = "$Name$";

    protected IOperation m_iopIn = null;


   /**
    * If there are parameters, this function is the place to store them
    * in the class.
    */
   protected void _init (ArrayList alParams) throws AustinException
   {
      m_iopIn = (IOperation) alParams.get(0);
   }
// end of _init()


   protected Object _invoke (HashMap hmVariables) throws AustinException
   {
      Object oIn = m_iopIn.invoke(hmVariables);
      BufferedReader brIn = (BufferedReader)oIn;

      return new CSVParser(brIn);
   }
}
// end of NewCSVParserOperation.java
