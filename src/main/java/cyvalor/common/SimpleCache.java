package cyvalor.common;

import austin.error.AustinException;

import cyvalor.interfaces.ICache;
import cyvalor.interfaces.ICacheable;

/*
   Simple Cache object
*/

public class SimpleCache implements ICache {

  /**
   * The counters are ints, widened to long by their getters. flushCache resets them.
   */
  private   int                        m_lHits         = 0;
  private   int                        m_lRequests     = 0;
  private   int                        m_iInitialSize  = 0;
  protected CacheLinkedHashMap         m_hmCache;

  /**
   *  Constructor
   *  @param initialSize is the Initial size of the Hash Map
   */
  public SimpleCache(int initialSize) {
    m_iInitialSize = initialSize;
    // The map is created only by flushCache, so the constructor must call it.
    flushCache();
  }

  /**
   *  Get object from cache
   *  @param cachekey cache key
   */
  public Object get(Object cachekey)  { 
     // A key stored with a null value counts as a miss. Only get updates the statistics; put does
     // not.
     Object obj    = m_hmCache.get(cachekey);
     m_lRequests += 1; 
     if( null != obj ) {
       m_lHits     += 1;
     } 
     return obj;
  }

  /**
   *  Put's cached object into map
   *
   * @param cachekey key to be used
   * @param cacheobj  object to be put into map
   * @return previous object stored under the key
   */
  public Object put(Object cachekey, Object cacheobj) { 
    return m_hmCache.put(cachekey, cacheobj);
  }

  /**
   *  Returns number of cached objects map
   *
   * @return number of cached objects map
   */
  public int getCachedObjectCount() {
    return m_hmCache.size();
  }

  /**      
   * Returns the initial size of the cache
   *
   * @return initial cache size
   */
  public int getCacheSize() {
    // This is the size requested at construction, not the current count.
    return m_iInitialSize;
  }

  /**
   *  Not supported by this cache.
   *
   * @return always null
   */
  public ICacheable[] getCachedObjects() throws AustinException {
    ICacheable cachedObjects[] = null;   
    
    return cachedObjects;
  }

  /**
   *  Flush cache
   */
  public void flushCache() {
    // The map is replaced rather than cleared, and the statistics restart. For example, 3 hits out
    // of 4 requests before a flush become 0 of 0 after it.
    m_hmCache     = new CacheLinkedHashMap(m_iInitialSize);
    m_lHits       = 0;
    m_lRequests   = 0;
  }

  /**
   *  Get the number of cache hits so far
   *
   * @return  number of cache hits
   */
  public long getCacheHits() {
    return m_lHits;
  }

  /**
   *  Get the number of cache requests so far
   *
   * @return  number of cache requests
   */
  public long getCacheRequests() {
    return m_lRequests;
  }

}
