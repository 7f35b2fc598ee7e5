package sollaro.util;

import austin.context.AustinContext;
import austin.enum_.gen.AdminCheckEnum;
import austin.enum_.gen.AdminSvcTypeEnum;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.security.LoginLogoutListener;
import austin.util.AustinNode;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.StringUtils;
import austin.util.TestUtils;
import austin.util.XMLUtils;

import java.io.ByteArrayInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.rmi.Naming;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import sollaro.interfaces.IRemoteSvc;

import galvovan.common.KeyValidator;

/**
 * <p>Title: RMI utilities</p>
 */
public class RMIUtils {
  /**
   * These are read once, when the class loads. USER_NAME becomes the second path segment of every
   * RMI name.
   */
  private static final String USER_NAME = Configuration.getValue("db_userName");
  private static final String RMI_PORT = Configuration.getValue("rmi_port");
  private static final String APPSVR_PORT = Configuration.getValue("appsvr_port");

  public static final String LOCALHOST = "localhost";
  /**
   * resolve a RMI service name on the local host
   * @param svcShortName short service name
   * @param svc service
   * @return RMI name
   * @throws AustinException on error
   */
  public static String resolveRMIName(String svcShortName, AdminSvcTypeEnum svc) throws AustinException {
    return resolveRMIName(LOCALHOST, svcShortName, svc);
  }
  /**
   * Resolve a RMI service name
   * @param hostName host name
   * @param svcShortName short service name
   * @param svc service type
   * @return RMI name
   * @throws AustinException on error
   */
  public static String resolveRMIName(String hostName, String svcShortName, AdminSvcTypeEnum svc) throws AustinException {
    StringBuffer sb = new StringBuffer();
    sb.append(resolveRMIHost(hostName));
    sb.append("/").append(USER_NAME);
    sb.append("/").append(svc.str);
    sb.append("/").append(svcShortName);
    return sb.toString();
  }
  /**
   * Resolve a RMI host
   * @param hostName host name
   * @return a RMI host
   * @throws AustinException on error
   */
  public static String resolveRMIHost(String hostName) throws AustinException {
    StringBuffer sb = new StringBuffer();
    // checkValidHostName throws unless the host is listed in admin_properties.xml, so names are
    // only built for cluster hosts.
    sb.append("rmi://").append(checkValidHostName(hostName)).append(":").append(RMI_PORT);
    return sb.toString();
  }
  /**
   * Bind a local service to the rmiregistry
   * @param context execution context
   * @param svc service to bind
   * @return bound name
   */
  public static String bindLocalSvc(AustinContext context, IRemoteSvc svc) throws Exception {
    String svcShortName = SvcUtils.getCurrentSvcShortName();
    // check for an existing bindings to this svcShortName
    String fullName = findSvcFullName(svcShortName);
    // The search covers every configured host and matches only the last path segment, so a short
    // name must be unique across hosts, users and types.
    if(null != fullName)
      throw new AustinException("service '" + svcShortName + "' already bound to '" + fullName + "'");
    // rebind the service, possibly stubbing out existing service as necessary
    String svcType = SvcUtils.getCurrentSvcType();
    // the default type is treated as unknown
    if("default".equals(svcType))
      throw new AustinException("unknown service type '" + svcType + "'");
    // Binding always goes to the local host; svc_type is turned into the enum by its string value.
    String boundName = resolveRMIName(svcShortName, AdminSvcTypeEnum.getEnumFromStrValue(svcType));
    // rebind replaces whatever is already bound under this exact name, without error.
    Naming.rebind(boundName, svc);
    AustinContext.serviceBindString = boundName; // remember for later
    // display binding info
    int iPort = SvcUtils.getCurrentRmiPort();
    // Port 0 is DEFAULT_RMI_PORT, used when no rmi port is configured for this service.
    String sAnon = (0 == iPort) ? "(using anonymous rmi port)" : "(using rmi port " + iPort + ")";
    System.out.println("Service bound to '" + boundName + "' " + sAnon + " on " + new Date());
    // for AppSvr, logout all users
    if(AdminSvcTypeEnum.APPSVR_ENUM.db.equals(svcType)) {
      LoginLogoutListener.setLogoutTimesOnServerRestart(context, boundName);
    }
    return boundName;
  }
  /**
   * Unbind a service from the rmiregistry (Trigo service impl)
   * @param svc service to unbind
   */
  public static void unbindSvc(IRemoteSvc svc) {
    if(null != svc) {
      String fullName;
      try {
        // The name comes from the service itself, so if it cannot answer, nothing is unbound.
        // Every error is ignored.
        fullName = svc.getSvcFullName();
        Naming.unbind(fullName);// unbind service from RMI registry
      } catch(Exception e) {
      }
    }
  }
  /**
   * Unbind a short service name from the rmiregistry
   * @param svcShortName short service name to unbind
   */
  public static void unbindLocalSvc(String svcShortName) {
    // The type is not known here, so unbinding is tried under every service type on the local
    // host. Names that are not bound throw and are skipped.
    AdminSvcTypeEnum[] array = AdminSvcTypeEnum.getEnums();
    for(int i = 0; i < array.length; i ++) {
      String boundName;
      try {
        boundName = resolveRMIName(svcShortName, array[i]);// resolve the RMI name with info
        Naming.unbind(boundName);
      } catch(Exception e) {
      }
    }
  }
  /**
   * Get the pointer to a Trigo service
   * @param fullName full service name
   * @return service
   */
  public static IRemoteSvc getSvc(String fullName) {
    // A null name, a missing binding or an unreachable registry all give null.
    if(null == fullName) {
      return null;
    }
    IRemoteSvc ris = null;
    try {
      ris = (IRemoteSvc)Naming.lookup(fullName);
    } catch(Exception e) {
    }
    return ris;
  }
  /**
   * Get a Trigo service
   * @param hostName host name where to look for the service
   * @param svcShortName service short name
   * @param svc service type
   * @return service
   */
  public static IRemoteSvc getSvc(String hostName, String svcShortName, AdminSvcTypeEnum svc) throws AustinException {
    return getSvc(resolveRMIName(hostName, svcShortName, svc));
  }
  /**
   * Check the state of a Trigo service
   * @param ris service
   * @return service state
   */
  public static AdminCheckEnum checkSvc(IRemoteSvc ris) {
    // Three outcomes: a null service is NOT_FOUND, a heartbeat exception is FOUND_NOT_RESPONDING,
    // and otherwise the service is RUNNING.
    if(null == ris) {
      return AdminCheckEnum.NOT_FOUND_ENUM;
    }
    try {
      ris.heartBeat();
    } catch(Exception e) {
      return AdminCheckEnum.FOUND_NOT_RESPONDING_ENUM;
    }
    return AdminCheckEnum.RUNNING_ENUM;
  }
  /**
   * Find the full name of all registered Trigo services
   * @return an array list of registered services
   */
  public static ArrayList findSvcFullNames() {
    // try all enumerated hosts
    String[] hosts = getListOfHosts();
    // Null when admin_properties.xml cannot be read.
    if(null == hosts)
      return null;
    // try to find service
    String[] array;
    // Hosts whose registry cannot be listed are skipped silently. Entries keep the order of the
    // hosts.
    ArrayList listResult = new ArrayList(50);
    for(int i = 0; i < hosts.length; i ++) {
      String sHostName = hosts[i];
      try {
        array = Naming.list(resolveRMIHost(sHostName));
        if(null != array) {
          for(int j = 0; j < array.length; j ++) {
            listResult.add(array[j]);
          }
        }
      } catch(Exception e) {
      }
    }
    // Returns null rather than an empty list when nothing is bound anywhere.
    if(listResult.size() == 0)
      return null;
    return listResult;
  }
  /**
   * Find the full name of a registered Trigo services
   * @param svcShortName short service name
   * @return full service name
   */
  public static String findSvcFullName(String svcShortName) {
    if(null == svcShortName)
      return null;
    // try all enumerated hosts
    String[] hosts = getListOfHosts();
    if(null == hosts)
      return null;
    // try to find service
    for(int i = 0; i < hosts.length; i ++) {
      String sHostName = hosts[i];
      try {
        String[] array = Naming.list(resolveRMIHost(sHostName));
        if(null != array) {
          for(int j = 0; j < array.length; j ++) {
            String sFullName = array[j];
            // Naming.list gives full URLs, so only the text after the last slash is compared. The
            // first host in config order that has a match wins.
            int iIndex = sFullName.lastIndexOf("/");
            if(-1 != iIndex && svcShortName.equals(sFullName.substring(iIndex + 1)))
              return sFullName;
          }
        }
      } catch(Exception e) {
      }
    }
    return null;
  }
  /**
   * Get all the hosts configured in the admin_properties.xml file
   * @return list of hosts
   */
  public static String[] getListOfHosts() {
    try {
      // findFileInEtc may exit the JVM when the file is missing. Any other failure here returns
      // null.
      AustinNode node = new AustinNode(XMLUtils.read(new FileReader(SvcUtils.findFileInEtc("admin_properties.xml")), false));
      ArrayList listHost = new ArrayList();
      // resolve the LOCALHOST name
      AustinNode[] acn = node.getNodes("cluster/host", false);
      if(acn != null) {
        for(int i = 0; i < acn.length; i ++) {
          String sHostName = acn[i].getValue("@name");
          // A localhost entry becomes the short local name. Duplicates are dropped, so listing
          // both localhost and this host's short name yields one entry.
          if(LOCALHOST.equals(sHostName))
            sHostName = resolveLocalHost();
          if (!listHost.contains(sHostName))
            listHost.add(sHostName);
        }
      }
      // The typed empty array makes toArray return a String[].
      return (String[])listHost.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);
    } catch(Exception e) {
      return null;
    }
  }
  /**
   * Returns the localhost name
   * @return the localhost
   * @throws AustinException when the localhost is not found
   */
  public static String resolveLongLocalHost() throws AustinException {
    InetAddress localHost = null;
    try {
      localHost = InetAddress.getLocalHost();
      // This is the full host name as resolved, unlike resolveLocalHost, which cuts it at the
      // first dot.
      return localHost.getHostName();
    } catch(Exception e) {
      throw new AustinException("Can not resolve localhost name");
    }
  }
  /**
   * Returns the localhost name shortened to the string before any period
   * @return shortened hostname
   * @throws AustinException when the localhost is not found
   */
  private static String resolveLocalHost() throws AustinException {
    InetAddress addr = null;
    try {
      addr = InetAddress.getLocalHost();
      String sHostName = addr.getHostName();
      // e.g. host1.example.com becomes host1; a name with no dot is returned unchanged.
      int iIndexDot = sHostName.indexOf(".");
      if(iIndexDot != -1)
        sHostName = sHostName.substring(0, iIndexDot);
      return sHostName;
    } catch(Exception e) {
      throw new AustinException("Can not resolve localhost name");
    }
  }
  /**
   * Check that a host is present in the list of hosts configured for the cluster
   * @param hostName host name
   * @return current host name (resolved if localhost)
   * @throws AustinException if name is not found
   */
  public static String checkValidHostName(String hostName) throws AustinException {
    return checkValidHostName(hostName, false);
  }
  /**
   * Check that a host is present in the list of hosts configured for the cluster
   * @param hostName host name
   * @param upperCase true if we want to uppercase the host
   * @return current host name (resolved if localhost)
   * @throws AustinException if name is not found
   */
  public static String checkValidHostName(String hostName, boolean upperCase) throws AustinException {
    String[] array = getListOfHosts();
    boolean bFound = false;
    // resolve localhost before the case-insensitive search
    if(LOCALHOST.equalsIgnoreCase(hostName))
      hostName = resolveLocalHost();
    // Matching ignores case, but the name is returned as given (or as resolved), not as spelled in
    // the config.
    if(null != array && null != hostName) {
      for(int i = 0; i < array.length; i ++) {
        if(hostName.equalsIgnoreCase(array[i])) {
          bFound = true;
          break;
        }
      }
    }
    // This is also thrown when the host list cannot be read or hostName is null.
    if(!bFound)
      throw new AustinException("Invalid hostname. '" + hostName + "' not found in cluster");
    // return the name, as specified by upperCase
    if(null == hostName)
      return null;
    return (upperCase) ? hostName.toUpperCase() : hostName;
  }
  /**
   * Set the desired type and name of the service being started
   * @param svcType service type
   */
  public static void setSvcTypeAndName(AdminSvcTypeEnum svcType) {
    // A null type ends the JVM with exit code 0.
    if(null == svcType) {
      System.err.println("Invalid service type. Exiting");
      System.exit(0);
    }
    String sType = svcType.str;
    // For a type whose num is 0, svc_name is always replaced by admin_ plus the upper-cased local
    // host, e.g. admin_HOST1.
    System.setProperty("svc_type", sType);
    // type 0 services are named after the local host
    if(0 == svcType.num)
      System.setProperty("svc_name", RMIUtils.getAdminShortNameOnHost(RMIUtils.LOCALHOST));
    // A missing or empty name falls back to default, as in SvcUtils.getCurrentSvcShortName.
    String sName = System.getProperty("svc_name");
    if(null == sName || "".equals(sName)) {
      sName = "default";
      System.setProperty("svc_name", sName);
    }
    // Properties are set first; then logging, the license check and the runtime checks run in that
    // order.
    System.err.println("Trigo service set to: " + sName + " (type: " + sType + ")");
    // finish initializing and default parameters
    Logger.configureSystem();
    // validate the license
    KeyValidator.validateLicenseForSvc(sType);
    // make sure the runtime environment is as it should be
    doRuntimeChecks(sType);
  }
  /**
   * Make sure the runtime environment is as it should be
   */
  private static void doRuntimeChecks(String sType) {
   // Reads the JVM default charset through an empty reader. getEncoding returns the historical
   // name, hence ISO8859_1. Any other encoding exits with code 1.
   ByteArrayInputStream bais = new ByteArrayInputStream(new byte[0]);
   InputStreamReader isr = new InputStreamReader(bais);
   String sCurrentEncoding = isr.getEncoding();
   String sExpectedEncoding = "ISO8859_1";
   if(!sExpectedEncoding.equals(sCurrentEncoding)) {
     System.err.println("JVM using unexpected default encoding [" +
                        sCurrentEncoding + "]; expecting [" +
                        sExpectedEncoding + "]");
     System.exit(1);
   }
 }
  /**
   * Get the admin short name given the host name
   * @param hostName host name
   * @return admin short name
   * @throws AustinException if host name is invalid
   */
  public static String getAdminShortNameOnHost(String hostName) throws AustinException {
    // The host is upper-cased, e.g. admin_HOST1 for host1. findSvcFullName compares short names
    // case-sensitively.
    return "admin_" + checkValidHostName(hostName, true);
  }
  /**
   * Returns a host:port pair for the AppServer
   * @return the host to connect to the AppServer with
   * @throws AustinException when the host name is invalid
   */
  public static String getHostAndPort() throws AustinException {
    // The short local host name plus appsvr_port from configuration, e.g. host1:8080.
    return checkValidHostName(LOCALHOST) + ":" + APPSVR_PORT;
  }
  /**
   * Prints the resolved names for the host parameter, which defaults to localhost.
   */
  public static void main(String[] args) throws AustinException {
    HashMap hm = TestUtils.parseInputParameters(args);
    String sHost = StringUtils.checkString((String)hm.get("host"), LOCALHOST);
    System.out.println("localhost: " + resolveLocalHost());
    System.out.println("long localhost: " + resolveLongLocalHost());
    System.out.println("shortname: " + checkValidHostName(sHost));
    System.out.println("localhost and port: " + getHostAndPort());
  }
}
