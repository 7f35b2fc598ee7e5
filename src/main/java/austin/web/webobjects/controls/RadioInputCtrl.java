/*
 * Renders one HTML radio input whose posted value is fixed at construction. The control's value is
 * that button value while the button is checked and null otherwise, and init recomputes both from
 * the first posted value, so each button sharing a name checks only when the request names its
 * value.
 */
package austin.web.webobjects.controls;

import austin.context.AustinContext;
import austin.util.StringUtils;
import austin.web.webobjects.WebWidgetRenderer;

/**
 * One radio button; the buttons of a group share a name.
 */
public class RadioInputCtrl extends InputCtrl {

    private String _buttonValue;
    private boolean _checked;

    public RadioInputCtrl(AustinContext ctx, String name, String buttonValue, boolean checked) {
        super(ctx, name);
        _buttonValue = buttonValue;
        _checked = checked;
        if (checked) _value = buttonValue;
    }

    public void init(String[] values) {
        // The button is checked only when the first posted value equals the button value; a null
        // button value never checks, and neither does a null or empty array.
        _checked = values != null && values.length > 0 && _buttonValue != null && _buttonValue.equals(values[0]);
        _value = _checked ? _buttonValue : null;
    }

    public String getJSName() {
        return "radio_input_ctrl";
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("<input type=\"radio\" name=\"").append(StringUtils.escapeForHTML(getName())).append("\" value=\"")
            .append(StringUtils.escapeForHTML(StringUtils.checkString(_buttonValue, ""))).append("\"");
        if (_checked) sb.append(" checked");
        sb.append(getIdAttribute()).append(getStyleAttribute());
        WebWidgetRenderer.renderJSEventHandlers(sb, getMappedHandlers());
        return sb.append(">").toString();
    }
}
