package austin.selectBeans;

import austin.austinBeans.StringBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

import cyvalor.interfaces.INamed;

/**
 * <p>
 * Description: select the approving authority user
 * </p>
 */
public class SelectUserID extends DropDownSelectBean {
  /**
   * defines the id of this object within the CVS repository
   */
  private static final String cvsHeader =
      "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectUserID.java#1 $";

  /**
   * defines the name of this object in the CVS repository
   */
  private static final String cvsTagName = "$Name$";

  /**
   * Same object as the bean passed to the parent; the cast fails if obj is not a StringBean.
   */
  StringBean uid;

  public SelectUserID(AustinContext context,INamed obj) throws AustinException {
    super(context, obj);
    this.prefix = "sel_user_id";
    uid = (StringBean)obj;
  }

  /**
   * getCurrent generates HTML represenation for the valid selection values.
   *  Can be also used for generation valid values for not restricted fields.
   *
   * @throws AustinException if error occurs
   * @return StringBuffer - HTML representation
   */
  public StringBuffer getCurrent(HttpServletRequest request)
      throws AustinException {
    this.initialValue = StringUtils.checkString(uid.getType(), "-1");
    // sel_name and sel_uid must match the parameters doSelect reads.
    this.fmSelect = new FormMapping(this.url,
                                    this.getSelectBeanString(), nextSequence,
                                    new String[] {
                                    "sel_name", "sel_uid"});
    this.fmEdit = null;
    this.fmView = null;
    this.fmNew = null;
    GenSecScuUser[] users = GenSecScuUserTable.getByCompanyOrderedUsername(ctx,
        ctx.getCompanyId());

    // One extra slot for the leading "None Required" entry. Example: 3 users give 4 options.
    String[] txts = new String[users.length + 1];
    String[] values = new String[users.length + 1];

    txts[0] = " None Required";
    // "-1" is also the fallback doSelect stores when a parameter is missing.
    values[0] = "-1";

    for(int i=0;i<users.length;i++) {
      txts[i+1] = users[i].getFirstName() + " " + users[i].getLastName();
      // Users keep the order returned by the username-ordered query, after the fixed first entry.
      values[i+1] = Integer.toString(users[i].getUserId());
    }

    this.selectTxts = txts;
    this.selectValues = values;
    return super.getCurrent(request);
  }

  public StringBuffer getAfter() {
    StringBuffer out = new StringBuffer();
    out.append(
        new StringBuffer().append( "<table>" ).append( "<tr>").append(
       "<td>" ).append( "Selected Approving Authority: " ).append( "<b>" )
       .append( escapeHtml(bean.getName()) ).append( "</b>" ).append(
       ".</td>" ).append( "</tr>" ).append( "</table>\n" ).toString());
    return out;
  }

  /**
   * Null passes through unchanged; appending that null to a StringBuffer writes the text "null".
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
        // Uses a numeric reference because HTML 4 does not define &apos;.
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  public StringBuffer getBefore() {
    return new StringBuffer(
                                        new StringBuffer()
                                        .append( "<table border=0>" )
                    .append( "<tr>" )
                    .append( "<td>" ).append( "Select Approving Authority" )
                    .append( "</td>" ).append( "</tr>" ).append( "</table>\n" )
                    .toString());
  }

  /**
   * Stores the selected user name and id in the bean.
   *
   * @param request HttpServletRequest
   * @throws AustinException if occurs
   */
  public void doSelect(HttpServletRequest request) throws AustinException {
    // The user id goes into the bean's type field and the display name into its name. Each falls
    // back to "-1".
    this.setRequest(request);
    ( (StringBean)this.bean).setName(StringUtils.checkString(request.
        getParameter("sel_name"),
        "-1"));
    ( (StringBean)this.bean).setType(StringUtils.checkString(request.
                                           getParameter("sel_uid"), "-1"));
  }
}
