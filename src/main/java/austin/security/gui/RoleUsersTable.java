/*
 * Builds the HTML table of the users mapped to one role, the buttons that act on it, and the
 * JavaScript those buttons call. getTableHTML loads the role's user mappings and fetches each
 * user. It keeps users whose company matches the caller's, or every user when the caller's company
 * id is 1, and passes them to the inherited table renderer. It also stores the role name and
 * appends buttons to the buttonList field, which getButtons returns. getJS reads that stored name
 * for its delete confirmation, so it should run after getTableHTML; before that, the name shows as
 * "null".
 */
package austin.security.gui;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.gendb.GenSecUrmUserRoleMap;
import austin.gendb.GenSecUrmUserRoleMapTable;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.selectBeans.BackLink;
import austin.util.ButtonList;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * Inherits getUsersTableHTML and the common script from UsersTable. The buttonList field is never
 * cleared, so buttons keep accumulating across calls on one instance.
 */
public class RoleUsersTable extends UsersTable
{
  //@cvs Header
  private static final String cvsHeader =
    "$Header: //depot/dev/release/4_2_0/main/src/java/austin/security/gui/RoleUsersTable.java#1 $";

  //@cvs Tag
  private static final String cvsTagName =
    "$Name$";

  //ButtonList
  ButtonList bl = new ButtonList();
  
  //role name
  String ro_nm;

  /**
   * The parameter bl shadows the field of the same name. Below, "this.bl" is the button list and
   * plain "bl" is the back link.
   */
  public StringBuffer getTableHTML(
    HttpServletRequest request,
    AustinContext context,
    int tableNum,
    int role_id,
    String role_name,
    BackLink bl)
    throws AustinException
  {
    //declare
    StringBuffer s = new StringBuffer("");

    //assign instance variables
    this.ro_nm = role_name;

    //get title
    String title = "Users for role ("+StringUtils.escapeForHTML(role_name)+")";

    //get role-user mappings; left empty if the lookup fails
    GenSecUrmUserRoleMap[] maps = new GenSecUrmUserRoleMap[0];
    // Any failure while reading the mappings is swallowed and leaves maps empty. The table then
    // renders with no rows, and only the back link can be added.
    try
    {
      maps = GenSecUrmUserRoleMapTable.getByRole(context, role_id);
    }

    catch (Exception e)
    {
    }

    // The array is sized to the number of mappings, but only kept users are written. Slots from ui
    // onward stay null and are passed on to getUsersTableHTML as they are.
    GenSecScuUser[] users = new GenSecScuUser[maps.length];
    int ui = 0;

    //grab the users from mappings
    for (int i = 0; i < maps.length; i++)
    {
      //user id
      int user_id = maps[i].getUserId();

      //company id
      int comp_id = context.getSecurityContext().getCompanyId();

      int defaultUserId = -1;

      //get user
      GenSecScuUser user = new GenSecScuUser();

      try
      {
        user = GenSecScuUserTable.getById(context, user_id);
      }

      catch (Exception e)
      {
        // A failed lookup becomes null so the company check below skips this user rather than
        // aborting the whole table.
        user = null;
      }

      //only users of the current company, or all users for company 1
      if (null != user
          && (user.getCompanyId() == comp_id || comp_id == 1))
      {
        // ui advances only for kept users, which packs them at the front of the array. Example:
        // three mappings where the second user belongs to another company gives [u1, u3, null].
        users[ui++] = user;
      }
    }

    //get users table
    s.append(getUsersTableHTML(request, context, tableNum, title, users));

    //add back link
    if (bl != null)
    {
      // The back link goes onto the field list first, so it comes before the enable, disable and
      // delete buttons. Those three are added whenever any mapping exists, even if the company
      // filter removed every user.
      this.bl.addButton(context, bl);
    }

    //don't add if the users list is empty
    if (maps.length > 0)
    {
      //enable
      this.bl
          .addButton(
            UtilBean
              .getSubmitButtonJS(
                context,
                context
                  .getImage(ResourceList.SECURITY_IMAGE_USER_ENABLED),
                "enable selected users",
                "onclick='enable_users(\""
                  + role_id
                  + "\", \""
                  + jsString(role_name)
                  + "\") ; return false'",
                true));

      //disable
      this.bl
          .addButton(
            UtilBean
              .getSubmitButtonJS(
                context,
                context
                  .getImage(ResourceList.SECURITY_IMAGE_USER_DISABLED),
                "disable selected users",
                "onclick='disable_users(\""
                  + role_id
                  + "\", \""
                  + jsString(role_name)
                  + "\") ; return false'",
                true));

      //delete users for role
      //set buttons: delete
      this.bl.addButton(
        UtilBean.getSubmitButtonJS(context, context
          .getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON),
          "delete the role (" + StringUtils.escapeForHTML(role_name) + ") for the selected users",
          "onclick=' delete_users_form(\"" + role_id + "\", \"" + jsString(role_name)
            + "\") ; return false'", true));
    }

    // Only the table markup is returned; the buttons are collected through getButtons.
    return s;
  }

  /**
   * Returns the same list instance that getTableHTML appends to, not a copy.
   */
  public ButtonList getButtons()
  {
    return (this.bl);
  }

  //encode a value for use inside a quoted JavaScript string
  private static String jsString(String value)
  {
    // String.valueOf turns a null role name into the text "null" instead of throwing.
    String v = String.valueOf(value);
    StringBuffer out = new StringBuffer(v.length());
    for (int i = 0; i < v.length(); i++)
    {
      char c = v.charAt(i);
      if ((c < 128 && Character.isLetterOrDigit(c)) || c == ' ')
      {
        out.append(c);
      }
      else
      {
        String hex = Integer.toHexString(c);
        out.append("\\u");
        for (int p = hex.length(); p < 4; p++)
        {
          out.append('0');
        }
        out.append(hex);
      }
    }
    return out.toString();
  }

  /**
   * Prepends the parent's common script, then adds the functions the buttons and the edit action
   * call by name.
   */
  public StringBuffer getJS()
  {
    StringBuffer js = new StringBuffer("\n");

    //get common functions
    js.append(super.getJS());

    js.append("<script language=\"JavaScript\">\n");

    //view users form
    js.append("function view_users_form()\n");
    js.append("{\n");
    js.append("  var f = document.chk_users_form;\n");
    js.append("  var cb_ct = clicked_chkboxes();\n");
    js.append("  if (cb_ct > 1)\n");
    js.append("  {\n");
    js
      .append("     alert(\"Please make sure that you select only one checkbox before you click edit button.\");\n");
    js.append("     return true;\n");
    js.append("  }\n");
    js.append("  else if (cb_ct == 0) return true;\n");
    // Each checkbox value holds the user id and user name joined by '#'. Only the first checked
    // box is used, since selecting more than one has already been rejected above.
    js.append("  var view_user_fields = (clicked_chkbox()).split('#');\n");
    js.append("  f.doit.value=\"view_user\";\n");
    js.append("  f.userIDField.value=view_user_fields[0];\n");
    js.append("  f.userNameField.value=view_user_fields[1];\n");
    js.append("  f.submit();\n");
    js.append("  return true;\n");
    js.append("}\n");
    js.append("\n");

    //enable user form
    js.append("function enable_users(roleId, roleName)\n");
    js.append("{\n");
    js.append("  var f = document.chk_users_form;\n");
    js.append("  var cb_ct = clicked_chkboxes();\n");
    // Confirming sets the action; cancelling returns without submitting. With nothing selected, an
    // error is shown and the form stays put.
    js.append("  if (cb_ct >= 1)\n");
    js.append("  {\n");
    js
      .append("     if (confirm(\"Do you really want to enable the selected users?\"))\n");
    js.append("         f.doit.value=\"enable_users\";\n");
    js.append("     else\n");
    js.append("         return true;\n");
    js.append("   }\n");
    js.append("  else if (cb_ct == 0) { showError('You must select an user.'); return; }");
    js.append("  f.role_id.value=roleId;\n");
    js.append("  f.role_name.value=roleName;\n");
    js.append("  f.submit();\n");
    js.append("  return true;\n");
    js.append("}\n");
    js.append("\n");
    
    //disable user form
    js.append("function disable_users(roleId, roleName)\n");
    js.append("{\n");
    js.append("  var f = document.chk_users_form;\n");
    js.append("  var cb_ct = clicked_chkboxes();\n");
    js.append("  if (cb_ct >= 1)\n");
    js.append("  {\n");
    js
      .append("     if (confirm(\"Do you really want to disable the selected users?\"))\n");
    js.append("         f.doit.value=\"disable_users\";\n");
    js.append("     else\n");
    js.append("         return true;\n");
    js.append("   }\n");
    js.append("  else if (cb_ct == 0) { showError('You must select an user.'); return; }");
    js.append("  else return true;\n");
    js.append("  f.role_id.value=roleId;\n");
    js.append("  f.role_name.value=roleName;\n");
    js.append("  f.submit();\n");
    js.append("  return true;\n");
    js.append("}\n");
    js.append("\n");
    
    //delete role for user form
    js.append("function delete_users_form(roleId, roleName)\n");
    js.append("{\n");
    js.append("  var f = document.chk_users_form;\n");
    js.append("  var cb_ct = clicked_chkboxes();\n");
    js.append("  if (cb_ct >= 1)\n");
    js.append("  {\n");
    js
      .append("     if (confirm(\"Do you really want to delete the role ("
        + jsString(this.ro_nm) + ") for the selected users?\"))\n");
    js.append("         f.doit.value=\"delete_users_for_role\";\n");
    js.append("     else\n");
    js.append("         return true;\n");
    js.append("   }\n");
    js.append("  else return true;\n");
    js.append("  f.role_id.value = roleId;\n");
    js.append("  f.role_name.value = roleName;\n");
    js.append("  f.submit();\n");
    js.append("  return true;\n");
    js.append("}\n");
    
    //clicked checkboxes
    js.append("\n");
    js.append("function clicked_chkboxes()\n");
    js.append("{\n");
    js.append("    var f = document.chk_users_form;\n");
    js.append("    var cb = f.user_chkbox;\n");
    js.append("    var cb_ct = 0;\n");
    // No checkbox field exists when the table has no rows.
    js.append("    if (null == cb) return cb_ct;\n");
    // A lone checkbox is a single element rather than a collection. If it is checked, the count is
    // 1; if unchecked, its length is undefined, so the loop is skipped and 0 is returned.
    js.append("    if (cb != null && cb.checked)\n");
    js.append("    {\n");
    js.append("        return ++cb_ct;\n");
    js.append("    }\n");
    js.append("    for (var ii = 0; ii < cb.length; ii++)\n");
    js.append("    {\n");
    js.append("        if (cb[ii].checked)\n");
    js.append("         cb_ct++;\n");
    js.append("    }\n");
    js.append("    return cb_ct;\n");
    js.append("}\n");
    js.append("\n");
    
    //clicked checkbox
    js.append("function clicked_chkbox()\n");
    js.append("{\n");
    js.append("    var f = document.chk_users_form;\n");
    js.append("    var cb = f.user_chkbox;\n");
    js.append("    var cb_ct = 0;\n");
    // Returns the value of the first checked box, or an empty string when none is checked.
    js.append("    if (cb != null && cb.checked)\n");
    js.append("    {\n");
    js.append("        return cb.value;\n");
    js.append("    }\n");
    js.append("    for (var ii = 0; ii < cb.length; ii++)\n");
    js.append("    {\n");
    js.append("        if (cb[ii].checked)\n");
    js.append("        {\n");
    js.append("         return cb[ii].value;\n");
    js.append("        }\n");
    js.append("    }\n");
    js.append("    return \"\";\n");
    js.append("}\n");
    
    //last of js
    js.append("\n");
    js.append("</script>\n\n");

    //return
    return (js);
  }
}
