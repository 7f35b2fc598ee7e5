package cyvalor.common;

import austin.util.lru.LinkedHashMapLRU;

import java.util.Map;

/**
 * Extension of LinkedHashMapLRU that implements removeEldestEntry() to keep the size of the
 * Map below a certain limit.
 * 
 */
public class CacheLinkedHashMap extends LinkedHashMapLRU {
    private final int m_cacheSize;

    public int getCacheSize() {
        return m_cacheSize;
    }
	
	public CacheLinkedHashMap(int cacheSize) {
		super(cacheSize, 0.75f, true);
        m_cacheSize = cacheSize;
	}

	/**
	 * Return true if the size of the map has exceeded the limit passed into the constructor for this map,
	 * causing the least recently-accessed entry to be removed.  Otherwise return false.
	 */
	protected boolean removeEldestEntry(Map.Entry eldest) {
		// With a limit of 100 this first returns true when the size reaches 101.
		return size() > m_cacheSize; // remove eldest entry only when this cache's limit has been exceeded
	}
	
	/**
	 * Applies the same size limit for the overload that takes only a key.
	 */
	protected boolean removeEldestEntry(Object k) {
		return size() > m_cacheSize; // remove eldest entry only when this cache's limit has been exceeded
	}   
}
