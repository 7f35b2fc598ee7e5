package cyvalor.interfaces;

import austin.error.AustinException;

/**
 * A cache of objects with its statistics.
 */
public interface ICache {

    public int getCachedObjectCount();

    public int getCacheSize();

    public ICacheable[] getCachedObjects() throws AustinException;

    public void flushCache();

    public long getCacheHits();

    public long getCacheRequests();
}
