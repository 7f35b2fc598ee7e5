package austin.web.webobjects.controls;

import austin.context.AustinContext;
import austin.menu.Tools;
import austin.util.StringUtils;

/**
 * A field whose value is chosen in a popup window: a read-only text field and a button that opens
 * the page with the given request parameters; the popup writes the choice back into the field.
 */
public class PopUpInputCtrl extends InputCtrl {

    private String _params;
    private int _pageId;
    private int _width = 400;
    private int _height = 300;
    private int _left = 50;
    private int _top = 50;
    private boolean _scrollbars = true;
    private boolean _resizable = true;

    /**
     * @param params the query string the page gets, e.g. "?doit=edit&nodepath=x"
     * @param pageId the ResourceList id of the popup page
     */
    public PopUpInputCtrl(AustinContext ctx, String params, String name, int pageId) {
        super(ctx, name);
        _params = StringUtils.checkString(params, "");
        _pageId = pageId;
    }

    public void init(String[] values) {
        defaultInit(values);
    }

    public String getJSName() {
        return "popup_input_ctrl";
    }

    public void setSizes(int width, int height, int left, int top, boolean scrollbars, boolean resizable) {
        _width = width;
        _height = height;
        _left = left;
        _top = top;
        _scrollbars = scrollbars;
        _resizable = resizable;
    }

    /** The url the popup opens. */
    public String getPopupURL() {
        String params = _params;
        if (params.length() > 0 && !params.startsWith("?")) params = "?" + params;
        return Tools.getURL(getContext(), _pageId) + params + (params.length() == 0 ? "?" : "&") + "field="
            + (getForm() == null ? "" : getForm().getName() + ".") + getName();
    }

    private String openJs() {
        String features = "width=" + _width + ",height=" + _height + ",left=" + _left + ",top=" + _top
            + ",scrollbars=" + (_scrollbars ? "yes" : "no") + ",resizable=" + (_resizable ? "yes" : "no");
        return "window.open('" + StringUtils.escapeForJS(getPopupURL()) + "', '" + getName() + "_popup', '" + features
            + "'); return false;";
    }

    private String field() {
        return "<input type=\"text\" name=\"" + StringUtils.escapeForHTML(getName()) + "\" value=\""
            + StringUtils.escapeForHTML(StringUtils.checkString(getValue(), "")) + "\" readonly" + getIdAttribute() + ">";
    }

    /** The field and a button that opens the popup. */
    public String toString() {
        return field() + "<input type=\"button\" value=\"...\" onclick=\"" + openJs() + "\">";
    }

    /** The field and a link of the given html (e.g. an image) that opens the popup. */
    public String toString(String linkHtml) {
        return field() + "<a href=\"#\" onclick=\"" + openJs() + "\">" + linkHtml + "</a>";
    }
}
