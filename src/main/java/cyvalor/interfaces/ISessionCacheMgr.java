package cyvalor.interfaces;

/**
 * A manager that keeps a cache in the user's session; the key names the cache in reports.
 */
public interface ISessionCacheMgr {

    public String getSessionCacheKey();
}
