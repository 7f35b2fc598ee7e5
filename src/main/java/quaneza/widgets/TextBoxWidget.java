/*
 * Renders one editable field as a text input or a textarea. _init seeds the defaults that _render
 * reads. Every property set afterwards invalidates the widget, so the next render rewrites it.
 * _render first builds one attribute string shared by both element kinds, then writes whichever
 * element the kind and value select.
 */
package quaneza.widgets;

import austin.logger.Logger;
import austin.util.StringUtils;

import java.io.Writer;

/**
 * A text box, or a text area. PROPERTY_TEXTBOX_OR_TEXTAREA chooses: above 0 a text area, below 0
 * a text box, 0 (the default) a text area only when the value holds a line break. The field is
 * named by the value's absolute path, so a post back sets PROPERTY_VALUE.
 */
public class TextBoxWidget extends AbstractWidget
{
    private static Logger logger = Logger.getLogger(TextBoxWidget.class.getName());

    public static final IPropertyName PROPERTY_VALUE = new PropertyName("value");
    public static final IPropertyName PROPERTY_SIZE = new PropertyName("size");
    public static final IPropertyName PROPERTY_HEIGHT = new PropertyName("height");
    public static final IPropertyName PROPERTY_MAXLENGTH = new PropertyName("maxLength");
    public static final IPropertyName PROPERTY_ENABLED = new PropertyName("enabled");
    public static final IPropertyName PROPERTY_EXTRA = new PropertyName("extra");
    public static final IPropertyName PROPERTY_ONCHANGE = new PropertyName("onchange");
    public static final IPropertyName PROPERTY_ONENTER_SUBMIT = new PropertyName("bOnEnterSubmit");
    public static final IPropertyName PROPERTY_ONFOCUS = new PropertyName("onfocus");
    public static final IPropertyName PROPERTY_ONKEYPRESS = new PropertyName("onkeypress");
    public static final IPropertyName PROPERTY_ONPASTE = new PropertyName("onpaste");
    public static final IPropertyName PROPERTY_TEXTBOX_OR_TEXTAREA = new PropertyName("textBoxOrTextArea");
    public static final IPropertyName PROPERTY_SHOW_LINE_NUMBERS = new PropertyName("bShowLineNumbers");

    /**
     * The id is fixed per instance, built from the identity hash.
     */
    private String m_sId = "textbox_" + hashCode();

    protected void _init() throws Exception
    {
        setProperty(PROPERTY_VALUE, "");
        setProperty(PROPERTY_SIZE, "20");
        setProperty(PROPERTY_ENABLED, true);
        setProperty(PROPERTY_EXTRA, "");
        setProperty(PROPERTY_ONENTER_SUBMIT, false);
        // Stored as an Integer, but read with getPropertyAsInt(…, 0), so a posted text such as
        // "-1" works too; non-numeric text falls back to 0.
        setProperty(PROPERTY_TEXTBOX_OR_TEXTAREA, 0);
        setProperty(PROPERTY_SHOW_LINE_NUMBERS, false);
    }

    protected void _setProperty(IPropertyName a_name, Object a_value, ISetPropertyFlag a_flag) throws Exception
    {
        // setProperty only reaches this hook when the value really changed or FORCE was given. A
        // CANCEL set still invalidates.
        invalidate();
    }

    protected void _render(Writer a_w) throws Exception
    {
        String sValue = getPropertyAsString(PROPERTY_VALUE);
        int nKind = getPropertyAsInt(PROPERTY_TEXTBOX_OR_TEXTAREA, 0);
        // Example: kind 0 with value "a\nb" gives a textarea, kind -1 with the same value gives a
        // text box, and kind 2 with "" gives a textarea.
        boolean bArea = nKind > 0 || (nKind == 0 && sValue.indexOf('\n') >= 0);
        boolean bEnabled = getPropertyAsBoolean(PROPERTY_ENABLED);

        StringBuffer sbAttrs = new StringBuffer();
        sbAttrs.append(" id='" + m_sId + "' name='" + computeAbsolutePath(PROPERTY_VALUE) + "' class='field'");
        // readonly rather than disabled, because browsers still post readonly fields, so
        // PROPERTY_VALUE keeps coming back.
        if (!bEnabled)
            sbAttrs.append(" readonly style='background-color:#e4e4e4'");
        String sMaxLength = getPropertyAsString(PROPERTY_MAXLENGTH);
        // maxlength is written only for a text box.
        if (!bArea && !sMaxLength.equals(""))
            sbAttrs.append(" maxlength='" + sMaxLength + "'");
        appendHandler(sbAttrs, "onchange", PROPERTY_ONCHANGE);
        appendHandler(sbAttrs, "onfocus", PROPERTY_ONFOCUS);
        appendHandler(sbAttrs, "onpaste", PROPERTY_ONPASTE);
        String sKeyPress = getPropertyAsString(PROPERTY_ONKEYPRESS);
        // Keycode 13 is Enter. The Enter check is placed before the caller's own script, and
        // "return false" ends the handler on Enter, so that script then does not run.
        if (!bArea && getPropertyAsBoolean(PROPERTY_ONENTER_SUBMIT))
            sKeyPress = "if (getEvent(event).keyCode == 13) { submitForm(); return false; } " + sKeyPress;
        if (!sKeyPress.equals(""))
            sbAttrs.append(" onkeypress=\"" + StringUtils.escapeForHTML(sKeyPress) + "\"");
        // PROPERTY_EXTRA is appended as raw attribute text, preceded by a space even when empty.
        sbAttrs.append(" " + getPropertyAsString(PROPERTY_EXTRA));

        if (bArea)
        {
            String sHeight = getPropertyAsString(PROPERTY_HEIGHT);
            // PROPERTY_SIZE serves as cols here and as size for a text box. Without
            // PROPERTY_HEIGHT the area gets 5 rows; otherwise its height is set in pixels.
            a_w.write("<textarea" + sbAttrs + " cols='" + getPropertyAsString(PROPERTY_SIZE) + "'"
                      + (sHeight.equals("") ? " rows='5'" : " style='height:" + sHeight + "px'") + ">");
            a_w.write(StringUtils.escapeForHTML(sValue));
            a_w.write("</textarea>");
        }
        else
        {
            a_w.write("<input type=text" + sbAttrs + " size='" + getPropertyAsString(PROPERTY_SIZE) + "' value=\""
                      + StringUtils.escapeForHTML(sValue) + "\">");
        }
    }

    /**
     * Writes the attribute only when the property reads as non-empty, so unset handlers ("") are
     * left out.
     */
    private void appendHandler(StringBuffer a_sb, String a_sAttr, IPropertyName a_name)
    {
        String s = getPropertyAsString(a_name);
        if (!s.equals(""))
            a_sb.append(" " + a_sAttr + "=\"" + StringUtils.escapeForHTML(s) + "\"");
    }
}
