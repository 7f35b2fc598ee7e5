/*
 * Renders a single-line text input, or a three-row text area when text areas are allowed and the
 * value holds a newline; both share the attributes built by getAttributes. The posted value comes
 * in through defaultInit, so the element chosen can change between renders as the value gains or
 * loses line breaks.
 */
package austin.web.webobjects.controls;

import austin.context.AustinContext;
import austin.util.StringUtils;
import austin.web.webobjects.WebWidgetRenderer;

/**
 * A text field, or a text area when text areas are allowed and the value spans lines.
 */
public class TextInputCtrl extends InputCtrl {

    private int _length;
    /**
     * -1 leaves maxlength off; toString writes it only when it is above 0.
     */
    private int _maxLength = -1;
    private boolean _disabled = false;
    private boolean _editable = true;
    private boolean _textAreaAllowed = false;

    public TextInputCtrl(AustinContext ctx, String name, String value) {
        this(ctx, name, value, 20);
    }

    /**
     * @param length the visible width in characters; 0 or less leaves it to the browser
     */
    public TextInputCtrl(AustinContext ctx, String name, String value, int length) {
        super(ctx, name);
        setValue(value);
        _length = length;
    }

    public void init(String[] values) {
        defaultInit(values);
    }

    public String getJSName() {
        return "text_input_ctrl";
    }

    public void setLength(int length) {
        _length = length;
    }

    public void setMaxLength(int maxLength) {
        _maxLength = maxLength;
    }

    public void setDisabled(boolean disabled) {
        _disabled = disabled;
    }

    public boolean isDisabled() {
        return _disabled;
    }

    /** A field that is not editable is shown read-only; unlike a disabled one it is posted. */
    public void setEditable(boolean editable) {
        _editable = editable;
    }

    public void setTextAreaAllowed(boolean allowed) {
        _textAreaAllowed = allowed;
    }

    protected String getAttributes() {
        StringBuffer sb = new StringBuffer();
        sb.append(getIdAttribute()).append(getStyleAttribute());
        if (_disabled) sb.append(" disabled");
        if (!_editable) sb.append(" readonly");
        WebWidgetRenderer.renderJSEventHandlers(sb, getMappedHandlers());
        sb.append(getHelpTextJS());
        return sb.toString();
    }

    public String toString() {
        String value = StringUtils.checkString(getValue(), "");
        // A value such as "a\nb" becomes a text area only when text areas are allowed; otherwise
        // it stays in a single-line input.
        if (_textAreaAllowed && value.indexOf('\n') >= 0) {
            // In the text area the length becomes cols and there is no maxlength; the value is
            // escaped as element content.
            return "<textarea name=\"" + StringUtils.escapeForHTML(getName()) + "\" rows=\"3\""
                + (_length > 0 ? " cols=\"" + _length + "\"" : "") + getAttributes() + ">"
                + StringUtils.escapeForHTML(value) + "</textarea>";
        }
        // size and maxlength appear only for positive values, so 0 or -1 leaves them to the
        // browser.
        return "<input type=\"text\" name=\"" + StringUtils.escapeForHTML(getName()) + "\" value=\""
            + StringUtils.escapeForHTML(value) + "\"" + (_length > 0 ? " size=\"" + _length + "\"" : "")
            + (_maxLength > 0 ? " maxlength=\"" + _maxLength + "\"" : "") + getAttributes() + ">";
    }
}
