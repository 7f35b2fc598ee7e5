package austin.web.webobjects.controls;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Base of the web controls: named properties (a control's own ones come first, then these), the
 * CSS style of the element, the id of the element when it is reached by id instead of through
 * its form, and whether it is enabled.
 */
public abstract class Ctrl {

    public final static String PROPERTY_STYLE = "style";
    public final static String PROPERTY_UNIQUE_ID = "uniqueid";
    public final static String PROPERTY_ENABLED = "enabled";

    private static final String[] PROPERTY_STRINGS = { PROPERTY_STYLE, PROPERTY_UNIQUE_ID, PROPERTY_ENABLED };

    private static final Set PROPERTY_SET = initPropertySet(PROPERTY_STRINGS);

    private HashMap _style;
    private String _uniqueId;
    private boolean _enabled = true;

    /** The set of the given property names. */
    public static Set initPropertySet(String[] names) {
        return new HashSet(Arrays.asList(names));
    }

    public boolean hasProperty(String property) {
        return PROPERTY_SET.contains(property);
    }

    public Object getProperty(String property) {
        if (PROPERTY_STYLE.equals(property)) return _style;
        if (PROPERTY_UNIQUE_ID.equals(property)) return _uniqueId;
        if (PROPERTY_ENABLED.equals(property)) return Boolean.valueOf(_enabled);
        return null;
    }

    public void setProperty(String property, Object value) {
        if (PROPERTY_STYLE.equals(property)) {
            setStyle((HashMap) value);
        } else if (PROPERTY_UNIQUE_ID.equals(property)) {
            setUniqueId(value == null ? null : value.toString());
        } else if (PROPERTY_ENABLED.equals(property)) {
            setEnabled(value == null || Boolean.valueOf(value.toString()).booleanValue());
        }
    }

    /** CSS properties of the element, name to value. */
    public void setStyle(HashMap style) {
        _style = style;
    }

    /**
     * The style attribute (with a leading blank), e.g. " style='width:20px;'", or "" with no
     * style.
     */
    public String getStyleAttribute() {
        if (_style == null || _style.isEmpty()) return "";
        StringBuffer sb = new StringBuffer(" style='");
        for (Iterator it = new TreeMap(_style).entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            sb.append(e.getKey()).append(':').append(e.getValue()).append(';');
        }
        return sb.append("'").toString();
    }

    public String getUniqueId() {
        return _uniqueId;
    }

    public void setUniqueId(String id) {
        _uniqueId = id;
    }

    /** The id attribute (with a leading blank), or "" without a unique id. */
    public String getIdAttribute() {
        return _uniqueId == null ? "" : " id='" + _uniqueId + "'";
    }

    public boolean isEnabled() {
        return _enabled;
    }

    public void setEnabled(boolean enabled) {
        _enabled = enabled;
    }
}
