/*
 * Renders and applies a selection step in which the user picks distributions and distribution
 * groups for a DistributionGroupBean. getCurrent emits a form with a read-only name box, a button
 * that opens the distribution picker popup and a hidden dist_ids list, plus a second form that
 * opens the distribution table to create a new one. doSelect parses the posted dist_ids,
 * separating plain ids from G-prefixed group ids, and passes both pipe-separated lists to the
 * bean. getAfter shows the stored names. The hidden list is built from the bean's own strings, so
 * rendering and then parsing give back the same lists.
 */
package austin.selectBeans;

import austin.austinBeans.DistributionGroupBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.util.StringUtils;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import welvelix.common.Distribution;

import cyvalor.interfaces.INamed;

public class SelectDistributionGroup extends ISelectBeanAdapter {

    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java" +
            "/austin/selectBeans/SelectDistributionGroup.java#1 $";
    private static final String cvsTagName = "$Name$";

    /** The "close" argument refers to whether the popup window will close when the user selects.
     *      <br>close=true will make the popup close, close=false will make it stay open.
     */
    private boolean close;
    /**
     * Shown in the name field while the bean has no names.
     */
    private String selectedNames = "No distributions selected";
    /**
     * Cast from the INamed given to the constructor; any other INamed type fails that cast with
     * ClassCastException.
     */
    DistributionGroupBean dgb = null;

	public SelectDistributionGroup(AustinContext ctx, boolean close, INamed bean) {
        setAustinContext(ctx);
        this.close = close;
        this.dgb = (DistributionGroupBean)bean;
        prefix = "distribution_group";
	}

    public StringBuffer getBefore() {
        StringBuffer result = new StringBuffer("\n<table border=0><tr>\n");
        result.append("<td>Select Distribution.</td>\n");
        result.append("</tr></table>\n");
        return result;
    }

    /**
     * The request is not read. The script goes into result first and the forms are appended after
     * it, so the functions exist before the forms that call them. openDistWin opens the popup only
     * when none is open or the last one was closed. postRes writes the ids and names it receives
     * into the form, and also closes the popup only when close is true.
     */
    public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {
        StringBuffer buffer = new StringBuffer("\n<table border=0><tr>\n");
        StringBuffer result = new StringBuffer("");

        // get javascript functions.
        result.append(new StringBuffer().
                append("<script language=\"JavaScript\">\n").
                append("var win_dist = null;\n" +
                "\n" +
                "function openDistWin() {\n" +
                "    if (win_dist == null || win_dist.closed) {\n" +
                "        win_dist = openTrigoPopupWin('")
                .append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SELECT_DISTRIBUTION))
                .append("');\n").append("    }\n").append("}\n").append("\n")
                .append("function closeWin() {\n").append("    if (win_dist != null && !win_dist.closed)\n")
                .append("        win_dist.close();\n").append("}\n").append("\n").append("function postRes(ids, names) {\n").
                append("    var f = document.select_distribution_form;\n").append("    f.dist_names.value = names;\n")
                .append("    f.dist_ids.value = ids;\n").append("    f.dist_names.focus();\n")
                .append((close) ? "closeWin();\n" : "").append("}\n").append("\n")
                .append("function check_dist_form() {\n").append("    var f = document.select_distribution_form ;\n")
                .append("    var s = ''\n").append("        + checkText(f.dist_names, 'Distributions');\n").append("        return true;\n")
                .append("}\n").append("</script>\n").toString());

                // dist_ids example: a dists string "12|30|" becomes "12,30," by replacing pipes
                // with commas. A groups string "7|" becomes "G7," because the regex rewrites each
                // pipe-terminated token. The name box shows selectedNames while getNames is empty,
                // and blurring on focus leaves postRes as the only way to change it. This form has
                // no action, so it posts back to the current page.
                buffer.append(new StringBuffer().append(
                        "<form method=post name=select_distribution_form onsubmit='return check_dist_form()'>\n").
                append("<input type=hidden name=sequence value= '").append(this.nextSequence).append("'>\n").
                append("<input type=hidden name=\"doit\" value=\"").append(getSelectBeanString()).append("\">\n").
                // the bean's ids in the popup's form ("12,30,G7,"), so a step shown again posts its choice back
                append("<input type=hidden name=dist_ids value=\"").append(dgb.getDistsString().replace('|', ',')
                    + dgb.getDistGrpsString().replaceAll("([^|]+)\\|", "G$1,")).append("\">\n").
                append(this.currentBackLinks.getIntoForm()).append("\n")
	            .append("<td nowrap>Select Distribution </td>")
                .append("<td> <input class=\"form\" type=textfield size=50 name=dist_names onfocus='blur()' value=\"")
                    .append(escapeHtml(dgb.getNames().equals("") ? selectedNames : dgb.getNames())).append("\"></td>\n")
                .append("<td>")
                .append(UtilBean.getSubmitButtonJS(ctx,ctx.getImage(ResourceList.COMMON_IMAGE_POPUP_BUTTON),
                "onclick='openDistWin(); return false'", true)).append("</td>")
                .append("<td>")
                .append(UtilBean.getSubmitButton(ctx,ctx.getImage(ResourceList.SELECTBEANS_IMAGE_SELECT_BUTTON),
                "select_distribution_form", true)).append("</td>")
                .append("</form>\n")
                // Form for creating a new Distribution (the "New" button)
                .append("<form method=post name=sel_report_dist_new action='")
                .append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_DISTRIBUTION_TABLE)).append("' " +
                        "onsubmit='return true'>")
                .append(this.newBackLinks.getIntoForm()).append("\n").append("<td width=100% ></td> <td>")
                .append(UtilBean.getSubmitButton(ctx,ctx.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON),
                    "sel_report_dist_new ", true)).append("</form>\n").append("</td>\n")
                .append("</tr></table>\n").toString());
        result.append(buffer);
        return result;
    }

    /**
     * Uses this file's escapeHtml, which returns null for a null input; append then writes the
     * text null.
     */
    public StringBuffer getAfter(){
        StringBuffer buffer = new StringBuffer("\n<table border=0><tr>\n");
        buffer.append(new StringBuffer().
                append("<td>Selected Distribution: <b>")
                .append(escapeHtml(dgb.getNames()))
                .append("</b>.</td>\n").toString());
        buffer.append("</tr></table>\n");
        return buffer;
    }

    /**
     * Example: dist_ids "12,30,G7," gives the id list "12|30|" and the group list "7|".
     * StringTokenizer skips the empty token after the trailing comma. With no tokens, the bean's
     * names become "No Distributions selected"; otherwise they are the posted dist_names.
     * selectedNames then mirrors the bean.
     */
    public void doSelect(HttpServletRequest request) throws AustinException {
        setRequest (request);
        StringBuffer final_id_string = new StringBuffer();
        StringBuffer final_dg_string = new StringBuffer();
        StringTokenizer st = new StringTokenizer(StringUtils.checkString(request.getParameter("dist_ids"), ""), ",");
        selectedNames = StringUtils.checkString(request.getParameter("dist_names"), "");
        if (st.countTokens() == 0)
            dgb.setNames("No Distributions selected");
        else
            dgb.setNames(selectedNames);
        selectedNames = dgb.getNames();

        while (st.hasMoreTokens()) {
            String elem = st.nextToken();
            // dist groups have their db ids prefixed with an alphabet so as to distinguish the table from which
            // in the db they are coming from.
            if (elem.startsWith("G"))
                final_dg_string.append(new StringBuffer().append(elem.substring (1, elem.length())).append("|").toString());
            else
                final_id_string.append(new StringBuffer().append(elem).append("|").toString());
        }
        // Both lists are passed together; a post with no ids passes an empty string for each.
        dgb.updateData(final_id_string.toString(),final_dg_string.toString());
    }

    /**
     * Returns the raw pipe-separated group ids, without the G prefix used in dist_ids.
     */
    public String getDistGrps() {
        return dgb.getDistGrpsString();
    }

    /**
     * Returns the raw pipe-separated distribution ids, as opposed to the comma form used in
     * dist_ids.
     */
    public String getDists() {
        return dgb.getDistsString();
    }

    /**
     * Returns false both when the company has no distributions and when the lookup throws
     * AustinException.
     */
    private boolean distributionExist () {
        try {
            Distribution[] dists = Distribution.getByCompany(ctx, ctx.getSecurityContext().getEffCmpId());
            if (dists == null || dists.length == 0)
                return false;
            else
                return true;
        } catch (AustinException ex) {
            return false;
        }
    }

    /**
     * Escapes the same five characters as the details step, but a null input returns null instead
     * of an empty string.
     */
    private static String escapeHtml(String value) {
        if (value == null) {
            return null;
        }
        StringBuffer out = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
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
}
