/*
 * Shows a multi-line text value as an editable or read-only textarea step and captures the posted
 * text. getCurrent renders a post form with a textarea named "ta_" plus prefix. doSelect reads
 * that same parameter back into elementValue, and getAfter redisplays the stored value read-only,
 * with a result message under it when one is set. Each of these methods rebuilds elementName from
 * prefix before using it, so rendering and reading agree whichever runs first. doSelect only
 * updates elementValue and never writes to the wrapped bean.
 */
package austin.selectBeans;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.locale.MessageBundle;
import austin.locale.ResourceList;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

import cyvalor.interfaces.INamed;

/**
 * Represents the ability to display and edit a string in text area
 */
public class SelectTextAreaBean
        extends ISelectBeanAdapter {
    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectTextAreaBean.java#1 $";
    private static final String cvsTagName = "$Name$";

    INamed bean = null;
    String sSelectFormName = null;
    String elementName = null;
    String elementValue = null;
    MessageBundle.Map buttonText = null;
    String displayString = null;
    /**
     * An empty string means getAfter adds no result row; the constructor starts it at "".
     */
    String sResult = null;
    /**
     * Row count used by both textareas; the constructor sets 4.
     */
    int cRows = 0;
    /**
     * A value of 0 or less renders cols=80 with a 100% width style; a positive value is used as
     * cols with no width style.
     */
    int cCols = 0;
    /**
     * When true, getCurrent marks the textarea readonly and leaves out the submit button.
     */
    boolean viewOnly = false;
/**
    Constructor.
    */
    public SelectTextAreaBean(AustinContext ctx,
            INamed bean) {
        // The prefix defaults to the bean's type, so two text areas for beans of the same type
        // would produce the same form and element names.
        this(ctx, bean, bean.getType());
    }
/**
    Constructor.
    */
    public SelectTextAreaBean(AustinContext ctx,
            INamed bean, String sPrefix) {
        setAustinContext(ctx);
        this.bean = bean;
        this.prefix = sPrefix;
        // Used as the label; getAfter and getCurrent capitalize its first character, so "notes" is
        // shown as "Notes", and an empty type makes setCharAt(0) throw.
        displayString = bean.getType();
        elementValue = "";
        buttonText = ctx.getMap(ResourceList.SELECTBEANS_MAP_NEXT);
        cRows = 4;
        sResult = "";
    }

    public StringBuffer getBefore() {
        elementName = "ta_" + prefix;
        StringBuffer sreturn = new StringBuffer("<table> <tr>\n");
        sreturn.append("<td>Create/Edit " + bean.getType() + ".</td>\n");
        sreturn.append("</tr></table>\n");
        return sreturn;
    }

    public StringBuffer getAfter() {
        elementName = "ta_" + prefix;
        StringBuffer sreturn = new StringBuffer("<table width=100%>\n");
        // The text is trimmed but the capital is taken from the untrimmed string's first
        // character, so both must start with the same character for the label to read correctly.
        StringBuffer newText = new StringBuffer(displayString.trim());
        newText.setCharAt(0, Character.toUpperCase(displayString.charAt(0)));
        sreturn.append("<tr><td>" + newText.toString() + ":" + "</td></tr>\n");
        sreturn.append("<tr><td width=100%><textarea readonly name=" + elementName
                + (cCols > 0 ? (" cols=" + cCols) : " cols=80 style=\"width:100%\"")
                + " rows=" + cRows + ">" + escapeHtml(elementValue) + "</textarea></td></tr>\n");
        // Adds the second row only when setResult has supplied a non-empty message.
        if (!"".equals(sResult)) {
            sreturn.append("<tr><td>" + UtilBean.showResult(ctx, sResult) + "</td></tr>\n");
        }        
        sreturn.append("</table>\n");
        return sreturn;
    }

    public StringBuffer getCurrent(HttpServletRequest request)
            throws AustinException {
        String url = this.url;
        String selectBeanString = getSelectBeanString();
        StringBuffer form = new StringBuffer(5000);
        StringBuffer newText = new StringBuffer(displayString.trim());

        sSelectFormName = "ta_" + prefix + "_form";
        elementName = "ta_" + prefix;
        String doit2 = "";
        // The request may be null here, in which case doit2 stays "" and an empty hidden field is
        // written.
        if (null != request) {
            doit2 = StringUtils.checkString(request.getParameter("doit2"), "");
        }
        form.append("<table border=0 width=100%>\n");
        // Create form that does submit back to itself.
        form.append("<form method=post name=\"" +
            sSelectFormName + "\" action=\"" + url
            + "\" onsubmit='return true'>\n");
        form.append("<input type=hidden name=\"doit\" value=\"" +
            selectBeanString + "\">\n");
        // Carries the incoming doit2 value forward into the next post, escaped because it came
        // from the request.
        form.append("<input type=hidden name=\"doit2\" value=\"" + escapeHtml(doit2) + "\">\n");
        form.append("<input type=hidden name=\"sequence\" value=\"" +
            nextSequence + "\">\n");
        form.append(currentBackLinks.getIntoForm() + "\n");

        newText.setCharAt(0, Character.toUpperCase(displayString.charAt(0)));
        form.append("<tr><td>" + newText.toString() + "</td></tr>");
        form.append("<tr><td width=100%><textarea"
                + (viewOnly ? " readonly" : "")
                + " name=" + elementName
                + (cCols > 0 ? (" cols=" + cCols) : " cols=80 style=\"width:100%\"")
                + " rows=" + cRows + ">" + escapeHtml(elementValue) + "</textarea></td></tr>\n");
        // In view-only mode no submit button is rendered, so this form offers no button to post
        // the text.
        if (!viewOnly) {
            form.append("<td>" +
                    UtilBean.getSubmitButton(ctx, buttonText, sSelectFormName, true) + "</td>\n");
        }
        form.append("</form>\n");
        form.append("</tr>\n</table>\n\n");
        return form;
    }

    /**
     * Replaces the five HTML-special characters and leaves every other character as is; null stays
     * null. Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. Each input character is handled
     * once, so entities produced here are never escaped a second time.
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
        Set the current value for the text area.
    */
    public void setElementValue(String sValue) {
        elementValue = sValue;
    }

    /**
    Used to override the next/submit button text if desired.
    */
    public void setButtonText(MessageBundle.Map buttonText) {
        this.buttonText = buttonText;
    }

    /**
    Used to set a result to be shown in second row under text area.
    */
    public void setResult(String sResult) {
        this.sResult = sResult;
    }

    /**
     *  Do the select.  Gets the selected value and stores it in the bean.
     */
    public void doSelect(HttpServletRequest request)
            throws AustinException {
        setRequest(request);
        elementName = "ta_" + prefix;
        // A missing parameter is stored as "", so elementValue is not set to null by this path.
        setElementValue(StringUtils.checkString(request.getParameter(elementName), ""));
    }
}
