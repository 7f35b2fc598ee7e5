package austin.security.gui;

import austin.context.AustinContext;
import austin.gendb.GenSecScuUser;
import austin.jspTools.TableBean;
import austin.menu.Tools;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * A table of users in the form chk_users_form: a check box per user (user_chkbox, valued
 * "id#username"), the user's names, e-mail and state. The form carries doit, userIDField,
 * userNameField, role_id and role_name for the scripts of subclasses, and posts to the page of
 * the table number.
 */
public class UsersTable
{
  public static final String FORM_NAME = "chk_users_form";

  /**
   * @param tableNum the page (sub menu id) the form posts to
   * @param users the users; null entries are left out
   */
  public String getUsersTableHTML(
    HttpServletRequest request,
    AustinContext context,
    int tableNum,
    String title,
    GenSecScuUser[] users)
  {
    TableBean tbl = new TableBean(request, context, tableNum, title, 6,
      new String[] {"Select", "Username", "Firstname", "Lastname", "E-mail", "Enabled"}, null);
    tbl.setMsgIfEmpty("No users.");
    for (int i = 0; users != null && i < users.length; i++)
    {
      GenSecScuUser user = users[i];
      if (user == null)
        continue;
      tbl.addRow(new String[] {
        "<input type=checkbox name=user_chkbox value='" + user.getUserId() + "#" + StringUtils.escapeForHTML(user.getUsername()) + "'>",
        StringUtils.escapeForHTML(user.getUsername()),
        StringUtils.escapeForHTML(StringUtils.checkString(user.getFirstName(), "")),
        StringUtils.escapeForHTML(StringUtils.checkString(user.getLastName(), "")),
        StringUtils.escapeForHTML(StringUtils.checkString(user.getUserEmail(), "")),
        "Y".equals(user.getActive()) ? "yes" : "no"});
    }

    StringBuffer s = new StringBuffer();
    s.append("<form method=post name=" + FORM_NAME + " action='" + Tools.getURL(context, tableNum) + "'>\n");
    s.append("<input type=hidden name=doit value=''>\n");
    s.append("<input type=hidden name=userIDField value=''>\n");
    s.append("<input type=hidden name=userNameField value=''>\n");
    s.append("<input type=hidden name=role_id value=''>\n");
    s.append("<input type=hidden name=role_name value=''>\n");
    s.append(tbl.displayTable());
    s.append("</form>\n");
    return s.toString();
  }

  /** @return the script functions the users tables share (showError) */
  public StringBuffer getJS()
  {
    StringBuffer js = new StringBuffer();
    js.append("<script language=\"JavaScript\">\n");
    js.append("function showError(msg)\n");
    js.append("{\n");
    js.append("  alert(msg);\n");
    js.append("  return false;\n");
    js.append("}\n");
    js.append("</script>\n");
    return js;
  }
}
