/*
 * A user-management console. Before the table is built, initialize reads the "doit" request
 * parameter and enables, disables or deletes users, taking either one id or checkbox values of the
 * form "id#username", and only when the caller is an admin or has the modify-users right. The
 * search and sort hooks return criteria and column enum ids, processTrigoObjectSet adds bulk
 * buttons, and processTrigoObject renders each user as a five-cell HTML row. getJS emits the
 * browser functions that post those same "doit" values back. m_bHasAccess is set in initialize and
 * decides checkboxes and toggles in every row, so initialize has to run before rows are rendered.
 */
package fenririo.user;

import austin.context.AustinContext;
import austin.enum_.gen.ConsoleSearchCriteriaEnum;
import austin.enum_.gen.ConsoleSortingCriteriaEnum;
import austin.enum_.gen.SearchPredicateEnum;
import austin.enum_.gen.SortingOrderEnum;
import austin.error.AustinException;
import austin.event.Enqueue;
import austin.gendb.GenSecScuUser;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.security.ObjectActionInfo;
import austin.security.common.User;
import austin.util.ButtonList;
import austin.util.Checks;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import fenririo.common.AbstractConsole;
import fenririo.common.AbstractSearchCriteria;
import fenririo.interfaces.ISearchCriteria;
import fenririo.interfaces.ISortCriteria;

import alsanor.common.CatalogMgr;

import cyvalor.interfaces.ITrigoObjectSet;

public class UserConsole extends AbstractConsole {
  private static Logger logger = Logger.getLogger(UserConsole.class.getName());

  /**
   * processTrigoObject sizes each row from the length of this array, and the search and sort
   * arrays below are read by the same column positions.
   */
  private static final String[] ms_aColumnHeaders = {"Select",
	                                             "Username", 
						     "Firstname",
						     "Lastname",
	                                             "Enabled"};

  /**
   * Search enum ints per column, in header order; the checkbox and enabled columns hold 0 instead
   * of an id.
   */
  private static final int[] ms_aSearchColumnEnumInts =
    {0,
     17,//user_id
     18,//first_name
     19,//last_name
     0};

    /**
     * Sorting enum ints in the same column order; index 1 (username, 10) is returned as the
     * default sort column.
     */
    private static final int[] ms_aSortingColumnEnumInts =
    {0,
     10,//username
     11,//first_name
     12,//last_name
     0};

  /**
   * Both stay -1 until getBasicSearchCriterions reads them from the request; -1 there means no
   * organization filter is applied.
   */
  private int m_iOrganizationId = -1;
  private int m_iOrganizationTreeId = -1;
  private boolean m_bHasAccess=false;//user can modify other users
  private boolean m_bIsOwnerAdmin=false;//if me or another admin, disable
  /**
   * Filled by processTrigoObjectSet and handed out by getButtons.
   */
  ButtonList m_buttonList = new ButtonList();

  public UserConsole(AustinContext ctx,
                     HttpServletRequest req,
                     JspWriter out,
                     int iCompanyId){
    super(ctx, req, out, iCompanyId);
  }

  /**
   * Each branch below tests a different "doit" string, so at most one action runs per request, and
   * no action runs for callers without rights.
   */
  public void initialize()
      throws AustinException {

    super.initialize();

    String doit = getStringParameter("doit", "");
    //Security
    m_bHasAccess=m_ctx.getSecurityContext().hasAccess(ObjectActionInfo.Security__modify_users);
    if (!m_bIsAdmin && !m_bHasAccess) return;

    if (doit.equals("enable_user")){
      int iUserId = Checks.checkUserId(m_request.getParameter("userIDField"));
      // The username is used only in the event message that is enqueued after a state change.
      String sUsername = getStringParameter("userNameField", "");

      enableUser(iUserId,sUsername);
    }

    if (doit.equals("disable_user")){
      int iUserId = Checks.checkUserId(m_request.getParameter("userIDField"));
      String sUsername = getStringParameter("userNameField", "");

      disableUser(iUserId, sUsername);
    }

    if (doit.equals("enable_users") ||
        doit.equals("disable_users")){
      // Each checked row posts "id#username" (built in processTrigoObject). A value that does not
      // split into exactly two tokens, such as "42#", is skipped without a message.
      String[] aParams = m_request.getParameterValues("user_chkbox");
      if (aParams != null){
        for (int ii=0; ii < aParams.length; ii++){
          StringTokenizer st = new StringTokenizer(aParams[ii], "#");
          if (st.countTokens() == 2){
            if (doit.equals("enable_users")){
              // Java evaluates arguments left to right, so the first token becomes the id and the
              // second the username, e.g. "42#jdoe" gives enableUser(42, "jdoe").
              enableUser(Checks.checkUserId(st.nextToken()), st.nextToken());
            }
            if (doit.equals("disable_users")){
              disableUser(Checks.checkUserId(st.nextToken()), st.nextToken());
            }
          }
        }
      }    
    }


    if (doit.equals("delete_user")){
      int iUserId = Checks.checkUserId(m_request
                  .getParameter("userIDField"));
      // Deletion failures are not thrown; deleteUser reports them through the "showMessage"
      // request attribute.
      deleteUser(iUserId);
    }

    if (doit.equals("delete_users")){
      String[] aParams = m_request.getParameterValues("user_chkbox");
      // Returning here skips nothing else, since this is the last branch.
      if (aParams == null) return;
      for (int ii=0; ii < aParams.length; ii++){
        StringTokenizer st = new StringTokenizer(aParams[ii], "#");
        if (st.countTokens() == 2){
          // Only the id token is used; the username half is ignored when deleting.
          int iUserId = Checks.checkUserId(st.nextToken());
          deleteUser(iUserId);
        }
      }
    }
  }

  public String[] getColumnHearders(){
    return ms_aColumnHeaders;
  }

  public int[] getSortColumns(){
    return ms_aSortingColumnEnumInts;
  }

  public int getDefaultSortColumn(){
    return ms_aSortingColumnEnumInts[1];
  }

  public int[] getSearchColumns(){
    return ms_aSearchColumnEnumInts;
  }

  /**
   * Stores the organization ids in fields so getOrganizationId and getOrganizationTreeId report
   * what this search used. The default criterion is scoped to the organization only when
   * organization_id was given; the tree id is passed along with it but ignored otherwise.
   */
  public List getBasicSearchCriterions(){
    List toRet = new ArrayList();
    //search organization id is taken from the tree, if so
    m_iOrganizationTreeId = getIntParameter("organization_tree_id", -1);
    m_iOrganizationId = getIntParameter("organization_id", -1);
    
    if(m_iOrganizationId != -1) toRet.add(new UserSearchCriteria(m_ctx,ConsoleSearchCriteriaEnum.DEFAULT_ALL_ENUM, CatalogMgr.LATEST_VERSION, m_iOrganizationId, m_iOrganizationTreeId));
    else toRet.add(new UserSearchCriteria(m_ctx,ConsoleSearchCriteriaEnum.DEFAULT_ALL_ENUM, CatalogMgr.LATEST_VERSION));
    // For company id 1 a negated equality criterion on the user name is added, so the account
    // named "trigo_root" is left out of the list.
    if (m_iCompanyId == 1){
      AbstractSearchCriteria sc =
        new UserSearchCriteria(m_ctx,ConsoleSearchCriteriaEnum.USER_NAME_ENUM, CatalogMgr.LATEST_VERSION);
      sc.setPredicate(SearchPredicateEnum.EQ_ENUM);
      sc.setNegated(true);
      sc.setSearchData("trigo_root",true);
      toRet.add(sc);
    }

    return toRet;
  }

  /**
   * Builds one criterion from the column, predicate, value and negation that were chosen; unlike
   * the basic criteria, no catalog version is passed.
   */
  public ISearchCriteria getSearchCriterion(ConsoleSearchCriteriaEnum sce, boolean bIsNegated,
      SearchPredicateEnum se, String sVal  ){
    AbstractSearchCriteria sc = new UserSearchCriteria(m_ctx,sce);
    sc.setPredicate(se);
    sc.setSearchData(sVal,true);
    sc.setNegated(bIsNegated);
    return sc;
  }

  public ISortCriteria getSortCriteria(ConsoleSortingCriteriaEnum sce, SortingOrderEnum soe ){
    return  new UserSortCriteria(m_ctx,sce, soe);
  }

  public ITrigoObjectSet getTrigoObjectSet(int[] aWebObjectsIds){
    return new UserSet(m_ctx,aWebObjectsIds,false);
  }

  /**
   * Admins always qualify; anyone else needs the modify-users right. The buttons are appended only
   * when the set has at least one user.
   */
  public void processTrigoObjectSet(ITrigoObjectSet toSet) throws AustinException {
    boolean bCanDelete=false;

    if(m_bIsAdmin)
      bCanDelete=true;
    else bCanDelete=m_bHasAccess;

    if ((bCanDelete) &&
        (toSet.getSize() > 0)) {
      m_buttonList.addSpace();
      // These buttons call enable_users() and disable_users() from getJS, which post
      // "enable_users" or "disable_users" back to initialize.
      m_buttonList.addButton(
        UtilBean.getSubmitButtonJS(m_ctx, m_ctx.getImage(ResourceList.SECURITY_IMAGE_USER_ENABLED),
          "enable selected users", "onclick='enable_users() ; return false'", true));
      m_buttonList.addButton(
        UtilBean.getSubmitButtonJS(m_ctx, m_ctx.getImage(ResourceList.SECURITY_IMAGE_USER_DISABLED),
        "disable selected users", "onclick='disable_users() ; return false'", true));
    }
}

  /**
   * Produces one row in header order: checkbox, username link, first name, last name and enabled
   * toggle. If the user has no GenSecScuUser, the array is returned with all five cells null.
   */
  public String[] processTrigoObject(Object oTrigoObject, int rowIndex) throws AustinException{
    GenSecScuUser genSecUser = ((User)oTrigoObject).getGenSecScuUser();
    String[] aDataTable = new String[getColumnHearders().length];


    int i = 0;
    if (genSecUser != null) {
      int iUserId = genSecUser.getUserId();
      String sUsername = genSecUser.getUsername();
      boolean bCanDelete=false;
      String sAdminMessage="";

      // A target user who holds admin access in the current company can be changed only by an
      // admin, and the row gets a marker image. Any other user's row can be changed by anyone with
      // the modify-users right.
      if (m_ctx.getSecurityContext().hasAccessToObjectActionForUser(iUserId, m_ctx.getCompanyId(),
      ObjectActionInfo.Admin__access)) {
        bCanDelete=m_bIsAdmin;//this is another admin
        sAdminMessage=
        "<img src='/locales/en_US/images/newlook/node_attrib_required.gif' alt='Admin User' width=16 height=16 align='absmiddle' border='0'>";
      }
      else{
        bCanDelete=m_bHasAccess;
      }

      if (bCanDelete) {
        // The value "id#username" is the form that initialize splits on '#', e.g. id 42 and "jdoe"
        // give "42#jdoe". Without rights the cell shows a dash and there is nothing to select.
        aDataTable[i++] = "<input type='checkbox' name='user_chkbox' " +
        "value='" + iUserId + "#" + escapeHtml(sUsername) + "'" + ">";

      } else {
        aDataTable[i++] = "<center>-</center>";
      }

      // The username is escaped for JavaScript inside the onclick arguments and for HTML in the
      // link text; view_user posts view_user_form, not the table form.
      aDataTable[i++] =
      "<A HREF='' onClick='view_user(\""+iUserId+"\", \""+escapeJs(sUsername)+"\"); return false;'>"
      +escapeHtml(sUsername)
      + "</A>"+sAdminMessage;

      aDataTable[i++] = escapeHtml(genSecUser.getFirstName());

      aDataTable[i++] = escapeHtml(genSecUser.getLastName());

      // An active value of "Y" shows the enabled icon, and clicking it disables the user. Any
      // other value shows the disabled icon, which enables on click. Without rights the click only
      // returns false.
      if (genSecUser.getActive().equals("Y")) {
        String sMessage = "This user is now enabled";
        String sJSFunc = "return false;";
        if(bCanDelete)
          sJSFunc = "disable_user(" + iUserId + ", \"" + escapeJs(sUsername) +
          "\") ; return false";

        aDataTable[i++] = "<center>"+
        UtilBean.getSubmitButtonJS(m_ctx,
          m_ctx.getImage(ResourceList.SECURITY_IMAGE_USER_ENABLED),
          sMessage, "onclick='"+sJSFunc+"'", true)
        +"</center>";
      } else {
        // need to be set active
        String sMessage = "This user is now disabled";
        String sJSFunc="return false;";

        if (bCanDelete)
          sJSFunc="enable_user(" + iUserId + ", \"" + escapeJs(sUsername) +
                                                 "\") ; return false";


        aDataTable[i++] = "<center>"+
        UtilBean.getSubmitButtonJS(m_ctx,
          m_ctx.getImage(ResourceList.SECURITY_IMAGE_USER_DISABLED),
                                                                 sMessage, "onclick='"+sJSFunc+"'", true)
        +"</center>";
      }
    }

    return aDataTable;
  }

  /**
   * One empty argument for each of the five columns.
   */
  public String[] getRowArgumentsForTrigoObject(Object oTrigoObject){
    return new String[]{"", "","","",""};
  }

  public ButtonList getButtons(){
    return m_buttonList;
  }

  /**
   * The single-user functions post the table form with "doit", userIDField and userNameField set,
   * which are the names initialize reads; view_user posts view_user_form instead. The page must
   * contain both forms with these fields.
   */
  public StringBuffer getJS(){
    StringBuffer sbJS = new StringBuffer("\n");

    sbJS.append("<script language=\"JavaScript\">\n");
    sbJS.append("function view_user(userId, userName)\n");
    sbJS.append("{\n");
    sbJS.append("  var f = document.view_user_form;\n");
    sbJS.append("  f.doit.value=\"view_user\";\n");
    sbJS.append("  f.userIDField.value=userId;\n");
    sbJS.append("  f.userNameField.value=userName;\n");
    sbJS.append("  f.submit();\n");
    sbJS.append("  return true;\n");
    sbJS.append("}\n");
    sbJS.append("\n");
    sbJS.append("function enable_user(userId, userName)\n");
    sbJS.append("{\n");
    sbJS.append("  var f = document."+getTableFormName()+";\n");
    sbJS.append("  f.doit.value=\"enable_user\";\n");
    sbJS.append("  f.userIDField.value=userId;\n");
    sbJS.append("  f.userNameField.value=userName;\n");
    sbJS.append("  f.submit();\n");
    sbJS.append("  return true;\n");
    sbJS.append("}\n");
    sbJS.append("\n");
    sbJS.append("function disable_user(userId, userName)\n");
    sbJS.append("{\n");
    sbJS.append("  var f = document."+getTableFormName()+";\n");
    sbJS.append("  f.doit.value=\"disable_user\";\n");
    sbJS.append("  f.userIDField.value=userId;\n");
    sbJS.append("  f.userNameField.value=userName;\n");
    sbJS.append("  f.submit();\n");
    sbJS.append("  return true;\n");
    sbJS.append("}\n");
    sbJS.append("</script>\n\n");

    sbJS.append("<script language=\"JavaScript\">\n");
    sbJS.append("function view_users_form()\n");
    sbJS.append("{\n");
    sbJS.append("  var f = document.view_user_form;\n");
    // Acts only when exactly one box is checked; its "id#username" value is split into the two
    // hidden fields.
    sbJS.append("  var cb_ct = clicked_chkboxes();\n");
    sbJS.append("  if (cb_ct > 1)\n");
    sbJS.append("  {\n");
    sbJS.append("     alert(\"Please make sure that you select only one checkbox before you click edit button.\");\n");
    sbJS.append("     return true;\n");
    sbJS.append("  }\n");
    sbJS.append("  else if (cb_ct == 0) return true;\n");
    sbJS.append("  var view_user_fields = (clicked_chkbox()).split('#');\n");
    sbJS.append("  f.doit.value=\"view_user\";\n");
    sbJS.append("  f.userIDField.value=view_user_fields[0];\n");
    sbJS.append("  f.userNameField.value=view_user_fields[1];\n");
    sbJS.append("  f.submit();\n");
    sbJS.append("  return true;\n");
    sbJS.append("}\n");
    sbJS.append("\n");
    // One checked box posts "delete_user" with just the id; more than one asks for confirmation
    // and posts "delete_users", which the server handles by reading every checked user_chkbox.
    // Zero does nothing.
    sbJS.append("function delete_users_form()\n");
    sbJS.append("{\n");
    sbJS.append("  var f = document."+getTableFormName()+";\n");
    sbJS.append("  var cb_ct = clicked_chkboxes();\n");
    sbJS.append("  if (cb_ct > 1)\n");
    sbJS.append("  {\n");
    sbJS.append("     if (confirm(\"Do you really want to delete the selected users?\"))\n");
    sbJS.append("         f.doit.value=\"delete_users\";\n");
    sbJS.append("     else\n");
    sbJS.append("         return true;\n");
    sbJS.append("   }\n");
    sbJS.append("  else if (cb_ct == 1)\n");
    sbJS.append("     { f.doit.value=\"delete_user\"; f.userIDField.value=(clicked_chkbox()).split('#')[0]; }\n");
    sbJS.append("  else return true;\n");
    sbJS.append("  f.submit();\n");
    sbJS.append("  return true;\n");
    sbJS.append("}\n");
    sbJS.append("\n");
    sbJS.append("function enable_users()\n");
    sbJS.append("{\n");
    sbJS.append("  var f = document."+getTableFormName()+";\n");
    sbJS.append("  var cb_ct = clicked_chkboxes();\n");
    sbJS.append("  if (cb_ct >= 1)\n");
    sbJS.append("  {\n");
    sbJS.append("     if (confirm(\"Do you really want to enable the selected users?\"))\n");
    sbJS.append("         f.doit.value=\"enable_users\";\n");
    sbJS.append("     else\n");
    sbJS.append("         return true;\n");
    sbJS.append("   }\n");
    sbJS.append("  else if (cb_ct == 0) { showError('You must select an user.'); return; }");
    sbJS.append("  f.submit();\n");
    sbJS.append("  return true;\n");
    sbJS.append("}\n");
    sbJS.append("\n");
    sbJS.append("function disable_users()\n");
    sbJS.append("{\n");
    sbJS.append("  var f = document."+getTableFormName()+";\n");
    sbJS.append("  var cb_ct = clicked_chkboxes();\n");
    sbJS.append("  if (cb_ct >= 1)\n");
    sbJS.append("  {\n");
    sbJS.append("     if (confirm(\"Do you really want to disable the selected users?\"))\n");
    sbJS.append("         f.doit.value=\"disable_users\";\n");
    sbJS.append("     else\n");
    sbJS.append("         return true;\n");
    sbJS.append("   }\n");
    sbJS.append("  else if (cb_ct == 0) { showError('You must select an user.'); return; }");
    sbJS.append("  f.submit();\n");
    sbJS.append("  return true;\n");
    sbJS.append("}\n");
    sbJS.append("\n");
    // When the table has a single checkbox, the form field is the element itself, not a
    // collection, so cb.checked is tested first and the loop only handles several boxes.
    sbJS.append("function clicked_chkboxes()\n");
    sbJS.append("{\n");
    sbJS.append("    var f = document."+getTableFormName()+";\n");
    sbJS.append("    var cb = f.user_chkbox;\n");
    sbJS.append("    var cb_ct = 0;\n");
    sbJS.append("    if (cb == null)\n");
    sbJS.append("    {\n");
    sbJS.append("        return cb_ct;\n");
    sbJS.append("    }\n");
    sbJS.append("    if (cb != null && cb.checked)\n");
    sbJS.append("    {\n");
    sbJS.append("        return ++cb_ct;\n");
    sbJS.append("    }\n");
    sbJS.append("    for (var ii = 0; ii < cb.length; ii++)\n");
    sbJS.append("    {\n");
    sbJS.append("        if (cb[ii].checked)\n");
    sbJS.append("        {\n");
    sbJS.append("            cb_ct++;\n");
    sbJS.append("            document."+getTableFormName()+".user_chkbox.value += cb[ii].value");
    sbJS.append("        }\n");
    sbJS.append("    }\n");
    sbJS.append("    return cb_ct;\n");
    sbJS.append("}\n");
    sbJS.append("\n");
    // Returns the value of the first checked box, "" when none is checked, and 0 when the form has
    // no checkbox at all.
    sbJS.append("function clicked_chkbox()\n");
    sbJS.append("{\n");
    sbJS.append("    var f = document."+getTableFormName()+";\n");
    sbJS.append("    var cb = f.user_chkbox;\n");
    sbJS.append("    var cb_ct = 0;\n");
    sbJS.append("    if (cb == null)\n");
    sbJS.append("    {\n");
    sbJS.append("        return cb_ct;\n");
    sbJS.append("    }\n");
    sbJS.append("    if (cb != null && cb.checked)\n");
    sbJS.append("    {\n");
    sbJS.append("        return cb.value;\n");
    sbJS.append("    }\n");
    sbJS.append("    for (var ii = 0; ii < cb.length; ii++)\n");
    sbJS.append("    {\n");
    sbJS.append("        if (cb[ii].checked)\n");
    sbJS.append("        {\n");
    sbJS.append("         return cb[ii].value;\n");
    sbJS.append("        }\n");
    sbJS.append("    }\n");
    sbJS.append("    return \"\";\n");
    sbJS.append("}\n");
    sbJS.append("\n");
    sbJS.append("</script>\n\n");


    return sbJS;
  }

  public int getOrganizationId(){
    return m_iOrganizationId;
  }
  public int getOrganizationTreeId(){
    return m_iOrganizationTreeId;
  }

  /**
   * The enabled event is enqueued only if setActiveForUser succeeded, which it signals through
   * m_bActiveChanged.
   */
  private void enableUser(int iUserId, String sUserName)
    throws AustinException{

    setActiveForUser(iUserId, "Y");
    if (m_bActiveChanged)
      Enqueue.enQueueUserEnabled(m_ctx,
        "User (" + sUserName + ") is enabled.", sUserName);

  }

  private void disableUser(int iUserId, String sUserName
                         ) throws AustinException{
    setActiveForUser(iUserId, "N");
    if (m_bActiveChanged)
      Enqueue.enQueueUserDisabled(m_ctx,
          "User (" + sUserName + ") is disabled.", sUserName);
  }


  /**
   * Result flag shared by setActiveForUser and its two callers. It is reset at the start of each
   * call, so an earlier success in a bulk loop cannot make a failed user look changed.
   */
  private boolean m_bActiveChanged = false;

  /**
   * Every exception is caught: the stack trace is printed, an error message is stored in
   * "showMessage", and the flag stays false. In a bulk loop each failure replaces the previous
   * message.
   */
  private void setActiveForUser(int iUserId, String sActivate
                                ) throws AustinException{
    m_bActiveChanged = false;
    try{
      int iResult = -1;
      m_ctx.getSecurityContext().setActiveForUser(iUserId, sActivate);
      m_bActiveChanged = true;
    }catch (Exception ex){
      ex.printStackTrace();
      String sMessage = UtilBean.showError(m_ctx, "Problem activating user.", ex);
      m_request.setAttribute("showMessage", sMessage);
    }
  }

  /**
   * The result string from the security context, or the AustinException text, is shown through
   * "showMessage". In a bulk delete each call overwrites it, so only the last user's result
   * remains.
   */
  private void deleteUser(int iDelUserId) throws AustinException {
    String sResult = "";
    try{
      sResult = m_ctx.getSecurityContext().deleteUser(iDelUserId);

      String sMessage = UtilBean.showResult(m_ctx, sResult);
      m_request.setAttribute("showMessage", sMessage);
    }
    catch(AustinException ex){
      String sMessage = UtilBean.showResult(m_ctx, ex.toString());
      m_request.setAttribute("showMessage", sMessage);
    }
  }

  /**
   * Replaces the five HTML-special characters with entities and returns null for null, e.g.
   * "O'Neil & Co" becomes "O&#39;Neil &amp; Co".
   */
  private static String escapeHtml(String s){
    if (s == null) return null;
    StringBuffer sb = new StringBuffer();
    for (int ii=0; ii < s.length(); ii++){
      char c = s.charAt(ii);
      if (c == '&') sb.append("&amp;");
      else if (c == '<') sb.append("&lt;");
      else if (c == '>') sb.append("&gt;");
      else if (c == '"') sb.append("&quot;");
      else if (c == '\'') sb.append("&#39;");
      else sb.append(c);
    }
    return sb.toString();
  }

  private static String escapeJs(String s){
    if (s == null) return null;
    StringBuffer sb = new StringBuffer();
    for (int ii=0; ii < s.length(); ii++){
      char c = s.charAt(ii);
      if (Character.isLetterOrDigit(c)) sb.append(c);
      else sb.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
    }
    return sb.toString();
  }

  
}
