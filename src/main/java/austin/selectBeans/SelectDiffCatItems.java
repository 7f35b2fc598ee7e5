/*
 * Lets the user pick display options for a catalog-item diff through a popup window and saves the
 * picked names and ids into a DiffCatItemsBean. getCurrent emits JavaScript plus a form. The popup
 * button opens the option page, postRes fills a hidden ids field and a read-only names field, and
 * the form refuses to submit while the names are empty. doSelect copies both posted fields into
 * the bean. getBefore and getAfter frame the step with a prompt and the current choice.
 */
package austin.selectBeans;

import austin.austinBeans.DiffCatItemsBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

import alsanor.interfaces.ICatalog;

public class SelectDiffCatItems extends ISelectBeanAdapter {
	private static final String cvsHeader =
			(
					"$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectDiffCatItems.java#1 $");
	private static final String cvsTagName = "$Name$";

    private int companyId = -1;
    private ICatalog ctg = null;
	private DiffCatItemsBean diff = null;
    /**
     * Decides at render time whether postRes closes the popup after it hands back a choice.
     */
    boolean close = false;

    public SelectDiffCatItems(AustinContext ctx, ICatalog ctg, DiffCatItemsBean diff, boolean close) {
        setAustinContext(ctx);
		this.ctg = ctg;
		this.diff = diff;
		this.close = close;
		this.prefix = "diff_catitems";
    }

	public StringBuffer getBefore() {
        StringBuffer xx = new StringBuffer("\n<table border=0><tr>\n");
		xx.append("<td>Select display option.</td>\n");
        xx.append("</tr></table>\n");
        return xx;
    }

    public StringBuffer getCurrent(HttpServletRequest req) throws AustinException {
		this.companyId = ctx.getCompanyId();

        StringBuffer xx = new StringBuffer("\n<table border=0><tr>\n");

		StringBuffer cc = new StringBuffer("");
		// postRes(ids, names) sets both fields in one call, so names and ids filled this way stay
		// in step. When close is true it also calls closeWin, which only closes the popup if the
		// window exists and is still open.
		cc.append(
			"<script language=\"JavaScript\">\n" +
			"var win_diff = null;\n\n" +
			"function openDiffWin() {\n" +
				"\t\twin_diff = openTrigoPopupWin('" +
				Tools.getURL(ctx, ResourceList.PAGE_OBJ_SELECT_DIFF_CAT_ITEMS) +
				"');\n" +
			"}\n" +

			"\n" +
			"function closeWin() {\n" +
			"\tif (win_diff != null && !win_diff.closed)\n" +
			"\t\twin_diff.close();\n" +
			"}\n" +

			"\n" +
			"function postRes(ids, names) {\n" +
			"\tvar f = document.select_diff_catitems_form;\n" +
			"\tf.diff_option_names.value = names;\n" +
			"\tf.diff_option_ids.value = ids;\n" +
			"\tf.diff_option_names.focus();\n" +
			(close ? "closeWin();\n" : "") +
			"}\n" +

			"\n" +
			"function check_diff_catitems_form() {\n" +
			"\tvar f = document.select_diff_catitems_form;\n" +
			"\tvar s = ''\n" +
			"\t\t+ checkText(f.diff_option_names, 'Differences Options');\n" +
			"\tif (s == '')\n" +
			"\t\treturn true;\n" +
			"\tshowFormError(s);\n" +
			"\treturn false;\n" +
			"}\n" +
			"</script>\n");

		// The names box blurs itself on focus, so it cannot be typed into and its value changes
		// only through postRes. Both stored values sit inside double-quoted attributes and are
		// escaped for that reason. The popup button's onclick returns false so it opens the window
		// without submitting the form.
		xx.append(
			"<form method=post name=select_diff_catitems_form onsubmit='return check_diff_catitems_form()'>\n"
			+ "<input type=hidden name=doit value=sel_diff_catitems>\n"
			+ "<input type=hidden name=sequence value=" + nextSequence + ">\n"
			+ "<input type=hidden name=diff_option_ids value=\"" + escapeHtml(diff.diff_option_ids) + "\">\n"
			+ "<td nowrap>Select a display option "
			+ "<input class=\"form\" type=textfield size=50 name=diff_option_names "
			+ "onfocus='blur()' value=\"" + escapeHtml(diff.diff_option_names) + "\"></td>\n"
			+ "<td>"
			+ UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_POPUP_BUTTON),
									"onclick='openDiffWin(); return false'", true)
			+ "</td>"
			+ "<td>"
			+ UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.SELECTBEANS_IMAGE_SELECT_BUTTON), "select_diff_catitems_form", true)
			+ "</td>"
			+ "</form>\n");

        xx.append("</tr></table>\n");
		// The script goes first in the returned buffer, so its functions are defined before the
		// form markup that calls them.
		return cc.append(xx);
    }

    public StringBuffer getAfter() {
        StringBuffer xx = new StringBuffer("\n<table border=0><tr>\n");
        // Shows the names only. The ids are kept in the bean but are not displayed.
        xx.append("<td>Selected display option: <b>" + escapeHtml(diff.diff_option_names) + "</b>.</td>\n");
        xx.append("</tr></table>\n");
		return xx;
    }

    /**
     * Escapes the five characters that can break HTML text or a quoted attribute; for example a"b
     * becomes a&quot;b. Single quotes are escaped too, so a value cannot close either kind of
     * quote. Null comes back as null, which string concatenation prints as the word null.
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return null;
        }
        StringBuffer out = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    public void doSelect(HttpServletRequest req) throws AustinException {
        setRequest(req);
	    // Absent fields become empty strings, so this step never writes null into the bean.
	    this.diff.diff_option_names = StringUtils.checkString(req.getParameter("diff_option_names"), "");
	    this.diff.diff_option_ids = StringUtils.checkString(req.getParameter("diff_option_ids"), "");
    }
}
