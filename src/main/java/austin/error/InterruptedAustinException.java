package austin.error;

/**
 * Carries a fixed scheduler interruption message, and like its parent it is logged when created.
 */
public class InterruptedAustinException
  extends AustinException
{
  private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/error/InterruptedAustinException.java#1 $";
  private static final String cvsTagName = "$Name:  $";
  
  public InterruptedAustinException()
  {
    super("Process has been interrupted by the scheduler");
  }
}
