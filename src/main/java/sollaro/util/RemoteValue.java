/*
 * Serializable outcome of a remote command: a success flag, status text with trailing returns
 * removed, an optional payload and the command name. toString renders these for display.
 */
package sollaro.util;

import austin.logger.Logger;
import austin.util.StringUtils;

import java.io.Serializable;
import java.util.Date;

// $Header: //depot/dev/release/4_2_0/main/src/java/sollaro/util/RemoteValue.java#1 $
/**
 * <p>Title: Remote Value</p>
 */
public class RemoteValue implements Serializable {
  private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/sollaro/util/RemoteValue.java#1 $";
  private static final String cvsTagName = "$Name:  $";
  private static Logger logger = Logger.getLogger(RemoteValue.class.getName());
  private boolean m_bStatus = false;
  private String m_sStatus = "";
  private Object m_value = null;
  private String m_sCmdName = null;
  public RemoteValue(String sCommandName, boolean bStatus, String sStatus, Object value) {
    // Stamps the name with the construction time, so the text shows when this result was built.
    m_sCmdName = sCommandName + " (" + new Date() + ")";
    m_bStatus = bStatus;
    m_sStatus = StringUtils.removeTrailingReturns(sStatus);
    m_value = value;
  }
  public RemoteValue(String sCommandName, boolean bStatus, String sStatus) {
    this(sCommandName, bStatus, sStatus, null);
  }
  /**
   * Failure shortcut that uses e.toString() as the status and logs e; a null e throws
   * NullPointerException before anything is logged.
   */
  public RemoteValue(String sCommandName, Exception e) {
    this(sCommandName, false, e.toString(), null);
    logger.error("Error executing remote command", e);
  }
  /**
   * Produces two lines, "++ [success] " or "-- [failed] " followed by the command name, then the
   * status text.
   */
  public String toString() {
    String s = "";
    if(m_bStatus)
      s = "++ [success] ";
    else
      s = "-- [failed] ";
    s += StringUtils.checkString(m_sCmdName, "?") + "\n";
    s += m_sStatus;
    return s;
  }
  public boolean getStatus() {
    return m_bStatus;
  }
  public String getStringStatus() {
    return m_sStatus;
  }
  public Object getValue() {
    return m_value;
  }
}
