package sollaro.util;

import austin.util.Configuration;
import austin.util.Const;
import austin.util.StringUtils;

import java.io.File;
import java.util.HashMap;

/**
 * <p>Title: Service utilities</p>
 */
public class SvcUtils {
  private static final String cvsHeader = "$Header: //depot/dev/main/src/java/austin/util/TrigoModule.java#15 $";
  private static final String cvsTagName = "$Name:  $";
  /**
   * Maps a requested name, per find_svc_specific flag, to its resolved path. Entries are never removed, so a result stays fixed
   * even if files or svc_name change later.
   */
  private static HashMap m_hmFileToRealLocation = new HashMap();
  public static final int DEFAULT_RMI_PORT = 0;
  /**
   * Give back a file name, checking the trigo_etc directory.
   * <p>
   * Name passed is relative to the trigo_etc dir. For example,
   * if you pass "some_file.txt" you would be referring to
   * "$TRIGO_ETC_DIR/&lt;svc_name&gt;/some_file.txt" or
   * "$TRIGO_ETC_DIR/default/some_file.txt".
   * If the file is not found, the JVM exits unless the
   * "exit_if_config_file_not_found" property is set to NO.
   * @param fileName name of the config file (e.g. scheduler.xml)
   * @param find_svc_specific if true, will look for svc specific file first
   * @return a String filename, pointing to a file in $TRIGO_ETC_DIR
   */
  public static String findFileInEtc(String fileName,
                                      boolean find_svc_specific) {
    String m_real_location = null;
    m_real_location =
      (String)m_hmFileToRealLocation.get(find_svc_specific + fileName);
    if(null != m_real_location) {
      return m_real_location;
    }
    try {
      // The leading slash is dropped so the name stays relative to TRIGO_ETC_DIR.
      if(null != fileName && fileName.startsWith("/"))
        fileName = fileName.substring(1);
      String svc_name = getCurrentSvcShortName();
      // try the svc dir
      if(find_svc_specific) {
        String check_svc_location = Const.TRIGO_ETC_DIR + "/" + svc_name + "/" + fileName;
        if(new File(check_svc_location).exists()) {
          // print warning if we're using a non-default location
          if(!"default".equals(svc_name))
            System.err.println("Using file: " + check_svc_location);
          m_real_location = check_svc_location;
          m_hmFileToRealLocation.put(find_svc_specific + fileName, m_real_location);
          return m_real_location;
        }
      }
      // try in the default dir
      String def_svc_location = Const.TRIGO_ETC_DIR + "/default/" + fileName;
      // When find_svc_specific is false, the default path is returned without checking that the
      // file exists.
      if (new File(def_svc_location).exists() || !find_svc_specific) {
        // print warning if we're using a non-default location
        if(!"default".equals(svc_name))
          System.err.println("Using file: " + def_svc_location);
        m_real_location = def_svc_location;
        m_hmFileToRealLocation.put(find_svc_specific + fileName, m_real_location);
        return m_real_location;
      }
    } catch (Throwable t) {
      System.err.println("Error in finding file in etc " + t);
      t.printStackTrace();
    }
    // if we're here, we couldn't find it... tell user fatal error
    System.err.println("Fatal error. File '$TRIGO_ETC_DIR/default/" + fileName + "' not found " +
                       "(TRIGO_ETC_DIR='" + Const.TRIGO_ETC_DIR + "')");
    // Only the value NO, in any case, keeps the JVM running, and the method then returns null.
    // Otherwise it exits with code 0.
    String sPromptUser = System.getProperty("exit_if_config_file_not_found");
    if(null != sPromptUser &&
      0 == "NO".compareToIgnoreCase(sPromptUser))
      System.err.println("Please stop the trigo application.");
    else {
      System.err.println("Exiting.");
      System.exit(0);
    }
    return null;
  }
  public static String findFileInEtc(String fileName) {
    // default is to look for service specific filename
    return findFileInEtc(fileName, true);
  }
  /**
   * A missing or empty svc_name is stored back as default, so later reads agree.
   */
  public static String getCurrentSvcShortName() {
    String svc_name = System.getProperty("svc_name");
    if(null == svc_name || "".equals(svc_name)) {
      svc_name = "default";
      System.setProperty("svc_name", svc_name);
    }
    return svc_name;
  }
  public static String getCurrentSvcType() {
    String svc_type = System.getProperty("svc_type");
    if(null == svc_type || "".equals(svc_type)) {
      svc_type = "default";
      System.setProperty("svc_type", svc_type);
    }
    return svc_type;
  }
  /**
   * Gets the rmi port of the current service from the
   * "&lt;svc_name&gt;_rmi_port" configuration value; 0 (anonymous port) if not set.
   */
  public static int getCurrentRmiPort() throws Exception {
    // e.g. svc_name sc1 reads the sc1_rmi_port value.
    String port = austin.util.Configuration.getValue(getCurrentSvcShortName()+"_rmi_port");
    return austin.util.StringUtils.checkInt(port, DEFAULT_RMI_PORT);
  }
}
