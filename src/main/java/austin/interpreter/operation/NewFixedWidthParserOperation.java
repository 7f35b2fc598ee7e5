package austin.interpreter.operation;

import austin.error.AustinException;
import austin.interpreter.interfaces.IOperation;
import austin.parsing.FixedWidthParser;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Constructor for a FixedWidthParser operation.
 *
  */
public class NewFixedWidthParserOperation extends COperation
{
   private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/interpreter/operation/NewFixedWidthParserOperation.java#1 $";
   private static final String cvsTagName = "$Name$";

    protected IOperation m_iopIn = null;
    protected IOperation m_iopSizes = null;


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

      // the children after the reader give the column widths
      int[] iSizes = new int[m_alChildren.size() - 1];
      // Each width child must yield an Integer. For example, children reader, 10, 5 give widths
      // {10, 5}. With no children the array size is -1 and construction throws.
      for(int i = 0; i < (m_alChildren.size() - 1); i++) {
          iSizes[i] = ((Integer)((IOperation)m_alChildren.get(i+1)).invoke(hmVariables)).intValue();
      }

      return new FixedWidthParser(brIn,iSizes);
   }
}
// end of NewFixedWidthParserOperation.java
