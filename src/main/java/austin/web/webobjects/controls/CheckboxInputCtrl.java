/*
 * A check box whose value is its checked value when checked and null otherwise. init sets the
 * state from the posted values, and toString writes the input with its style, id and event
 * handlers.
 */
package austin.web.webobjects.controls;

import austin.context.AustinContext;
import austin.util.StringUtils;
import austin.web.webobjects.WebWidgetRenderer;

/**
 * A check box; it posts its value when checked.
 */
public class CheckboxInputCtrl extends InputCtrl {

    private String _checkedValue;
    private boolean _checked;

    public CheckboxInputCtrl(AustinContext ctx, String name, String checkedValue) {
        this(ctx, name, checkedValue, false);
    }

    public CheckboxInputCtrl(AustinContext ctx, String name, String checkedValue, boolean checked) {
        super(ctx, name);
        _checkedValue = checkedValue;
        setChecked(checked);
    }

    /** Checked when one of the posted values is the checked value. */
    public void init(String[] values) {
        // Any posted value equal to the checked value checks the box, e.g. {"x","on"} with checked
        // value "on". A null array, as when an unchecked box posts nothing, leaves it unchecked.
        boolean checked = false;
        for (int i = 0; values != null && i < values.length; i++) {
            if (values[i] != null && values[i].equals(_checkedValue)) checked = true;
        }
        setChecked(checked);
    }

    public void setChecked(boolean checked) {
        _checked = checked;
        // Keeps _value in step with _checked: the checked value, or null when unchecked.
        _value = checked ? _checkedValue : null;
    }

    public String getJSName() {
        return "checkbox_input_ctrl";
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        // The value attribute is always the checked value, escaped, with "" for a null one.
        sb.append("<input type=\"checkbox\" name=\"").append(StringUtils.escapeForHTML(getName())).append("\" value=\"")
            .append(StringUtils.escapeForHTML(StringUtils.checkString(_checkedValue, ""))).append("\"");
        if (_checked) sb.append(" checked");
        if (!isEnabled()) sb.append(" disabled");
        sb.append(getIdAttribute()).append(getStyleAttribute());
        WebWidgetRenderer.renderJSEventHandlers(sb, getMappedHandlers());
        return sb.append(">").toString();
    }
}
