/*
 * Wraps a failure raised while running a script operation, naming the operation and the class of
 * the original throwable in its message.
 */
package austin.error;

import austin.interpreter.interfaces.IOperation;

public class ScriptException
  extends AustinException
{
  private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/error/ScriptException.java#1 $";
  private static final String cvsTagName = "$Name:  $";
  private IOperation m_iop;
  
  public ScriptException(IOperation iop, Throwable throwable)
  {
    // Both arguments must be non-null, as toString and getClass are called on them; the message
    // looks like "Script execution failed on: op (java.lang.NullPointerException)".
    super("Script execution failed on: " + iop.toString() + " (" + throwable.getClass().getName() + ")", throwable);
    

    m_iop = iop;
  }
}
