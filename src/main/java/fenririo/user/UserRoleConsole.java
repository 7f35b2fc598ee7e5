/*
 * Narrows the user console to the members of one role. The role criterion is added to the
 * inherited search criteria, the role id is kept across reloads in a hidden form field, and the
 * role id and name are exposed as console parameters.
 */
package fenririo.user;

import austin.context.AustinContext;
import austin.enum_.gen.ConsoleSearchCriteriaEnum;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.ButtonList;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import alsanor.common.CatalogMgr;

public class UserRoleConsole extends UserConsole {
  private static Logger logger = Logger.getLogger(UserRoleConsole.class.getName());

  private int m_iRoleId;
  private String m_sRoleName;

  /**
   * This field hides the inherited one inside this class; the inherited getButtons still returns
   * UserConsole's list.
   */
  ButtonList m_buttonList = new ButtonList();

  public UserRoleConsole(AustinContext ctx, 
                     HttpServletRequest req, 
                     JspWriter out, 
                     int iCompanyId){
    super(ctx, req, out, iCompanyId);
  }

  public void initialize() 
      throws AustinException {

    super.initialize();

    
  }

  /**
   * The role id defaults to -1 and the role name to "-1" when absent. The role criterion is added
   * after the parent's, so it applies together with the organization and company filters.
   */
  public List getBasicSearchCriterions(){
    List toRet = super.getBasicSearchCriterions();

    m_iRoleId = getIntParameter("role_id", -1);
    m_sRoleName = getStringParameter("role_name", "-1");
    toRet.add(new UserSearchCriteria(m_ctx,
        ConsoleSearchCriteriaEnum.USER_FOR_ROLE_ENUM, 
        CatalogMgr.LATEST_VERSION, m_iRoleId));

    return toRet;
  }

  public int getRoleId(){
    return m_iRoleId;
  }

  public String getRoleName(){
    return m_sRoleName;
  }

  public void startReloadForm() 
    throws AustinException {
    super.startReloadForm();

    try{
      // Writes role_id into the reload form so the next request's getBasicSearchCriterions reads
      // the same role; role_name is not written here.
      m_out.println("<input type='hidden' name='role_id' value="+m_iRoleId+">");
    }catch(IOException e){
      throw new AustinException(e);
    }
  }

  public String[][] getConsoleParameters(){
    return new String[][]{
      {"role_id", m_iRoleId+""},
      {"role_name", m_sRoleName+""}
    };
  }
}
