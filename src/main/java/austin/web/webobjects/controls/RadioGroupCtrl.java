package austin.web.webobjects.controls;

import austin.context.AustinContext;
import austin.util.StringUtils;
import austin.web.webobjects.WebWidgetRenderer;

/**
 * A group of radio buttons with one name, one per label and value, shown one under the other or
 * side by side.
 */
public class RadioGroupCtrl extends InputCtrl {

    private String[] _labels;
    private String[] _values;

    /**
     * @param checkFirst whether the first button is checked until a value is set
     */
    public RadioGroupCtrl(AustinContext ctx, String name, String[] labels, String[] values, boolean checkFirst) {
        super(ctx, name);
        _labels = labels;
        _values = values;
        if (checkFirst && values != null && values.length > 0) _value = values[0];
    }

    public void init(String[] values) {
        if (values != null && values.length > 0) _value = values[0];
    }

    public String getJSName() {
        return "radio_group_ctrl";
    }

    /** The buttons side by side. */
    public String toString() {
        return toString(false);
    }

    /** The buttons one under the other when vertical, else side by side. */
    public String toString(boolean vertical) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < _values.length; i++) {
            if (i > 0) sb.append(vertical ? "<br>\n" : "&nbsp;\n");
            sb.append("<input type=\"radio\" name=\"").append(StringUtils.escapeForHTML(getName())).append("\" value=\"")
                .append(StringUtils.escapeForHTML(_values[i])).append("\"");
            if (_values[i].equals(_value)) sb.append(" checked");
            WebWidgetRenderer.renderJSEventHandlers(sb, getMappedHandlers());
            sb.append(">").append(StringUtils.escapeForHTML(_labels[i]));
        }
        return sb.toString();
    }
}
