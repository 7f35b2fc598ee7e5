package austin.selectBeans;

import austin.austinBeans.UserIdsBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

import cyvalor.interfaces.INamed;

/**
 * <p>
 * Description: select user ids
 * </p>
 */
public class SelectUserIds  extends ISelectBeanAdapter {
  /**
   * defines the id of this object within the CVS repository
   */
  private static final String cvsHeader =
      "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectUserIds.java#1 $";

  /**
   * defines the name of this object in the CVS repository
   */
  private static final String cvsTagName = "$Name$";

  /**
   * Private and never reassigned here: the usernames field shows this text while the bean has no names.
   */
  private String selectedNames = "No users selected";

  /**
   * Receives the posted ids and names in doSelect; getAfter reads its userNames.
   */
  UserIdsBean usb = null;

  /**
   * Build the select bean.
   *
   * @param context AustinContext
   */
  public SelectUserIds(AustinContext context,INamed obj) {
    // Builds its own form rather than a drop-down, so no parent constructor wires up the context;
    // it is set here.
    setAustinContext(context);
    this.usb = (UserIdsBean)obj;
    this.prefix = "select_user_id";
  }

  /**
   * Return the top part of the html code used to select the unique object.
   * @return StringBuffer
   */
  public StringBuffer getBefore() {
    StringBuffer out = new StringBuffer(
        new StringBuffer().append("\n<table border=0><tr>\n").toString());
    out.append(new StringBuffer().append("<td>Select Users.</td>\n").toString());
    out.append(new StringBuffer().append("</tr></table>\n").toString());
    return out;
  }

  /**
   * getCurrent generates HTML represenation for the valid selection values.
   * Can be also used for generation valid values for not restricted fields.
   * @return StringBuffer - HTML representation
   * @throws AustinException if error occurs
   */
  public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {
    // The script block goes first and the table is appended to it, so the functions exist before
    // the buttons that call them.
    StringBuffer out = new StringBuffer(
        new StringBuffer().append("\n<table border=0><tr>\n").toString());
    StringBuffer form = new StringBuffer("");

    // set up the popup window using tags, and a referring script with popup select data.
    form
        .append(new StringBuffer()
                .append("<script language=\"JavaScript\">\n")
                .append("var win_dist = null;\n")
                .append("\n")
                .append("function openUserIdsWin() {\n")
                .append("    if (win_dist == null || win_dist.closed) {\n")
                .append("        win_dist = openTrigoPopupWin('")
                .append(Tools.getURL( ctx,
                                      ResourceList.PAGE_OBJ_SELECT_USER_IDS))
                .append("');\n")
                .append(
                  "    }\n")
                .append("}\n")
                .append("\n")
                .append("function closeWin() {\n")
                .append(
                  "    if (win_dist != null && !win_dist.closed)\n").append(
                  "        win_dist.close();\n")
                .append("}\n")
                .append("\n")
                .append(
                  "function setupNames(ids, names) {\n")
                .append(
                  "    var f = document.select_user_ids_form;\n")
                .append(
                  "    f.usernames.value = names;\n").append(
                  "    f.user_ids.value = ids;\n")
                .append(
                  "    f.usernames.focus();\n").append(
                  "}\n").append("\n").append("</script>\n").
                toString());

    // The form name and the usernames and user_ids fields must match what setupNames writes to.
    // The popup opens only when none is open or the last one was closed. The usernames field blurs
    // on focus, so only the script sets its value. The hidden sequence and doit fields carry
    // nextSequence and the select-bean string with the post; user_ids and usernames start with
    // what the bean holds, so a step shown again posts its choice back.
    out
        .append(new StringBuffer()
                .append(
                  "<form method=post name=select_user_ids_form onsubmit='return true'>\n")
                .append("<input type=hidden name=sequence value= '").append(
                  nextSequence).append("'>\n")
                .append("<input type=hidden name=\"doit\" value=\"").append(
                  this.getSelectBeanString())
                .append("\">\n")
                .append("<input type=hidden name=user_ids value=\"").append(escapeHtml(StringUtils.checkString(usb.userIds))).append("\">\n")
                .append(
                  "<td>Select Users <input class=\"form\" type=textfield size=50 name=usernames onfocus='blur()' value=\"")
                .append(usb.userNames.equals("") ? this.selectedNames : escapeHtml(usb.userNames))
                .append("\"></td>\n")
                .append("<td>")
                .append(
                    UtilBean.getSubmitButtonJS(ctx,
                            ctx.getImage(ResourceList.
                                                     COMMON_IMAGE_POPUP_BUTTON),
                                                 "onclick='openUserIdsWin(); return false'",
                                                 true))
                .append("</td>")
                .append(
                  "<td>").append(
                  UtilBean.
                  getSubmitButton(ctx,
                                  ctx.getImage(ResourceList.
                                               SELECTBEANS_IMAGE_SELECT_BUTTON),
                                  "select_user_ids_form", true))
                .append("</td>")
                .append("</form>\n").toString());
    out.append(new StringBuffer().append("</tr></table>\n").toString());

    form.append(out);
    return form;
  }

  /**
   * Return the end of the html code used to select the object.
   * @return StringBuffer
   */
  public StringBuffer getAfter() {
    StringBuffer out = new StringBuffer(
                                        new StringBuffer()
                                        .append("\n<table border=0>")
                    .append("<tr>\n").toString());
    // An empty userNames shows the default text; anything else is escaped before output.
    out.append(
         new StringBuffer().append("<td>").append("Selected Users: ").
         append("<b>").append(usb.userNames.equals(
        "") ? "No users selected" : escapeHtml(usb.userNames)).
         append("</b>").append(".</td>\n").toString());

    out.append(new StringBuffer().append("</tr></table>\n").toString());
    return out;
  }

  /**
   * Null passes through unchanged.
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return null;
    }
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Manage the select performed, and set the attributes of the bean with the selected object.
   * @param request HttpServletRequest
   * @throws AustinException if occurs
   */
  public void doSelect(HttpServletRequest request) throws AustinException {
    this.setRequest(request);
    // Ids and names are passed as posted; a missing usernames parameter becomes "".
    usb.getById(StringUtils.checkString(request.getParameter("user_ids")),
                   StringUtils.checkString(request.getParameter("usernames"),
        ""));
  }
}
