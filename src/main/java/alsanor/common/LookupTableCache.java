package alsanor.common;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.Configuration;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ILookupTable;

import cyvalor.common.CacheLinkedHashMap;
import cyvalor.interfaces.ICache;
import cyvalor.interfaces.ICacheable;

/**
 * The cache of ILookupTables.  The get() method will return the lookup table for
 * a specified (catalog id, version id).
 * The request and hit counters are updated under the cache's lock.
 */
public class LookupTableCache implements ICache
{
   //
   // Class properties
   //
   private static Logger m_logger = Logger.getLogger(LookupTableCache.class.getName());
   private static final int DEFAULT_CACHE_SIZE = 50;
   private static final String CACHE_SIZE_PROPERTY = "max_lookups_in_cache";
   private static LookupTableCache inst = null;

   /**
    * Reads the size limit once, at class load. A negative or unparsable value falls back to 50,
    * while zero is accepted as given.
    */
   static
   {
      String cacheSize = null;
      int cs = DEFAULT_CACHE_SIZE;
      try
      {
         cacheSize = Configuration.getValue(CACHE_SIZE_PROPERTY,
               new Integer(DEFAULT_CACHE_SIZE).toString());
         cs = Integer.parseInt(cacheSize);
         if (cs < 0)
         {
            m_logger.error("Illegal value for " + CACHE_SIZE_PROPERTY + ": "
                  + cacheSize + ". Setting " + CACHE_SIZE_PROPERTY
                  + " to default value of " + DEFAULT_CACHE_SIZE);
            cs = DEFAULT_CACHE_SIZE;
         }
      }
      catch (NumberFormatException nfe)
      {
         m_logger.error("Illegal value for " + CACHE_SIZE_PROPERTY + ": "
               + cacheSize + ". Setting " + CACHE_SIZE_PROPERTY
               + " to default value of " + DEFAULT_CACHE_SIZE, nfe);
         cs = DEFAULT_CACHE_SIZE;
      }
      inst = new LookupTableCache(cs);
   }

   public static LookupTableCache getInstance()
   {
      return inst;
   }

   /**
    * Create a LookupTableCache with no initial cache entries
    */
   private LookupTableCache(int size)
   {
      super();
      m_cache = Collections.synchronizedMap(new CacheLinkedHashMap(size));
      m_size = size;
   }

   /**
    * Return the lookup table for the given parameters.
    *
    * @param ctgId The catalog id of the lookup table
    * @param ver The version of the LookupTable that is wanted. CatalogMgr.LATEST_VERSION for the modifiable version
    * @throws AustinException
    */
   public ILookupTable get(AustinContext ctx, int ctgId, int ver)
         throws AustinException
   {
      // Counters are guarded by this object's lock, not by the map's lock, so that flushCache can
      // reset them together.
      synchronized (this)
      {
         m_requests++;
      }
      boolean hit = true;
      ILookupTable val = null;
      Key k = new Key(ctgId, ver);
      // Each get and put on the synchronized map is atomic, but the lookup, load and put together
      // are not. Two callers missing the same key may both load, and the later put replaces the
      // earlier entry.
      val = (ILookupTable) m_cache.get(k);
      if (val == null)
      {
         //
         // At this point, we know that the value is not in the cache.
         // Load the reference manually
         //
         val = loadTable(ctx, ctgId, ver);
         if (val == null)
            return null;
         //
         // Put the value in the Cache.
         //
         m_cache.put(k, val);
         hit = false;
      }
      else if (ver == CatalogMgr.LATEST_VERSION)
      {
         long ts = val.getLastUpdate();
         long tsdb = MutableLookupTable.getLkpTimestamp(ctx, ctgId);
         if (tsdb != ts)
         {
            //reload since the lkp has been modified
            val = loadTable(ctx, ctgId, ver);
            m_cache.put(k, val);
            hit = false;
         }
      }
      if (hit)
      {
         synchronized (this)
         {
            m_hits++;
         }
      }
      return val;
   }

   /**
    * Builds the table from the catalog at exactly the requested version.
    */
   private static ILookupTable loadTable(AustinContext ctx, int ctgId, int ver)
         throws AustinException
   {
      ICatalog ctg = ctx.getCatalogMgr().getCatalogByIdVersion(ctgId, ver);
      // no catalog of that id: no table (LkpMgr.getById answers null)
      if (ctg == null)
         return null;
      ILookupTable lkp = new LookupTable(ctx, ctg);
      return lkp;
   }

   public int getCachedObjectCount()
   {
      return m_cache.size();
   }

   public int getCacheSize()
   {
      return m_size;
   }

   public ICacheable[] getCachedObjects() throws AustinException
   {
      // Iterating a view of a synchronized map needs the map's own lock, or a concurrent put or
      // clear can break the iteration.
      synchronized (m_cache)
      {
         ICacheable a[] = new ICacheable[m_cache.size()];
         int i = 0;
         Iterator it = m_cache.values().iterator();
         while (it.hasNext())
         {
            a[i++] = ((ICacheable) it.next());
         }
         return a;
      }
   }

   public synchronized void flushCache()
   {
      m_cache.clear();
      m_hits = 0;
      m_requests = 0;
   }

   public synchronized long getCacheHits()
   {
      return m_hits;
   }

   public synchronized long getCacheRequests()
   {
      return m_requests;
   }

   private Map m_cache;

   private long m_requests;

   private long m_hits;

   private int m_size;

   //
   //
   // Private class
   //
   //
   private static class Key
   {
      public final int objId;

      public final int verId;

      public Key(int objId, int verId)
      {
         this.objId = objId;
         this.verId = verId;
      }

      public int hashCode()
      {
         // Spreads entries by putting objId in the high bits and the low 16 bits of verId in the
         // low bits, e.g. (3, 2) gives 3 << 16 | 2 = 196610. Versions that share their low 16 bits
         // share a hash, but equals still compares both full ids.
         return (objId << 16) | (verId & 0xffff);
      }

      public boolean equals(Object oj)
      {
         Key k2 = (Key) oj;
         return k2.objId == objId && k2.verId == verId;
      }
   }
}
