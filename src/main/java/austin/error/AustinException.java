/*
 * Unchecked exception that keeps its own message and an optional source throwable, and by default
 * logs itself at error level when it is constructed. Every shorter constructor delegates to the
 * three-argument one with logging turned on.
 */
package austin.error;

import austin.logger.Logger;

public class AustinException
  extends RuntimeException
{
  private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/error/AustinException.java#2 $";
  private static final String cvsTagName = "$Name:  $";
  private String m_sMsg;
  private Throwable m_throwable;
  /**
   * Field initializers run before the constructor body, so this logger is ready when the
   * constructor logs; the Class is looked up once and cached in austinExceptionClass.
   */
  private Logger logger = Logger.getLogger((austinExceptionClass == null ? (austinExceptionClass = loadClass("austin.error.AustinException")) : austinExceptionClass).getName());
  








  static Class austinExceptionClass;
  








  public AustinException()
  {
    this("Generic Error", null, true);
  }
  





  public AustinException(Throwable throwable)
  {
    // Only the message of a wrapped AustinException is carried over; any other throwable, or null,
    // gives "Generic Error".
    this(throwable instanceof AustinException ? throwable.getMessage() : "Generic Error", throwable, true);
  }
  


  public AustinException(String sMsg)
  {
    this(sMsg, null, true);
  }
  


  public AustinException(String sMsg, Throwable throwable)
  {
    this(sMsg, throwable, true);
  }
  





  public AustinException(String sMsg, Throwable throwable, boolean bLog)
  {
    m_sMsg = sMsg;
    // The cause is kept here and returned by getSourceThrowable, not passed to the superclass.
    m_throwable = throwable;
    
    if (bLog) {
      if (m_throwable != null) {
        logger.error(toString(), m_throwable);
      } else {
        // Without a cause the exception logs itself, so the stack trace of the throw site is
        // recorded.
        logger.error(toString(), this);
      }
    }
  }
  






  public Throwable getSourceThrowable()
  {
    return m_throwable;
  }
  


  public String toString()
  {
    // Returns the stored message, which may be null if null was passed in.
    return m_sMsg;
  }
  


  public String getMessage()
  {
    return m_sMsg;
  }
  

  static Class loadClass(String name)
  {
    try
    {
      return Class.forName(name);
    } catch (ClassNotFoundException ex) {
      // A missing class is rethrown as an Error, which needs no throws clause.
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
