/*
 * Renders an HTML select whose options come from parallel label and value arrays, optionally
 * sorted by label with a leading "none" option kept first. Selection is kept as a set of values,
 * so a multiple list can mark several options while the inherited value holds the first; setValue
 * and init both reset that set. toString asks sortedOptions for the display order, marks each
 * option whose value is in the set, and shows the empty message instead of a select when there are
 * no options.
 */
package austin.web.webobjects.controls;

import austin.context.AustinContext;
import austin.jspTools.UtilBean;
import austin.util.StringUtils;
import austin.web.webactions.Exp;
import austin.web.webobjects.WebWidgetRenderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A drop-down or list of options, each a label shown and a value posted. Its value is the
 * selected option's value; init selects several values at once (a multiple list).
 */
public class SelectInputCtrl extends InputCtrl {

    /** A one-line drop-down. */
    public static final int STYLE_DROPDOWN = 0;
    /** A list of getSize() rows with one selection. */
    public static final int STYLE_LIST = 1;
    /** A list of getSize() rows with several selections. */
    public static final int STYLE_MULTIPLE = 2;

    public static final String DEFAULT_EMPTY_MSG = "No options available";

    /**
     * Labels and values pair by position, and only the first min(length) pairs are ever shown.
     */
    protected String[] _labels = new String[0];
    protected String[] _values = new String[0];
    /**
     * Values marked selected on render; a value that matches no option simply marks nothing.
     */
    protected Set _selected = new HashSet();

    private boolean _sorted = false;
    private boolean _noneOptionIncluded = false;
    private boolean _displayNoOptionsMessage = true;
    private boolean _disabled = false;
    private int _style = STYLE_DROPDOWN;
    private int _size = 1;
    private String _width = null;
    private String _title = null;
    private String _emptyMsg = DEFAULT_EMPTY_MSG;
    private String _js = null;

    public SelectInputCtrl(AustinContext ctx, String name) {
        super(ctx, name);
    }

    /** The labels are the values too. */
    public SelectInputCtrl(AustinContext ctx, String name, String[] labels) {
        this(ctx, name, labels, labels);
    }

    public SelectInputCtrl(AustinContext ctx, String name, String[] labels, String[] values) {
        super(ctx, name);
        setOptions(labels, values);
    }

    public SelectInputCtrl(AustinContext ctx, String name, String[] labels, String[] values, boolean sorted,
        boolean noneOptionIncluded) {
        this(ctx, name, labels, values);
        _sorted = sorted;
        _noneOptionIncluded = noneOptionIncluded;
    }

    /**
     * Sets the options; labels and values pair by position.
     */
    public void setOptions(String[] labels, String[] values) {
        _labels = labels == null ? new String[0] : labels;
        // A null value array reuses the label array, so each label posts itself.
        _values = values == null ? _labels : values;
    }

    /**
     * Returns new arrays in display order on each call, so sorting and the none option apply.
     */
    public String[] getOptionLabels() {
        return sortedOptions()[0];
    }

    public String[] getOptionValues() {
        return sortedOptions()[1];
    }

    public boolean isEmpty() {
        return _values.length == 0;
    }

    /**
     * Replaces the selection with all posted values, as a multiple list posts several; the first
     * becomes the value, and a null or empty array leaves nothing selected.
     */
    public void init(String[] values) {
        _selected.clear();
        if (values != null) {
            _selected.addAll(Arrays.asList(values));
            _value = values.length > 0 ? values[0] : null;
        } else {
            _value = null;
        }
    }

    public void setValue(String value) {
        super.setValue(value);
        _selected.clear();
        if (value != null) _selected.add(value);
    }

    /** The label of the selected option, or null. */
    public String getSelectedLabel() {
        // Gives the label of the first selected option in stored rather than display order; with
        // several selected only that one is returned.
        for (int i = 0; i < _values.length; i++) {
            if (_selected.contains(_values[i])) return _labels[i];
        }
        return null;
    }

    public String getJSName() {
        return "select_input_ctrl";
    }

    /** Script giving the selected option element. */
    public Exp getJSSelectedOption() {
        // Reads the option at the element's selectedIndex, which for a multiple list is the first
        // selected option.
        return new Exp(getJSHandle() + ".options[" + getJSHandle() + ".selectedIndex]");
    }

    public void setSorted(boolean sorted) {
        _sorted = sorted;
    }

    /** True when the first option is a "none" choice, which stays first when sorted. */
    public void setNoneOptionIncluded(boolean included) {
        _noneOptionIncluded = included;
    }

    public void setDisplayNoOptionsMessage(boolean display) {
        _displayNoOptionsMessage = display;
    }

    public void setEmptyMsg(String msg) {
        _emptyMsg = msg;
    }

    public void setDisabled(boolean disabled) {
        _disabled = disabled;
    }

    public boolean isDisabled() {
        return _disabled;
    }

    /** STYLE_DROPDOWN, STYLE_LIST or STYLE_MULTIPLE; any other value is a drop-down. */
    public void setStyle(int style) {
        _style = style;
    }

    public void setSize(int size) {
        _size = size;
    }

    public void setWidth(String width) {
        _width = width;
    }

    public void setTitle(String title) {
        _title = title;
    }

    /**
     * Raw attributes (script events) for the select tag; only callers that pass the key of
     * UtilBean may set them.
     */
    public void setJs(int key, String js) {
        // Any other key leaves the attributes as they were, without an error.
        if (key == UtilBean.SECRET_JS_CODE) _js = js;
    }

    /** The labels and values in the order they are shown. */
    protected String[][] sortedOptions() {
        // Pairs beyond the shorter array are dropped; e.g. 3 labels and 2 values give 2 options.
        int n = Math.min(_labels.length, _values.length);
        // With nothing to reorder (unsorted, or 0 or 1 option) copies are returned in stored
        // order, so callers never alter the fields.
        if (!_sorted || n < 2) {
            String[] l = new String[n];
            String[] v = new String[n];
            System.arraycopy(_labels, 0, l, 0, n);
            System.arraycopy(_values, 0, v, 0, n);
            return new String[][] { l, v };
        }
        // With a none option, index 0 is left out of the sort and put back first; e.g. labels ["",
        // "b", "A"] come out as ["", "A", "b"].
        int first = _noneOptionIncluded ? 1 : 0;
        List idx = new ArrayList();
        for (int i = first; i < n; i++) idx.add(new Integer(i));
        Collections.sort(idx, new Comparator() {
            public int compare(Object a, Object b) {
                // Null labels compare as empty text, so they sort first and never throw.
                String la = StringUtils.checkString(_labels[((Integer) a).intValue()], "");
                String lb = StringUtils.checkString(_labels[((Integer) b).intValue()], "");
                return la.compareToIgnoreCase(lb);
            }
        });
        String[] l = new String[n];
        String[] v = new String[n];
        if (first == 1) {
            l[0] = _labels[0];
            v[0] = _values[0];
        }
        for (int i = 0; i < idx.size(); i++) {
            int k = ((Integer) idx.get(i)).intValue();
            l[first + i] = _labels[k];
            v[first + i] = _values[k];
        }
        return new String[][] { l, v };
    }

    public String toString() {
        String[][] options = sortedOptions();
        // The message replaces the whole select, so no field is posted; with the message turned
        // off an empty select is rendered instead.
        if (options[1].length == 0 && _displayNoOptionsMessage) {
            return StringUtils.escapeForHTML(StringUtils.checkString(_emptyMsg, ""));
        }
        StringBuffer sb = new StringBuffer();
        sb.append("<select name=\"").append(StringUtils.escapeForHTML(getName())).append("\"");
        if (_style == STYLE_MULTIPLE) sb.append(" multiple");
        // A list style always gets a size, and a drop-down gets one only when size exceeds 1; e.g.
        // STYLE_LIST with size 1 writes size="1".
        if (_style == STYLE_LIST || _style == STYLE_MULTIPLE || _size > 1) sb.append(" size=\"").append(_size).append("\"");
        sb.append(getIdAttribute());
        // An explicit width replaces the inherited style attribute rather than adding to it.
        if (_width != null) {
            sb.append(" style=\"width:").append(_width).append("\"");
        } else {
            sb.append(getStyleAttribute());
        }
        if (_title != null) sb.append(" title=\"").append(StringUtils.escapeForHTML(_title)).append("\"");
        if (_disabled) sb.append(" disabled");
        if (_js != null) sb.append(" ").append(_js);
        WebWidgetRenderer.renderJSEventHandlers(sb, getMappedHandlers());
        sb.append(getHelpTextJS()).append(">\n");
        for (int i = 0; i < options[1].length; i++) {
            // A null option value is written as empty text, while the selection test below still
            // uses the raw value.
            String value = StringUtils.checkString(options[1][i], "");
            sb.append("<option value=\"").append(StringUtils.escapeForHTML(value)).append("\"");
            if (_selected.contains(options[1][i])) sb.append(" selected");
            sb.append(">").append(StringUtils.escapeForHTML(StringUtils.checkString(options[0][i], ""))).append("</option>\n");
        }
        sb.append("</select>");
        return sb.toString();
    }
}
