/*
 * Shows one wizard step as radio buttons inside the step's own form; when that form posts,
 * doSelect stores the checked value into the StringBean the step was built with. The labels are
 * sorted, and each button posts the value mapped to its label. Once the step is done, getAfter
 * shows the label whose value matches the choice. The hidden fields carry this bean's select
 * string, the next sequence and the current back links, all read from inherited fields.
 */
package austin.selectBeans;

import austin.austinBeans.StringBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import cyvalor.interfaces.INamed;

/**
 * A step that picks one of a few values with radio buttons. The choices are a map of label to
 * value (setTextValueMap); the chosen value is posted as elementName ("rb_" + prefix).
 */
public class SelectRadioBean extends ISelectBeanAdapter
{
    /**
     * Typed as INamed, but the constructor accepts only a StringBean, and doSelect casts back to
     * that class.
     */
    INamed bean = null;
    /**
     * "rb_" plus the prefix: the name of every radio button and the parameter doSelect reads.
     */
    String elementName = null;
    /** the value checked when the step is shown */
    String initialValue = "";
    /** the value chosen, shown once the step is done */
    String elementValue = null;
    /**
     * Label to value. Both are turned to text with String.valueOf whenever they are shown or
     * compared, so non-string entries appear as their toString.
     */
    HashMap textValueMap = new HashMap();

    public SelectRadioBean(AustinContext ctx, StringBean bean, String sPrefix)
    {
        setAustinContext(ctx);
        this.bean = bean;
        prefix = sPrefix;
        elementName = "rb_" + sPrefix;
        // Until doSelect runs, the summary shows the bean's current name, or the label mapped to
        // it when one matches.
        elementValue = bean.getName();
    }

    /** @param a_texts label (shown) to value (posted) */
    public void setTextValueMap(HashMap a_texts)
    {
        // Null gives an empty map, so the step then shows no radio buttons at all.
        textValueMap = (a_texts == null) ? new HashMap() : a_texts;
    }

    private ArrayList sortedTexts()
    {
        // Sorting the labels in natural order keeps the buttons in the same order on every
        // request, whatever order the map iterates in.
        ArrayList al = new ArrayList(textValueMap.keySet());
        Collections.sort(al);
        return al;
    }

    /**
     * Reverse lookup by scanning the map: returns the first label whose value's text equals the
     * given value. If none matches, it returns the value itself, or "" for null. When two labels
     * map to one value, the map's iteration order decides which label is shown.
     */
    private String textOf(String a_sValue)
    {
        for (Iterator it = textValueMap.keySet().iterator(); it.hasNext();)
        {
            Object text = it.next();
            if (String.valueOf(textValueMap.get(text)).equals(a_sValue))
                return String.valueOf(text);
        }
        return StringUtils.checkString(a_sValue, "");
    }

    public StringBuffer getBefore()
    {
        return new StringBuffer("<table><tr><td>Select " + bean.getType() + "</td></tr></table>\n");
    }

    public StringBuffer getAfter()
    {
        return new StringBuffer("<table><tr><td>" + bean.getType() + ":</td><td><b>" + StringUtils.escapeForHTML(textOf(elementValue))
                                + "</b></td></tr></table>\n");
    }

    public StringBuffer getCurrent(HttpServletRequest request) throws AustinException
    {
        // The form name is built from the prefix so that the submit button can refer to it; two
        // radio steps on one page therefore need different prefixes.
        String sFormName = "rb_" + prefix + "_form";
        // A null request gives an empty doit2; otherwise the page's doit2 is passed on unchanged
        // in the hidden field.
        String doit2 = (request == null) ? "" : StringUtils.checkString(request.getParameter("doit2"), "");
        StringBuffer sb = new StringBuffer();
        sb.append("<table border=0><tr>\n");
        sb.append("<form method=post name=\"" + sFormName + "\" action=\"" + url + "\">\n");
        sb.append("<input type=hidden name=\"doit\" value=\"" + getSelectBeanString() + "\">\n");
        sb.append("<input type=hidden name=\"doit2\" value=\"" + StringUtils.escapeForHTML(doit2) + "\">\n");
        sb.append("<input type=hidden name=\"sequence\" value=\"" + nextSequence + "\">\n");
        sb.append(currentBackLinks.getIntoForm() + "\n");
        sb.append("<td>" + bean.getType() + ":</td><td nowrap>");
        ArrayList alTexts = sortedTexts();
        for (int i = 0; i < alTexts.size(); i++)
        {
            String sValue = String.valueOf(textValueMap.get(alTexts.get(i)));
            // A button is checked only if its value equals initialValue, which is "" until
            // doSelect runs. The first showing therefore has no button checked unless some label
            // maps to "".
            sb.append("<input type=radio name=" + elementName + " value=\"" + StringUtils.escapeForHTML(sValue) + "\""
                      + (sValue.equals(initialValue) ? " checked" : "") + ">" + StringUtils.escapeForHTML(String.valueOf(alTexts.get(i)))
                      + "&nbsp;");
        }
        sb.append("</td>\n<td>" + UtilBean.getSubmitButton(ctx, ctx.getMap(ResourceList.SELECTBEANS_MAP_NEXT), sFormName, true) + "</td>\n");
        sb.append("</form>\n</tr></table>\n");
        return sb;
    }

    /** Takes the chosen value from the request. */
    public void doSelect(HttpServletRequest request) throws AustinException
    {
        setRequest(request);
        // A post with no button checked stores "", which also clears the bean's name.
        elementValue = StringUtils.checkString(request.getParameter(elementName), "");
        // Keeps the choice so that the same button is checked if the step is shown again.
        initialValue = elementValue;
        ((StringBean) bean).setName(elementValue);
    }
}
