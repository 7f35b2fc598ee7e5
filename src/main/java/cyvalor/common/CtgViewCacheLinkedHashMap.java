/*
 * Provides an LRU cache for a session cache manager. Its capacity is read once, at class load,
 * from the max_ctgviews_in_cache configuration setting, falling back to 5.
 */
package cyvalor.common;

import austin.logger.Logger;
import austin.util.Configuration;

import cyvalor.interfaces.ISessionCacheMgr;

public class CtgViewCacheLinkedHashMap extends MonitoredCacheLRU
{
	private static final int DEFAULT_MAX_CACHE_SIZE = 5;
	private static final String CTGVIEW_CACHE_SIZE_PROPERTY = "max_ctgviews_in_cache";
	private static Logger m_logger = Logger.getLogger(CtgViewCacheLinkedHashMap.class.getName());
	private static final int m_ctgviewCacheSize;
	
	static
	{
		int ctgViewCacheSize = DEFAULT_MAX_CACHE_SIZE;
		// The default is passed in as a string, so a missing property parses to 5.
		String stcCacheSizeStr = Configuration.getValue(CTGVIEW_CACHE_SIZE_PROPERTY, "" + DEFAULT_MAX_CACHE_SIZE);
		try
		{
			ctgViewCacheSize = Integer.parseInt(stcCacheSizeStr);
		}
		catch (NumberFormatException nfe)
		{
			m_logger.error("Illegal value for " + CTGVIEW_CACHE_SIZE_PROPERTY + ": " + stcCacheSizeStr + ". Setting " + CTGVIEW_CACHE_SIZE_PROPERTY + " to default value of " + DEFAULT_MAX_CACHE_SIZE, nfe);
		}
		finally
		{
			// Assigning in finally sets the blank final exactly once on both the parsed and the
			// fallback path.
			m_ctgviewCacheSize = ctgViewCacheSize;
		}
	}	
    	
	public CtgViewCacheLinkedHashMap(ISessionCacheMgr parent)
	{
		super(parent, m_ctgviewCacheSize);
	}	
}
