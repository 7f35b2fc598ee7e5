/*
 * Pairs an admin check state with an associated object of any type, storing both exactly as the
 * constructor receives them (null is not rejected) and exposing them through getters.
 */
package sollaro.util;

import austin.enum_.gen.AdminCheckEnum;

public class CheckResult {
  private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/sollaro/util/CheckResult.java#1 $";
  private static final String cvsTagName = "$Name:  $";
  AdminCheckEnum m_adminCheck;
  Object m_o;

  public CheckResult(AdminCheckEnum adminCheck, Object o) {
    m_adminCheck = adminCheck;
    m_o = o;
  }

  public AdminCheckEnum getAdminCheck() {
    return m_adminCheck;
  }

  public Object getObject() {
    return m_o;
  }
}
