/*
 * Lets the user pick difference types through a popup window and keeps the chosen names and ids in
 * a DiffTypeBean. The rendered JavaScript opens the type page, receives the pick through postRes
 * into a hidden ids field and a read-only names field, and blocks submission while the names are
 * empty. On submit, doSelect copies both fields into the bean. getBefore and getAfter give the
 * prompt and the current choice around the form.
 */
package austin.selectBeans;

import austin.austinBeans.DiffTypeBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectDiffType extends ISelectBeanAdapter {
	private static final String cvsHeader =
			(
					"$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectDiffType.java#1 $");
	private static final String cvsTagName = "$Name$";

    private int companyId = -1;
	private DiffTypeBean diff = null;
    /**
     * Read only while the script is built, where it decides whether postRes also closes the popup
     * window.
     */
    private boolean close = false;

    public SelectDiffType(AustinContext ctx, DiffTypeBean diff, boolean close) {
        setAustinContext(ctx);
		this.diff = diff;
		this.close = close;
		this.prefix = "diff_type";
    }

	public StringBuffer getBefore() {
        StringBuffer xx = new StringBuffer("\n<table border=0><tr>\n");
		xx.append("<td>Select difference types.</td>\n");
        xx.append("</tr></table>\n");
        return xx;
    }

    public StringBuffer getCurrent(HttpServletRequest req) throws AustinException {
		this.companyId = ctx.getCompanyId();

        StringBuffer xx = new StringBuffer("\n<table border=0><tr>\n");

		StringBuffer cc = new StringBuffer("");
		// The function and field names here must match the form below: postRes writes
		// diff_type_names and diff_type_ids of select_diff_type_form, and check_diff_type_form
		// rejects an empty diff_type_names with a message naming Differences Types.
		cc.append(
			"<script language=\"JavaScript\">\n" +
			"var win_diff = null;\n\n" +
			"function openDiffTypeWin() {\n" +
				"\t\twin_diff = openTrigoPopupWin('" +
				Tools.getURL(ctx, ResourceList.PAGE_OBJ_SELECT_DIFF_TYPE) +
				"');\n" +
			"}\n" +

			"\n" +
			"function closeWin() {\n" +
			"\tif (win_diff != null && !win_diff.closed)\n" +
			"\t\twin_diff.close();\n" +
			"}\n" +

			"\n" +
			"function postRes(ids, names) {\n" +
			"\tvar f = document.select_diff_type_form;\n" +
			"\tf.diff_type_names.value = names;\n" +
			"\tf.diff_type_ids.value = ids;\n" +
			"\tf.diff_type_names.focus();\n" +
			(close ? "closeWin();\n" : "") +
			"}\n" +

			"\n" +
			"function check_diff_type_form() {\n" +
			"\tvar f = document.select_diff_type_form;\n" +
			"\tvar s = ''\n" +
			"\t\t+ checkText(f.diff_type_names, 'Differences Types');\n" +
			"\tif (s == '')\n" +
			"\t\treturn true;\n" +
			"\tshowFormError(s);\n" +
			"\treturn false;\n" +
			"}\n" +
			"</script>\n");

		// The names box gives up focus at once, so its value is set only by postRes. Both values
		// are escaped because they are placed in double-quoted attributes. The back links are
		// written inside the form, so they are posted together with the selection.
		xx.append(
			"<form method=post name=select_diff_type_form onsubmit='return check_diff_type_form()'>\n"
			+ "<input type=hidden name=doit value=sel_diff_type>\n"
			+ "<input type=hidden name=sequence value=" + nextSequence + ">\n"
			+ "<input type=hidden name=diff_type_ids value=\"" + escapeHtml(diff.diff_type_ids) + "\">\n"
			+ "<td nowrap>Select difference types "
			+ "<input class=\"form\" type=textfield size=50 name=diff_type_names"
			+ " onfocus='blur()' value=\"" + escapeHtml(diff.diff_type_names) + "\"></td>\n"
			+ "<td>"
			+ UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_POPUP_BUTTON),
										 "onclick='openDiffTypeWin(); return false'", true)
			+ "</td>"
			+ "<td>"
			+ UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.SELECTBEANS_IMAGE_SELECT_BUTTON), "select_diff_type_form", true)
			+ "</td>"
			+ currentBackLinks.getIntoForm()
			+ "</form>\n");

        xx.append("</tr></table>\n");
		// The returned buffer holds the script first and the table after it, so the handlers exist
		// before the form refers to them.
		return cc.append(xx);
    }

    public StringBuffer getAfter() {
        StringBuffer xx = new StringBuffer("\n<table border=0><tr>\n");
        xx.append("<td>Selected difference types: <b>" + escapeHtml(diff.diff_type_names) + "</b>.</td>\n");
        xx.append("</tr></table>\n");
		return xx;
    }

    /**
     * Turns & < > " and ' into entities; for example it's becomes it&#39;s. That covers both text
     * and either kind of quoted attribute. Null is returned unchanged and prints as the word null
     * when concatenated.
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
	    // Missing parameters become empty strings rather than null, in both fields.
	    diff.diff_type_names = StringUtils.checkString(
			req.getParameter("diff_type_names"), "");
	    diff.diff_type_ids = StringUtils.checkString(
			req.getParameter("diff_type_ids"), "");
    }
}
