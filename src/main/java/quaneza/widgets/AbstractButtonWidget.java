package quaneza.widgets;

import austin.logger.Logger;
import austin.util.StringUtils;

import java.io.Writer;
import java.util.Iterator;
import java.util.Map;

import quaneza.interfaces.IActionWidget;

/**
 * Base of the buttons. It writes the hidden click counter (and the confirmed flag) that a click
 * posts back, the list of PROPERTY_OPTIONS when there are any, the shortcut, and the one-time
 * scripts: the alert, the confirm question (a yes clicks again with PROPERTY_CONFIRMED set) and
 * PROPERTY_ONE_TIME_JS. Subclasses write the button itself, with getOnclick() as its onclick.
 */
public abstract class AbstractButtonWidget extends AbstractWidget implements IActionWidget
{
    private static Logger logger = Logger.getLogger(AbstractButtonWidget.class.getName());

    protected void _init() throws Exception
    {
        setProperty(PROPERTY_CLICKED, "0", CANCEL);
        setProperty(PROPERTY_CONFIRMED, "false", CANCEL);
        setProperty(PROPERTY_ENABLED, true);
        setProperty(PROPERTY_VISIBLE, true);
        setProperty(PROPERTY_ALERT, "");
        setProperty(PROPERTY_CONFIRM, "");
        setProperty(PROPERTY_CONFIRM_WITH_OK, true);
        setProperty(PROPERTY_SUBMIT_ALTERNATE, "");
        setProperty(PROPERTY_ONE_TIME_JS, "");
    }

    protected void _setProperty(IPropertyName a_name, Object a_value, ISetPropertyFlag a_flag) throws Exception
    {
        invalidate();
    }

    /** @return the id of the element the subclass writes for the button */
    protected String getButtonId()
    {
        return "button_" + hashCode();
    }

    /** @return the script of a click: a postback with the click counter incremented */
    protected String getOnclick()
    {
        return getOnclick("");
    }

    /** @return the script of a click, a_sJsBeforeSubmit first */
    protected String getOnclick(String a_sJsBeforeSubmit)
    {
        String sAlternate = getPropertyAsString(PROPERTY_SUBMIT_ALTERNATE);
        if (!sAlternate.equals(""))
            return a_sJsBeforeSubmit + sAlternate;
        return a_sJsBeforeSubmit + "setEltValue(\"" + computeAbsolutePath(PROPERTY_CLICKED) + "\", \"value\", \""
               + (getPropertyAsInt(PROPERTY_CLICKED) + 1) + "\"); submitForm();";
    }

    protected void _render(Writer a_w) throws Exception
    {
        int nClicked = getPropertyAsInt(PROPERTY_CLICKED);
        a_w.write("<input type=hidden name='" + computeAbsolutePath(PROPERTY_CLICKED) + "' value='" + nClicked + "'>");
        a_w.write("<input type=hidden name='" + computeAbsolutePath(PROPERTY_CONFIRMED) + "' value='false'>");

        Object oOptions = getProperty(PROPERTY_OPTIONS);
        if (oOptions instanceof Map && !((Map) oOptions).isEmpty() && getPropertyAsBoolean(PROPERTY_VISIBLE))
        {
            String sSelected = getPropertyAsString(PROPERTY_SELECTED_VALUE);
            a_w.write("<select name='" + computeAbsolutePath(PROPERTY_SELECTED_VALUE) + "' style='font-size:8pt'"
                      + (getPropertyAsBoolean(PROPERTY_ENABLED) ? "" : " disabled") + ">");
            for (Iterator it = ((Map) oOptions).entrySet().iterator(); it.hasNext();)
            {
                Map.Entry e = (Map.Entry) it.next();
                String sValue = String.valueOf(e.getKey());
                 a_w.write("<option value=\"" + StringUtils.escapeForHTML(sValue) + "\"" + (sValue.equals(sSelected) ? " selected" : "") + ">"
                          + StringUtils.escapeForHTML(String.valueOf(e.getValue())) + "</option>");
            }
            a_w.write("</select>");
        }

        String sAccessKey = getPropertyAsString(PROPERTY_ACCESSKEY);
        boolean bActive = getPropertyAsBoolean(PROPERTY_ENABLED) && getPropertyAsBoolean(PROPERTY_VISIBLE);
        if (bActive && !sAccessKey.equals(""))
        {
            a_w.write("<span refresh='true'><script>registerShortcut(\"" + StringUtils.escapeForJS(sAccessKey) + "\", \"" + getButtonId()
                      + "\", \"onclick\");</script></span>");
        }

        // the one-time scripts run once the page is loaded, so that they see all of its fields
        String sAlert = getPropertyAsString(PROPERTY_ALERT);
        String sConfirm = getPropertyAsString(PROPERTY_CONFIRM);
        String sOneTimeJs = getPropertyAsString(PROPERTY_ONE_TIME_JS);
        if (!sAlert.equals("") || !sConfirm.equals("") || !sOneTimeJs.equals(""))
        {
            a_w.write("<span refresh='true'><script>onPageLoaded(function() {");
            if (!sAlert.equals(""))
                a_w.write("alert(\"" + StringUtils.escapeForJS(sAlert) + "\");");
            if (!sConfirm.equals(""))
            {
                a_w.write("if (confirm(\"" + StringUtils.escapeForJS(sConfirm) + "\")) {");
                a_w.write("setEltValue(\"" + computeAbsolutePath(PROPERTY_CONFIRMED) + "\", \"value\", \"true\"); ");
                a_w.write(getOnclick());
                a_w.write("}");
            }
            a_w.write(sOneTimeJs);
            a_w.write("});</script></span>");
            setProperty(PROPERTY_ALERT, "");
            setProperty(PROPERTY_CONFIRM, "");
            setProperty(PROPERTY_ONE_TIME_JS, "");
        }
    }
}
