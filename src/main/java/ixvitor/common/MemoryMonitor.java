package ixvitor.common;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import cyvalor.interfaces.ISessionCacheMgr;

/**
 * Counts the objects that the session caches hold, per cache manager, for the logs. The caches
 * (MonitoredCacheLRU) report each insert, removal and clear; a manager's record goes when it is
 * removed or collected.
 */
public class MemoryMonitor {

    /** cache manager to the number of objects its cache holds */
    private static Map s_counts = new WeakHashMap();

    public static synchronized void recordCacheInsert(ISessionCacheMgr mgr, Object value) {
        if (mgr == null)
            return;
        Integer n = (Integer)s_counts.get(mgr);
        s_counts.put(mgr, new Integer(n == null ? 1 : n.intValue() + 1));
    }

    public static synchronized void recordCacheRemove(ISessionCacheMgr mgr, Object value) {
        if (mgr == null)
            return;
        Integer n = (Integer)s_counts.get(mgr);
        if (n != null)
            s_counts.put(mgr, new Integer(Math.max(0, n.intValue() - 1)));
    }

    public static synchronized void recordCacheClear(ISessionCacheMgr mgr) {
        if (mgr != null && s_counts.containsKey(mgr))
            s_counts.put(mgr, new Integer(0));
    }

    public static synchronized void removeCacheMgr(ISessionCacheMgr mgr) {
        if (mgr != null)
            s_counts.remove(mgr);
    }

    /**
     * Cache key (ISessionCacheMgr.getSessionCacheKey) to the total number of objects held under it.
     */
    public static synchronized Map getCacheUsageForLogs() {
        HashMap usage = new HashMap();
        for (Iterator it = s_counts.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry)it.next();
            String key = ((ISessionCacheMgr)e.getKey()).getSessionCacheKey();
            Integer n = (Integer)usage.get(key);
            usage.put(key, new Integer((n == null ? 0 : n.intValue()) + ((Integer)e.getValue()).intValue()));
        }
        return usage;
    }
}
