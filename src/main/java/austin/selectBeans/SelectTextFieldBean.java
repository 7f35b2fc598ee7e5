/*
 * Single-line text field step. getCurrent emits a JavaScript check named after the form, followed
 * by a post form with one input named "tf_" plus prefix. doSelect reads that parameter into
 * elementValue, and getAfter shows the stored value in bold. The input is prefilled from
 * initialValue, not from elementValue, although the constructor copies the bean's name into
 * elementValue. getLabelSuffix is appended to every label and returns "" here, so subclasses can
 * extend the label. SelectStringBean calls this doSelect and then reads the same parameter into
 * its StringBean.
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
    Represents the ability to select/edit a Textfield 'bean'.
*/
public class SelectTextFieldBean
    extends ISelectBeanAdapter {

    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectTextFieldBean.java#1 $";
    private static final String cvsTagName = "$Name$";

    INamed bean = null;
    String sSelectFormName = null;
    String elementName = null;
    String elementValue = null;
    MessageBundle.Map buttonText = null;
    String displayString = null;
    String initialValue = "";

    /**
     * Characters to reject, passed as the last two arguments of checkInvalidString in the
     * generated script.
     */
    String m_sExcludeChars = null;
    /**
     * Written into the input's maxLength attribute, with a default of 2000; doSelect does not
     * check the length of what is posted.
     */
    int maxLength = 2000;

    /**
        Constructor.
    */
    public SelectTextFieldBean(AustinContext ctx,
        INamed bean, String sPrefix, String m_sExcludeChars)
    {
        setAustinContext(ctx);
        this.bean = bean;
        displayString = bean.getType();
        // Seeds the value from the bean's name so that getAfter has something to show before any
        // doSelect.
        elementValue = bean.getName();
        buttonText = ctx.getMap(ResourceList.SELECTBEANS_MAP_NEXT);
        prefix = sPrefix;
        this.m_sExcludeChars = m_sExcludeChars;
    }


    public StringBuffer getBefore()
    {
        elementName = "tf_"+prefix;
        StringBuffer sreturn = new StringBuffer( "<table> <tr>\n" );
        sreturn.append( "<td>Select "+bean.getType()+getLabelSuffix()+"</td>\n" );
        sreturn.append( "</tr></table>\n" );
        return sreturn;
    }


    public StringBuffer getAfter()
    {
        elementName = "tf_"+prefix;
        StringBuffer sreturn = new StringBuffer( "<table><tr>\n" );
        StringBuffer newText = new StringBuffer( displayString.trim() );
        newText.setCharAt(0,Character.toUpperCase(displayString.charAt(0)));
        sreturn.append( "<td>" + newText.toString()+getLabelSuffix()+":</td>\n" );
        sreturn.append( "<td><b>" + escapeHtml(elementValue) + "</b></td>\n" );
        sreturn.append( "</tr></table>\n" );
        return sreturn;
    }


    public StringBuffer getCurrent( HttpServletRequest request)
        throws AustinException
    {
        String url = this.url;
        String selectBeanString = getSelectBeanString();

        sSelectFormName = "tf_" + prefix + "_form";
        // The function name is derived from the form name, so each prefix gets its own check
        // function; with prefix "title" the form is tf_title_form, the input tf_title and the
        // function check_tf_title_form.
        String sFunctionName = "check_" + sSelectFormName;
        elementName = "tf_" + prefix;
        // escape single quotes in the excluded characters, they would
        // make the check function fail when they are inside javascript quotes.
        String sExcludeChars = StringUtils.replaceString(m_sExcludeChars, "'", "\\'");
        String doit2 = "";
        if (null != request) {
            doit2 = StringUtils.checkString(request.getParameter("doit2"), "");
        }
        StringBuffer form = new StringBuffer(5000);
        StringBuffer sreturn = new StringBuffer(5000);
        sreturn.append("<script language=\"JavaScript\">\n");
        sreturn.append("function " + sFunctionName + "() {\n");
        sreturn.append(" var f = document." + sSelectFormName + ";\n");
        // checkInvalidString and showFormError are called but not defined in this script, so the
        // page must supply them; an empty string back means the value passed and the form is
        // submitted.
        sreturn.append(" var s = checkInvalidString(f." + elementName +
            ", '" + displayString + "', '" + sExcludeChars + "', '" + sExcludeChars + "');\n");
        sreturn.append(" if (s == '')\n");
        sreturn.append("    return true;\n");
        sreturn.append(" showFormError(s);\n");
        sreturn.append(" return false;\n");
        sreturn.append("}\n\n");
        sreturn.append("</script>\n\n");
        form.append("<table border=0><tr>\n");
        // Create form that does submit back to itself.
        form.append("<form method=post name=\"" + sSelectFormName +
            "\" action=\"" + url +
            "\" onsubmit='return " + sFunctionName + "()'>\n");
        form.append("<input type=hidden name=\"doit\" value=\"" +
            selectBeanString + "\">\n");
        // Passes the incoming doit2 value on into the next post, escaped because it came from the
        // request.
        form.append("<input type=hidden name=\"doit2\" value=\"" + escapeHtml(doit2) + "\">\n");
        form.append("<input type=hidden name=\"sequence\" value=\"" +
            nextSequence + "\">\n");
        form.append(currentBackLinks.getIntoForm() + "\n");

        StringBuffer newText = new StringBuffer( displayString.trim() );
        // Capitalizes the first character of the label, for example "name" becomes "Name"; an
        // empty type makes setCharAt(0) throw.
        newText.setCharAt(0,Character.toUpperCase(displayString.charAt(0)));
        form.append( "<td>" + newText.toString() + getLabelSuffix() + ":</td>" );
        // The prefill comes from initialValue and is escaped, so say "hi" is rendered as
        // value="say &quot;hi&quot;".
        form.append("<td>" +
            "<input class=\"form\" maxLength=" + maxLength + " type=textfield name=" +
            elementName + " value=\"" + escapeHtml(initialValue) + "\">" +
            "</td>\n");
        form.append("<td>" +
            UtilBean.getSubmitButton(ctx, buttonText, sSelectFormName, true) +
            "</td>\n");

        form.append("</form>\n");
        form.append("</tr>\n</table>\n\n");
        sreturn.append(form);
        return sreturn;
    }

    /**
     * Returns "" here, so the labels in getBefore, getAfter and getCurrent stay unchanged unless a
     * subclass overrides this method.
     */
    protected String getLabelSuffix() {
        return "";
    }

    /**
     * Maps &, <, >, " and ' to entities and returns null for null; for example, x>y becomes
     * x&gt;y.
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
    Set the current value for the text field.
    */
    public void setElementValue(String sValue)
    {
        elementValue=sValue;
    }

    /**
    Used to get the current value for the text field.
    */
    public String getElementValue()
    {
        return elementValue;
    }

    /**
    Used to override the next/submit button text if desired.
    */
    public void setButtonText(MessageBundle.Map buttonText)
    {
        this.buttonText = buttonText;
    }

    /**
    Used to set the initial value to be displayed in the textfield.
    */
    public void setInitialValue(String sInitial)
    {
        initialValue=sInitial;
    }

    /**
    Used to set the maximum length for the textfield.
    */
    public void setMaxLength(int iMaxLength)
    {
        maxLength=iMaxLength;
    }

    /**
     *  Do the select.  Gets the selected value and stores it in the bean.
     */
    public void doSelect(HttpServletRequest request)
            throws AustinException
    {
        setRequest(request);
        elementName = "tf_"+prefix;
        // The parameter name is rebuilt from prefix in the same way as in getCurrent, and a
        // missing parameter is stored as "".
        setElementValue(StringUtils.checkString(request.getParameter(elementName), ""));
    }
}
