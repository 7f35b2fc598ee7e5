/*
 * Keeps ordered names, each with a list of text values, and converts them to and from a
 * URL-query-like flat string. Setters and adders fill an insertion-ordered map of name to
 * ArrayList; flatten() walks that map in order, URL-encoding the holder, names and values. The
 * static unflatten() splits the string on '?' and '&' and decodes the pieces back into the same
 * kind of map. Encoding turns '?', '&' and '=' into %-escapes, so those characters inside the text
 * survive a round trip of flatten(true) and unflatten.
 */
package austin.util.common;

import austin.error.AustinException;
import austin.util.interfaces.IAttributes;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Named lists of text values with a flat form that is stored in one database column. The flat form
 * reads like a URL query: "holder?name=value&name=value2&empty", names and values URL-encoded
 * (UTF-8), a name without '=' having no values, and "holder?" only when a holder is set.
 */
public class Attributes implements IAttributes {

    private static final String ENCODING = "UTF-8";

    /**
     * Insertion order fixes the order of names in the flat string; each value is an ArrayList of
     * Strings.
     */
    private final LinkedHashMap m_values = new LinkedHashMap();
    /**
     * Null leaves the holder and its '?' out of the flat form.
     */
    private String m_holder = null;

    public String getValue(String name) {
        // An absent name and a name with an empty list both give null.
        ArrayList values = getValues(name);
        return null == values || values.isEmpty() ? null : (String) values.get(0);
    }

    public ArrayList getValues(String name) {
        return (ArrayList) m_values.get(name);
    }

    public void setValue(String name, String value) {
        // Replaces earlier values; a new name goes to the end of the order, while an existing name
        // keeps its place because LinkedHashMap keeps the first insertion position.
        ArrayList values = new ArrayList();
        values.add(value);
        m_values.put(name, values);
    }

    public void setValues(String name, ArrayList values) {
        // Copies the list, so later changes to the caller's list do not reach these attributes.
        m_values.put(name, new ArrayList(values));
    }

    public void addToValues(String name, Object value) {
        ArrayList values = getValues(name);
        if (null == values) {
            m_values.put(name, values = new ArrayList());
        }
        // Values are stored as their String.valueOf text, so null becomes "null".
        values.add(String.valueOf(value));
    }

    public Object deleteAttribute(String name) {
        return m_values.remove(name);
    }

    public void deleteValue(String name, String value) {
        ArrayList values = getValues(name);
        if (null != values) {
            // Removes only the first equal value; a name left without values stays and is written
            // only by flatten(true).
            values.remove(value);
        }
    }

    public Set getAllNames() {
        // The map's live key view: removing a name through it removes its values too.
        return m_values.keySet();
    }

    public HashMap getAll() {
        // Shallow copy: the value lists are the objects held here, so changing one changes these
        // attributes.
        return new HashMap(m_values);
    }

    public void setAll(HashMap map) {
        for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            String name = String.valueOf(e.getKey());
            // A List value becomes several values, each as its text; anything else, null included,
            // becomes one value.
            if (e.getValue() instanceof List) {
                ArrayList values = new ArrayList();
                for (Iterator v = ((List) e.getValue()).iterator(); v.hasNext();) {
                    values.add(String.valueOf(v.next()));
                }
                m_values.put(name, values);
            } else {
                setValue(name, String.valueOf(e.getValue()));
            }
        }
    }

    public void setHolder(String holder) {
        m_holder = holder;
    }

    public String flatten() {
        return flatten(false);
    }

    public String flatten(boolean keepEmpty) {
        StringBuffer sb = new StringBuffer();
        if (null != m_holder) {
            // URLEncoder turns '?' into %3F, so the first raw '?' of the flat string ends the
            // holder.
            sb.append(encode(m_holder)).append('?');
        }
        // first avoids a leading '&'; e.g. holder "doc 1", a=[x, y], b=[] gives "doc+1?a=x&a=y",
        // and with keepEmpty "doc+1?a=x&a=y&b".
        boolean first = true;
        for (Iterator it = m_values.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            ArrayList values = (ArrayList) e.getValue();
            if (values.isEmpty()) {
                if (keepEmpty) {
                    sb.append(first ? "" : "&").append(encode((String) e.getKey()));
                    first = false;
                }
                continue;
            }
            for (int i = 0; i < values.size(); i++) {
                sb.append(first ? "" : "&").append(encode((String) e.getKey())).append('=').append(encode((String) values.get(i)));
                first = false;
            }
        }
        return sb.toString();
    }

    /** The attributes of a flat string made by flatten; null or "" gives none. */
    public static Attributes unflatten(String flat) {
        Attributes a = new Attributes();
        if (null == flat || flat.length() == 0) {
            return a;
        }
        int q = flat.indexOf('?');
        if (q >= 0) {
            a.m_holder = decode(flat.substring(0, q));
            flat = flat.substring(q + 1);
        }
        // Empty pieces, as in "a=1&&b=2", are skipped below.
        String[] parts = flat.split("&");
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].length() == 0) {
                continue;
            }
            int eq = parts[i].indexOf('=');
            if (eq < 0) {
                String name = decode(parts[i]);
                // A bare name creates an empty list only when the name has no values yet, so
                // "a=1&a" keeps a=[1].
                if (null == a.getValues(name)) {
                    a.m_values.put(name, new ArrayList());
                }
            } else {
                // Repeated names collect their values in order, e.g. "a=x&a=y" gives a=[x, y].
                a.addToValues(decode(parts[i].substring(0, eq)), decode(parts[i].substring(eq + 1)));
            }
        }
        return a;
    }

    private static String encode(String s) {
        try {
            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to run.
            return URLEncoder.encode(s, ENCODING);
        } catch (UnsupportedEncodingException e) {
            throw new AustinException(e);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, ENCODING);
        } catch (UnsupportedEncodingException e) {
            throw new AustinException(e);
        }
    }

    public String toString() {
        // Keeps names without values, unlike flatten().
        return flatten(true);
    }
}
