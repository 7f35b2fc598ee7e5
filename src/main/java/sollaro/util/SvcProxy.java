package sollaro.util;

import austin.util.Separator;
import austin.util.StringUtils;
import austin.util.TestUtils;

import java.util.HashMap;

import sollaro.interfaces.IRemoteSvc;

// $Header: //depot/dev/release/4_2_0/main/src/java/sollaro/util/SvcProxy.java#1 $
/**
 * <p>Title: Service proxy</p>
 */
public class SvcProxy {
  private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/sollaro/util/SvcProxy.java#1 $";
  private static final String cvsTagName = "$Name:  $";
  private String m_sHost = null;
  private String m_sShortName = null;
  private int m_iPort = -1;
  private String m_sType = null;
  private String m_sUser = null;
  private String m_sSvcFullName = null;
  public SvcProxy(String svcFullName) {
    m_sSvcFullName = svcFullName;
    // Drops the protocol at "//", then peels off host:port, user and type at successive "/"
    // separators. Whatever is left is the short name. For main's sample the parts are
    // host1.example, 9100, svcuser, scheduler and sc1.
    Separator sepProtocol = new Separator(svcFullName, "//");
    Separator sepHost = new Separator(sepProtocol.sAfter, "/");
    Separator sepUser = new Separator(sepHost.sAfter, "/");
    m_sUser = sepUser.sBefore;
    Separator sepType = new Separator(sepUser.sAfter, "/");
    m_sShortName = sepType.sAfter;
    m_sType = sepType.sBefore;
    Separator sepPort = new Separator(sepHost.sBefore, ":");
    m_sHost = sepPort.sBefore;
    // A missing or non-numeric port falls back to -1, the field's initial value.
    m_iPort = StringUtils.checkInt(sepPort.sAfter, -1);
  }
  /**
   * Get the pointer to a Trigo service
   * @return service
   */
  public IRemoteSvc getSvc() {
    // Performs a fresh lookup on every call. Returns null if the lookup fails, because
    // RMIUtils.getSvc swallows the error.
    return RMIUtils.getSvc(m_sSvcFullName);
  }
  public String getHost() {
    return m_sHost;
  }
  public int getPort() {
    return m_iPort;
  }
  public String getUser() {
    return m_sUser;
  }
  public String getType() {
    return m_sType;
  }
  public String getShortName() {
    return m_sShortName;
  }
  public String getFullName() {
    return m_sSvcFullName;
  }
  /**
   * Manual check that prints each parsed part for the "name" parameter or a built-in sample, then
   * exits.
   */
  public static void main(String[] args) {
    HashMap hm = TestUtils.parseInputParameters(args);
    String sSvcName = StringUtils.checkString((String)hm.get("name"), "rmi://host1.example:9100/svcuser/scheduler/sc1");
    SvcProxy sp = new SvcProxy(sSvcName);
    System.out.println("m_sHost [" + sp.m_sHost + "]");
    System.out.println("m_sShortName [" + sp.m_sShortName + "]");
    System.out.println("m_iPort [" + sp.m_iPort + "]");
    System.out.println("m_sType [" + sp.m_sType + "]");
    System.out.println("m_sUser [" + sp.m_sUser + "]");
    System.exit(0);
  }
}
