package austin.web.webobjects;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Helpers for writing controls: the event attributes of a control's handlers and value formats.
 */
public class WebWidgetRenderer {

    /**
     * The event names, by the index the controls file their handlers under.
     */
    public static final String[] EVENT_NAMES =
        { "onchange", "onclick", "ondblclick", "onblur", "onfocus", "onkeypress", "onpaste" };

    public static String getEventName(int index) {
        return (index >= 0 && index < EVENT_NAMES.length) ? EVENT_NAMES[index] : null;
    }

    /**
     * Appends one attribute per event, e.g. onchange="a();b();", from a map of decimal index
     * strings to lists of handlers.
     */
    public static void renderJSEventHandlers(StringBuffer sb, Map mappedHandlers) {
        if (mappedHandlers == null) return;
        Map sorted = new TreeMap(mappedHandlers);
        for (Iterator it = sorted.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            String event;
            try {
                event = getEventName(Integer.parseInt((String) e.getKey()));
            } catch (NumberFormatException ex) {
                event = null;
            }
            List handlers = (List) e.getValue();
            if (event == null || handlers == null || handlers.isEmpty()) continue;
            StringBuffer code = new StringBuffer();
            for (Iterator h = handlers.iterator(); h.hasNext();) {
                Object handler = h.next();
                if (handler instanceof JSEventHandler) {
                    ((JSEventHandler) handler).render(code);
                } else {
                    code.append(handler);
                }
                code.append(";");
            }
            sb.append(" ").append(event).append("=\"").append(escapeAttribute(code.toString())).append("\"");
        }
    }

    /** Double quotes become &quot; so the code fits a double-quoted attribute. */
    public static String escapeAttribute(String s) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"') b.append("&quot;");
            else b.append(c);
        }
        return b.toString();
    }

    /**
     * The whole number that s holds, without grouping, e.g. "3.0" gives "3"; "" when s is not
     * a number.
     */
    public static String formatAsInteger(String s) {
        if (s == null) return "";
        try {
            return new DecimalFormat("0").format(Math.round(Double.parseDouble(s.trim())));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
