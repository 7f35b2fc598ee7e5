package austin.context.common;

import austin.context.AustinContext;
import austin.context.interfaces.IManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Values kept for the user's session (a context lives as long as its session), and a short-term
 * cache whose entries are forgotten a minute after they were put.
 */
public class SessionContext implements IManager {

    static final long SHORT_TERM_MILLIS = 60 * 1000;

    private Map m_session = new HashMap();
    /** key -> {value, time put (Long)} **/
    private Map m_shortTerm = new HashMap();

    public void initContext(AustinContext ctx) {
    }

    public void saveIntoSession(String key, Object value) {
        m_session.put(key, value);
    }

    public Object getFromSession(String key) {
        return m_session.get(key);
    }

    /** forgets every session value whose key contains the fragment **/
    public void flushSessionCacheByType(String fragment) {
        for (Iterator it = m_session.keySet().iterator(); it.hasNext();) {
            if (((String) it.next()).indexOf(fragment) >= 0) {
                it.remove();
            }
        }
        for (Iterator it = m_shortTerm.keySet().iterator(); it.hasNext();) {
            if (((String) it.next()).indexOf(fragment) >= 0) {
                it.remove();
            }
        }
    }

    public void putInShortTermCache(String key, Object value) {
        m_shortTerm.put(key, new Object[] { value, Long.valueOf(System.currentTimeMillis()) });
    }

    public Object getFromShortTermCache(String key) {
        Object[] e = (Object[]) m_shortTerm.get(key);
        if (e == null) {
            return null;
        }
        if (System.currentTimeMillis() - ((Long) e[1]).longValue() > SHORT_TERM_MILLIS) {
            m_shortTerm.remove(key);
            return null;
        }
        return e[0];
    }
}
