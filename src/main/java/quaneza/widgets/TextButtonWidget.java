/*
 * Renders a button as an HTML input element whose label and tooltip come from two properties, both
 * set to empty strings at init. The enabled state decides between a click handler and the disabled
 * attribute.
 */
package quaneza.widgets;

import austin.logger.Logger;
import austin.util.StringUtils;

import java.io.Writer;

/**
 * A plain button with a text label; a click posts the click counter back incremented.
 */
public class TextButtonWidget extends AbstractButtonWidget
{
    private static Logger logger = Logger.getLogger(TextButtonWidget.class.getName());

    public static final IPropertyName PROPERTY_LABEL = new PropertyName("label");
    public static final IPropertyName PROPERTY_TOOLTIP = new PropertyName("toolTip");

    protected void _init() throws Exception
    {
        super._init();
        setProperty(PROPERTY_LABEL, "");
        setProperty(PROPERTY_TOOLTIP, "");
    }

    protected void _render(Writer a_w) throws Exception
    {
        // super._render runs before the visibility check, so its output is written even when the
        // button is hidden.
        super._render(a_w);
        if (!getPropertyAsBoolean(PROPERTY_VISIBLE))
            return;
        boolean bEnabled = getPropertyAsBoolean(PROPERTY_ENABLED);
        // Label and tooltip are HTML-escaped because they sit inside double-quoted attributes; the
        // id from getButtonId is written unescaped.
        a_w.write("<input type=button class='btn' id='" + getButtonId() + "' value=\"" + StringUtils.escapeForHTML(getPropertyAsString(PROPERTY_LABEL))
                  + "\" title=\"" + StringUtils.escapeForHTML(getPropertyAsString(PROPERTY_TOOLTIP)) + "\"");
        // On the page the handler runs only while isFormBlocked() is false; a disabled button gets
        // no handler at all.
        if (bEnabled)
            a_w.write(" onclick='if (!isFormBlocked()) { " + getOnclick() + " }'");
        else
            a_w.write(" disabled");
        a_w.write(">");
    }
}
