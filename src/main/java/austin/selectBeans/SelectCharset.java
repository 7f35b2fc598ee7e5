package austin.selectBeans;

import austin.austinBeans.NameValuePairBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.util.Const;
import austin.util.StringUtils;
import austin.web.webobjects.controls.SelectCharsetCtrl;

import javax.servlet.http.HttpServletRequest;

import cyvalor.interfaces.INamed;

/**
 * A drop-down list system select box for Character Sets.
 * Designed to give users of the Upload File Wizard a choice. Takes a NameValuePairBean.
 * @see austin.selectBeans.SelectBean, austin.selectBeans.DropDownSelectBean
 *
 */
public class SelectCharset
    extends DropDownSelectBean {

  private static final String cvsTagName = "$Name$";
  private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectCharset.java#1 $";
  NameValuePairBean uid;

  public SelectCharset(AustinContext ctx, INamed namedBean) throws AustinException {
    super(ctx, namedBean);

    ( (NameValuePairBean) namedBean).setType("charset");

    this.prefix = "sel_charset";
    uid = (NameValuePairBean) namedBean;
    //We do not want to allow the user to not select anything
    this.setNoSelect(true);

    // Sorting is off, so entries keep the order of the charset arrays.
    sort = false;
  }

  public StringBuffer getCurrent(HttpServletRequest h) throws AustinException {
    fmSelect = new FormMapping(url, this.getSelectBeanString(), nextSequence, new String[] {"sel_charset"});
    fmEdit = null;
    fmView = null;
    fmNew = null;
    // Falls back to the upload default charset when the stored value is missing.
    initialValue = StringUtils.checkString(uid.getValue(), Const.FILE_UPLOAD_DEFAULT_CHARSET_VALUE);

    // Names and values are parallel arrays: entry i of each belongs to the same charset.
    selectTxts = SelectCharsetCtrl.AVAILABLE_CHARSETS_NAMES;
    selectValues = SelectCharsetCtrl.AVAILABLE_CHARSETS_VALUES;
    return super.getCurrent(h);
  }

  public StringBuffer getAfter() {
    return new StringBuffer("<table><tr><td>Selected charset: <b>" + escapeHtml(bean.getName()) + "</b></td></tr></table>\n");
  }

  //the name comes from the request, so it is escaped before being written into the page
  private static String escapeHtml(String s) {
    // A null name is returned as null. "&" is replaced first so the entities added later are not
    // escaped again; for example, "<" becomes "&lt;", not "&amp;lt;".
    if (s == null) {
      return null;
    }
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
  }

  public StringBuffer getBefore() {
    return new StringBuffer("<table border=0><tr><td>Select charset.</td></tr></table>\n");
  }

  public void doSelect(HttpServletRequest h) throws AustinException {
    setRequest(h);
    NameValuePairBean ba = (NameValuePairBean) bean;
    // Missing parameters fall back to "-1" for the name and "ASCII" for the value.
    ba.setName(StringUtils.checkString(h.getParameter("sel_charset"), "-1"));
    ba.setValue(StringUtils.checkString(h.getParameter("dd_sel"), "ASCII"));
  }

}
