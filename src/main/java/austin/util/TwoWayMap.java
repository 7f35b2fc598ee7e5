package austin.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A map that can also be read backwards: reverseGet gives every key that maps to a value.
 */
public class TwoWayMap extends HashMap {

    private final HashMap m_reverse = new HashMap();

    public Object put(Object key, Object value) {
        Object old = super.put(key, value);
        if (null != old) {
            ArrayList keys = (ArrayList) m_reverse.get(old);
            keys.remove(key);
            if (keys.isEmpty()) {
                m_reverse.remove(old);
            }
        }
        ArrayList keys = (ArrayList) m_reverse.get(value);
        if (null == keys) {
            m_reverse.put(value, keys = new ArrayList());
        }
        keys.add(key);
        return old;
    }

    public Object remove(Object key) {
        Object old = super.remove(key);
        if (null != old) {
            ArrayList keys = (ArrayList) m_reverse.get(old);
            keys.remove(key);
            if (keys.isEmpty()) {
                m_reverse.remove(old);
            }
        }
        return old;
    }

    public void putAll(Map map) {
        for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            put(entry.getKey(), entry.getValue());
        }
    }

    public void clear() {
        super.clear();
        m_reverse.clear();
    }

    /** The keys mapping to value, in the order they were put; null when none. */
    public Object[] reverseGet(Object value) {
        ArrayList keys = (ArrayList) m_reverse.get(value);
        return null == keys ? null : keys.toArray();
    }
}
