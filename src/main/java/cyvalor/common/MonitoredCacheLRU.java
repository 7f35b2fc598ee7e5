/*
 * Wraps an LRU map so that values entering or leaving it are reported to MemoryMonitor under the
 * session cache manager given at construction. put, putAll, remove, clear and removeEldestEntry
 * call the private record helpers, which forward to MemoryMonitor. finalize unregisters the
 * manager once the map is collected, and main drives two small caches to print the recorded usage.
 */
package cyvalor.common;

import austin.logger.Logger;
import austin.util.Debug;
import austin.util.lru.LinkedHashMapLRU;

import java.util.Iterator;
import java.util.Map;

import cyvalor.interfaces.ISessionCacheMgr;

import ixvitor.common.MemoryMonitor;

public class MonitoredCacheLRU extends LinkedHashMapLRU
{
	private static Logger m_logger = Logger.getLogger(MonitoredCacheLRU.class.getName());
	/**
	 * Entry limit checked by removeEldestEntry; an eviction is reported only once size goes above
	 * it.
	 */
	private int m_lruCacheSize;
	/**
	 * Manager object passed to every MemoryMonitor call from this map; it stays null when the
	 * no-argument constructor is used.
	 */
	private ISessionCacheMgr m_sessionCacheMgr;
	
	/**
	 * Leaves the size limit at 0 and the manager null.
	 */
	protected MonitoredCacheLRU()
	{}
	
	public MonitoredCacheLRU(ISessionCacheMgr sessionCacheMgr, int lruCacheSize)
	{
		super(lruCacheSize, 0.75f, true);
		m_lruCacheSize = lruCacheSize;
		m_sessionCacheMgr = sessionCacheMgr;
	}	
	
	public Object put(Object key, Object value)
	{
		// Every put is reported as an insert; a value it replaces is reported as removed.
		recordInsert(value);
		Object oldValue = super.put(key, value);
		if(oldValue != null)
			recordRemove(oldValue);
		return oldValue;
	}
	
	public void putAll(Map map)
	{
		for(Iterator iter = map.entrySet().iterator(); iter.hasNext();)
		{
			Map.Entry entry = (Map.Entry) iter.next();	
			recordInsert(entry.getValue());
		}
		super.putAll(map);
	}
	
	public Object remove(Object key)
	{
		// Reads the value before removing it so the monitor learns which value left; an absent
		// key, or one mapped to null, records nothing.
		Object obj = get(key);
		if(obj != null)
			recordRemove(obj);
			
		return super.remove(key);
	}
	
	public void clear()
	{
		recordClear();
		super.clear();
	}
	
	public void finalize()
	{
		try
		{
			//Used to remove it for the GC'd object 
			MemoryMonitor.removeCacheMgr(m_sessionCacheMgr);
		}
		catch(Throwable t)
		{
			m_logger.fatal("Could not record the removal of "+m_sessionCacheMgr);
		}		
	}
	
	/**
	 * With a limit of 3, a fourth distinct key makes size() 4, so the eldest value is reported
	 * removed and true is returned to request its eviction.
	 */
	protected boolean removeEldestEntry(Map.Entry eldest)
	{
		if(size() > m_lruCacheSize)
		{
			recordRemove(eldest.getValue());
			return true;			
		}
		else
			return false;
	}
	
	/**
	 * Applies the same size check for a caller that holds the value itself rather than a map
	 * entry.
	 */
	protected boolean removeEldestEntry(Object obj)
	{
		if(size() > m_lruCacheSize)
		{
			recordRemove(obj);
			return true;
		}
		else
			return false;
	}
	
	private void recordClear()
	{
		try
		{
			MemoryMonitor.recordCacheClear(m_sessionCacheMgr);
		}
		catch(Throwable t)
		{
			m_logger.error("Could not record insert",t);
		}		
	}
	
	/**
	 * Monitor failures are logged and swallowed here and in the other record helpers, so a failing
	 * MemoryMonitor does not stop a cache operation.
	 */
	private void recordInsert(Object valueObj)
	{
		try
		{
			MemoryMonitor.recordCacheInsert(m_sessionCacheMgr, valueObj);
		}
		catch(Throwable t)
		{
			m_logger.error("Could not record insert",t);
		}		
	}
	
	private void recordRemove(Object valueObj)
	{
		try
		{
			MemoryMonitor.recordCacheRemove(m_sessionCacheMgr, valueObj);
		}
		catch(Throwable t)
		{
			m_logger.error("Could not record insert",t);
		}		
	}
	
	public static void main(String[] args) throws Exception
	{
		Map lkpSessionCache = new MonitoredCacheLRU(new ISessionCacheMgr() {
				public String getSessionCacheKey() { return "LkpMgr";}
			}, 3);	

		Map ctgSessionCache = new MonitoredCacheLRU(new ISessionCacheMgr() {
				public String getSessionCacheKey() { return "CtgViewMgr";}
			}, 3);	
			
		lkpSessionCache.put("1", "One");
		lkpSessionCache.put("2", "Two");
		lkpSessionCache.put("3", "Three");
		
		ctgSessionCache.put("1", "e");
		ctgSessionCache.put("2", "f");
		ctgSessionCache.put("3", "g");
		
		System.out.println(" 1 [MonitoredCacheLRU.java] MemoryMonitor.getCacheUsageForLogs() -> "+Debug.toStr(MemoryMonitor.getCacheUsageForLogs()));
		
		// These puts push the first cache past its limit of 3, exercising eviction reporting ahead
		// of the remove and clear calls.
		lkpSessionCache.put("11", "One1");
		lkpSessionCache.put("21", "Two1");
		lkpSessionCache.put("31", "Three1");
		lkpSessionCache.remove("11");
		lkpSessionCache.clear();
		
		ctgSessionCache.put("11", "e1");
		ctgSessionCache.put("21", "f1");
		ctgSessionCache.put("31", "g1");
		ctgSessionCache.remove("31");
		
		// Dropping the only reference and calling gc repeatedly gives finalize a chance to
		// unregister the second cache before usage is printed again.
		ctgSessionCache = null;
		System.gc();		
		System.gc();		
		System.gc();		
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.out.println(" 1 [MonitoredCacheLRU.java] MemoryMonitor.getCacheUsageForLogs() -> "+Debug.toStr(MemoryMonitor.getCacheUsageForLogs()));	
		System.exit(1);	
	}
}
