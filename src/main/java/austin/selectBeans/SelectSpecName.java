/*
 * Shows a text field for entering a spec name and writes a non-blank entry into the SpecTypeBean's
 * name. The constructor names the field spec_name, passes a set of special characters to the base
 * text-field bean and caps the length at 100. getCurrent fills the field with the bean's current
 * name. doSelect runs the base handling first and then copies the posted value into both the bean
 * and the field.
 */
package austin.selectBeans;

import austin.austinBeans.SpecTypeBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

import cyvalor.interfaces.INamed;

public class SelectSpecName extends SelectTextFieldBean {


    static final private String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/austin/selectBeans/SelectSpecName.java#1 $";
    static final private String cvsTagName = "$Name$";

    public SelectSpecName(AustinContext mCtx,
            INamed mSpecTypeBean) throws AustinException {
        // The field name and the character set are handled by the base bean, and elementName is
        // later used to read the posted value back.
        super( mCtx,
                mSpecTypeBean,
                "spec_name",
                "[]{}:\\/\"'#@<>,*|");
        setMaxLength(100);
    } // SelectSpecName

    public StringBuffer getBefore() {
        // table #1.
        StringBuffer oBuf = new StringBuffer("<table> <tr>\n");
        // column
        oBuf.append("<td>Select Spec Name. </td>\n");
        // row
        oBuf.append("</tr></table>\n");
        return oBuf;
    } // getBefore

    /**
     * The name is escaped because it is text the user typed and is echoed back into the HTML.
     */
    public StringBuffer getAfter() {
        // table #2.
        StringBuffer oBuf = new StringBuffer("<table> <tr>\n");
        // column
        oBuf.append("<td>Selected Name: <b>"+ escapeHtml(((SpecTypeBean)bean).name) + "</b> </td>\n");
        // row
        oBuf.append("</tr></table>\n");
        return oBuf;
    } // getAfter()

    /**
     * Replaces the five HTML-special characters with entities; a null name appears as "null".
     */
    private static String escapeHtml(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {
        // A null or empty name leaves the field empty.
        initialValue = StringUtils.checkString(((SpecTypeBean)bean).name,"");
        displayString = "Select name";
        return super.getCurrent(request);
    } // getCurrent

    public void doSelect(HttpServletRequest request) throws AustinException {
        // The base handling runs before the name is read, and the request is stored again before
        // elementName is used.
        super.doSelect( request);
        // Set request.
        setRequest( request);
        String newName = StringUtils.checkString(request.getParameter(elementName),"");
        // A blank entry leaves both the bean and the field unchanged, so submitting an empty field
        // keeps the previous name.
        if ( null != newName && ! newName.equals("")) {
            ((SpecTypeBean)bean).setName(newName);
            setElementValue(newName);
        } // if
    } // doSelect()

} // class SelectSpecName
