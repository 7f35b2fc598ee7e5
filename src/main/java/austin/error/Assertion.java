/*
 * Checks conditions at run time and turns a failed check into an AustinException whose message
 * starts with "Assertion Failed". Every check funnels into a failIfNot call, and because
 * AustinException logs itself when built, each failure is also logged.
 */
package austin.error;

import austin.context.AustinContext;

public class Assertion
{
  private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/error/Assertion.java#1 $";
  private static final String cvsTagName = "$Name$";
  public static final boolean FAILURE = false;
  


  public static final boolean enabled = true;
  








  public static void failIfNot(boolean bSuccess, String sMsg)
    throws AustinException
  {
    if (!bSuccess) {
      // With sMsg null the message is just "Assertion Failed"; otherwise ": " and the text are
      // appended.
      throw new AustinException("Assertion Failed" + (null == sMsg ? "" : new StringBuilder().append(": ").append(sMsg).toString()));
    }
  }
  










  public static void failIfNot(boolean bSuccess, AustinContext context, int iErrorKey, Object[] vArgs)
    throws AustinException
  {
    if (!bSuccess) {
      // The message is resolved only on failure, so passing checks cost no lookup.
      String sMsg = context.getMessage(iErrorKey, vArgs);
      throw new AustinException("Assertion Failed" + (null == sMsg ? "" : new StringBuilder().append(": ").append(sMsg).toString()));
    }
  }
  






  public static void failIfNot(boolean bSuccess)
    throws AustinException
  {
    failIfNot(bSuccess, null);
  }
  






  /**
   * Throws on every call, since the condition passed on is always false.
   */
  public static void fellThroughSwitch(int iValue)
    throws AustinException
  {
    failIfNot(false, "Fell through switch with value: " + iValue);
  }
  







  public static void fellThroughSwitch(int iValue, String sMsg)
    throws AustinException
  {
    // For sMsg "step" and value 9 the message becomes "Assertion Failed: step : Fell through
    // switch with value: 9".
    failIfNot(false, sMsg + " : Fell through switch with value: " + iValue);
  }
}
