/*
 * Keeps one shared, in-process map from attribute group id strings to entries listing each group's
 * spec and node pairs and node names, filled from the catalog database on demand. The public
 * lookups all split a comma-separated id string and go through fetchAttrGroup, which serves live
 * entries from the map and loads expired or absent ids in a single query. Map, hit and request
 * counters are static, and the instance from getInstance is the one other callers reach. Entries
 * report CatalogMgr.LATEST_VERSION, matching the versions the load query reads.
 */
package cyvalor.common;

import austin.context.AustinContext;
import austin.db.AbstractRsProcessor;
import austin.db.IQuery;
import austin.db.Query;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.Configuration;
import austin.util.DelimitedStringTools;
import austin.util.StringUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import alsanor.common.CatalogMgr;

import cyvalor.interfaces.ICache;
import cyvalor.interfaces.ICacheable;

/*
 * This class provides an in-memory cache of attribute groups for performance
 *  improvement. Cached entries expire after a configurable timeout and are
 *  then reloaded from the database.
 */

public class AttrGroupCache implements ICache {

  /**
   * Hit and request counters are raised in getEntry and zeroed only by flushCache.
   */
  private static int m_lHits = 0;
  private static int m_lRequests = 0;
  private static int m_iInitialSize = 0;
  protected static Map m_hmCache;

  // Max time in minutes in between attempts to refresh a cache object
  // NOTE - This is the default now if the austin.properties value is not found
  
  static final String	 max_attrgroup_timeout =
   Configuration.getValue("max_attrgroup_timeout", "10" );

  /**
   * Minutes converted to milliseconds: with the default of 10 this is 1000 * 60 * 10 = 600000 ms.
   */
  static final long MAX_TIMEOUT = 1000 * 60 *
      StringUtils.checkInt(max_attrgroup_timeout, 10);

  private static Logger logger = Logger.getLogger(AttrGroupCache.class.getName());
  static {
    logger.debug("AttrGroupCache gets max_attrgroup_timeout=" + max_attrgroup_timeout +
    			 ", MAX_TIMEOUT=" + MAX_TIMEOUT);        
  }

  //
  // Cache size from configuration
  //

  static {
    // Read before the map is built, so the configured size is set when CacheLinkedHashMap is
    // constructed; if the value is null, the size stays 0.
    String temp =
        Configuration.getValue("max_attrgroups_in_cache",
        "100");
    if (temp != null) {
      m_iInitialSize = StringUtils.checkInt(temp, 100);
    }
    // The map is wrapped with Collections.synchronizedMap, so single calls are locked, but
    // iterating it still needs a lock on the map.
    m_hmCache = Collections.synchronizedMap(new CacheLinkedHashMap(m_iInitialSize));
  }

  private AttrGroupCache() {
  }

  private static AttrGroupCache _inst = new AttrGroupCache();
  public static AttrGroupCache getInstance(){
    return _inst;
  }

  /**
   * Merges the spec and node pairs of every listed group into one set, so pairs shared by groups
   * appear once; an empty or null id list yields an empty set.
   */
  public Set getSpecNodeIdSet(AustinContext ctx, String idString) {

    Set s = new HashSet();
    ArrayList arrIdString = DelimitedStringTools.delimStringToStringArrayList(
        idString, ",");

    ArrayList l = fetchAttrGroup(ctx, arrIdString);
    
    if (l != null && l.size() > 0) {
      for (int i = 0; i < l.size(); i++) {
        s.addAll(((AttrGroupCacheEntry) l.get(i)).getSpecNodeIdSet());
      }
      return s;
    }

    return s;
  }


  /**
   * Collects the name wrappers of all listed groups, sorts them by node name and returns their
   * SpecNodeIds in that order. Pairs found in more than one group are kept, since the result is a
   * list.
   */
  public List getOrderedSpecNodeIdList(AustinContext ctx, String idString) {
    ArrayList l = fetchAttrGroup(ctx, DelimitedStringTools.delimStringToStringArrayList(
        idString, ","));
    ArrayList names = new ArrayList();
    if(l != null && l.size() > 0){
      for(int i = 0; i < l.size(); i++){
        names.addAll(((AttrGroupCacheEntry)l.get(i)).getSpecNodeName());
      }
    }
    Collections.sort(names);

    ArrayList sninl = new ArrayList();
    for(Iterator it = names.iterator(); it.hasNext();){
      sninl.add(((SpecNodeName)it.next()).getSpecNodeId());
    }
    return sninl;
  }


  /**
   * Pairs a SpecNodeId with its node name so ids can be ordered by name. Nulls sort first: null
   * against "a" gives -1, and two nulls give 0. equals is not overridden, so set membership is by
   * identity.
   */
  public class SpecNodeName implements Comparable{
    private SpecNodeId specNodeId;
    private String name;
    public SpecNodeName(SpecNodeId sid, String name){
      this.specNodeId = sid;
      this.name = name;
    }
    public SpecNodeId getSpecNodeId(){
      return specNodeId;
    }
    public int compareTo(Object o){
      String thisName = name;
      String thatName = ((SpecNodeName)o).name;
      if(thisName != null && thatName != null){
        return thisName.compareTo(thatName);
      }else{
        return (thisName == null) ? ((thatName == null) ? 0 : -1) : 1;
      }
    }
  }


  /**
   * Maps each group id string to its pair set; when an id is listed twice, the later put replaces
   * the earlier one with the same entry.
   */
  public Map getSpecNodeIdHashMap(AustinContext ctx, String idString) {
    Map retMap = new HashMap();

    ArrayList l = fetchAttrGroup(ctx, DelimitedStringTools.delimStringToStringArrayList(
        idString, ","));
    
    if (l != null && l.size() > 0) {
      for (int i = 0; i < l.size(); i++) {
        AttrGroupCacheEntry entry = ((AttrGroupCacheEntry) l.get(i));
        retMap.put(entry.getId(), entry.getSpecNodeIdSet());
      }
      return retMap;
    }

    return retMap;
  }


  /**
   * Returns the map entry without checking its age and counts one request, plus one hit when
   * present; callers decide on expiry.
   */
  private AttrGroupCacheEntry getEntry(String sKey) {
    //
    // Increment the request counter, and get the entry
    //
    m_lRequests++;
    AttrGroupCacheEntry tempEntry =
        (AttrGroupCacheEntry)m_hmCache.get(sKey);

    // Return the entry if it exists
    if (tempEntry != null) {
      m_lHits++;
      return tempEntry;
    }
    return null;
  }


  /**
   * The whole method holds the instance lock, so two calls never load the same ids at once through
   * this instance. Ids are trimmed, so " 112" and "112" share one key.
   */
  public synchronized ArrayList fetchAttrGroup(AustinContext ctx, ArrayList agnIds) {
    ArrayList ret = new ArrayList();
    List selString = new ArrayList();

    if (agnIds == null || agnIds.size() <= 0) {
      return ret;
    }
    // First go through and retrieve all of the
    // cached objects.
    for (int i = 0; i < agnIds.size(); i++) {
      String nextId = ((String) agnIds.get(i)).trim();
      AttrGroupCacheEntry e = getEntry(nextId);

      // Expires the object if its in the cache
      if (e != null && (e.hasExpired() == false)) {
        logger.debug("AttrGroupCache.fetchAttrGroup, e=" +
          e.getName() + " NOT EXPIRED" + ", STACK=" +
          StringUtils.getStackTrace());
        ret.add(e);
      }
      else {
        logger.debug("AttrGroupCache.fetchAttrGroup, e=" +
          ((null == e) ?
           nextId + "=NULL CACHE ENTRY" :
           e.getName() + " CACHE ENTRY EXPIRED") + ", STACK=" +
          StringUtils.getStackTrace());
        // Remove the cached object
        removeAttrGroup(StringUtils.checkInt(nextId, -1));
        selString.add("" + nextId);
      }
    }

    // Load the missing or expired groups from the database

    if (selString != null && selString.size() > 0 ) {
      String module = "AttrGroupCache::fetchAttrGroup";
      ctx.getPerfLog().beginIteration(module);
      // Only rows whose version range spans CatalogMgr.LATEST_VERSION are read. This matches the version that
      // cache entries report.
      String query =
       "\n SELECT agn_attr_group_id, agn_spec_id, agn_node_id, nod_name \n   FROM tctg_agn_attr_group_node, tctg_nod_node \n  WHERE " +
       DelimitedStringTools.fixInStatementMaxExpression("agn_attr_group_id in", selString, false) +
       "\n" +
       "    AND agn_node_id = nod_id " + "\n" +
       "    AND agn_version_id <= " + CatalogMgr.LATEST_VERSION + "\n"
       +
       "    AND agn_next_version_id >= " + CatalogMgr.LATEST_VERSION +
       "\n" +
       "    AND nod_version_id <= " + CatalogMgr.LATEST_VERSION + "\n"
       +
       "    AND nod_next_version_id >= " + CatalogMgr.LATEST_VERSION +
       "\n" +
       "  ORDER BY nod_name";
      
      logger.debug(" [AttrGroupCache.java] query -> " + query);

      IQuery q = new Query(ctx, query, null);
      q.setErrMsg("Failed to execute fetch AGN query: " + query);

      try {
        // Rows arrive ordered by node name, and several rows can share one group id. The first row
        // for a group creates the entry, stores it and adds it to the result; later rows find it
        // and only add their pair. Each such lookup also raises the request and hit counters.
        q.execute(new AbstractRsProcessor() {
          public Object processRecord(AustinContext ctx, ResultSet rs) throws
              AustinException,
              SQLException {

            int agnId = rs.getInt(1);
            int iSpecId = rs.getInt(2);
            int iNodeId = rs.getInt(3);
            String name = rs.getString(4);

            AttrGroupCacheEntry e = getEntry("" + agnId);
            if (e == null) {
            	e =  new AttrGroupCacheEntry("" + agnId);
            	m_hmCache.put(""+agnId, e);
            	ret.add(e);
            }
            e.add(iSpecId, iNodeId, name);
            
            return null;
          }
        });
      }
      catch (Exception ex) {
          // On a failed query every id that was being loaded is dropped from the map, so the next
          // call queries them again.
          logger.error(ex);
          for (int i = 0; i < selString.size(); i++) {
            m_hmCache.remove(selString.get(i));
          }
      }
      
      ctx.getPerfLog().endIteration(module);
    }
    return ret;
  }

  /**
   * ICache implementation methods
   */

  public ICacheable[] getCachedObjects() throws AustinException {
    // Locks the wrapped map while copying, because iterating a synchronized map without holding
    // its lock is not guarded.
    synchronized (m_hmCache) {
      ICacheable[] results = new ICacheable[m_hmCache.size()];
      int i = 0;
      for (Iterator it = m_hmCache.values().iterator(); it.hasNext(); ) {
        results[i] = (ICacheable) it.next();
        i++;
      }
      return results;
    }
  }

  public int getCachedObjectCount() {
    return m_hmCache.size();
  }

  public int getCacheSize() {
    return m_iInitialSize;
  }

  /**
   * Swaps in a new map instead of clearing the old one; code still holding the old map reference
   * keeps its contents.
   */
  public void flushCache() {
    m_hmCache = Collections.synchronizedMap(new CacheLinkedHashMap(m_iInitialSize));
    m_lHits = 0;
    m_lRequests = 0;
  }

  public long getCacheHits() {
    return m_lHits;
  }

  public long getCacheRequests() {
    return m_lRequests;
  }


  public void removeAttrGroup(int id) {
    m_hmCache.remove(id + "");
  }


  /**
   * One group's pairs and node names, created when the first row for the group is read and
   * timestamped from then. Both sets are created lazily, so the getters return a fresh empty set
   * until add has been called.
   */
  public class AttrGroupCacheEntry implements ICacheable {
    private Set m_specNodeName;
    private Set m_specNodeId;
    private String m_id;
    private long m_timeStamp;

    public String getType() {
      return "Attribute Collection Cache Entry";
    }

    public String getName() {
      return "Attribute Collection :" + m_id;
    }

    public int getVersionId() {
      return CatalogMgr.LATEST_VERSION;
    }

    public int getCurrentVersion() throws AustinException {
      return CatalogMgr.LATEST_VERSION;
    }

    public boolean isLatest() {
      return true;
    }

    public AttrGroupCacheEntry(String id) {
      m_id = id;
      m_timeStamp = System.currentTimeMillis();
    }

    /**
     * An entry is expired once timestamp + MAX_TIMEOUT <= now. An entry stamped at 0 with the
     * 600000 ms default is expired at time 600000. Reporting expiry also restamps the entry to
     * now, so a second call right after returns false.
     */
    public boolean hasExpired() {
      long ts = m_timeStamp;
      long now = System.currentTimeMillis();
      
      logger.debug("AttrGroupCache.hasExpired=" + ((ts + MAX_TIMEOUT) <= now) +
     		  " for e=" + getName() + 
     		  ", timeStamp=" + ts + ", MAX_TIMEOUT=" + MAX_TIMEOUT + 
     		  ", currentTime=" + now);

      if( ts + MAX_TIMEOUT <= now) {
          m_timeStamp = now;
          return true;
      }
      else {
          return false;
      }
    }


    /**
     * Every call adds a new SpecNodeName wrapper, even for a pair already present, because the
     * wrapper compares by identity.
     */
    public void add(int specId, int nodeId, String name) {
      SpecNodeId snid = new SpecNodeId(specId, nodeId);
      if (m_specNodeId == null) {
        m_specNodeId = new HashSet();
      }
      m_specNodeId.add(snid);

      if (m_specNodeName == null) {
        m_specNodeName = new HashSet();
      }
      m_specNodeName.add(new SpecNodeName(snid, name));
    }

    public String getId(){
      return m_id;
    }

    public Set getSpecNodeIdSet() {
      if (m_specNodeId == null) {
        return new HashSet();
      }
      return m_specNodeId;
    }

    public Set getSpecNodeName() {
      if (m_specNodeName == null) {
        return new HashSet();
      }
      return m_specNodeName;
    }

  }

  /**
   * Manual driver: it logs in, requests overlapping id lists to mix cache hits and loads, removes
   * five groups so they reload, then exits with status 1.
   */
  public static void main(String[] args) {

    System.out.println(" -- 1 -- [AttrGroupCache.java]  ");
    AustinContext ctx = null;
    try {
      String logon = "acme";
      String password = "Admin";
      ctx = AustinContext.getInitializedContext(logon, password);
    }
    catch (Exception e) {
      System.out.println("getInitializedContext failed: " + e);
      System.exit(0);
    }

    Set s = getInstance().getSpecNodeIdSet(ctx, "111, 112, 113, 114");
    System.out.println(" 4 [AttrGroupCache.java] s -> " + s);

    s = getInstance().getSpecNodeIdSet(ctx, "110, 111, 112, 113");
    System.out.println(" 5 [AttrGroupCache.java] s -> " + s);


    System.out.println(" -- 2 -- [AttrGroupCache.java]  ");

    getInstance().getSpecNodeIdSet(ctx, "112, 113");

    System.out.println(" -- 15 -- [AttrGroupCache.java]  ");

    getInstance().getSpecNodeIdSet(ctx, "110, 111, 112");
    System.out.println(" -- 16 -- [AttrGroupCache.java]  ");

    getInstance().getSpecNodeIdSet(ctx, "110, 111, 112, 113, 114");

    System.out.println(" -- 17 -- [AttrGroupCache.java]  ");
    getInstance().removeAttrGroup(110);
    getInstance().removeAttrGroup(111);
    getInstance().removeAttrGroup(112);
    getInstance().removeAttrGroup(113);
    getInstance().removeAttrGroup(114);
    getInstance().getSpecNodeIdSet(ctx, "110, 111, 112, 113, 114");
    System.out.println(" -- 17 -- [AttrGroupCache.java]  ");
    System.exit(1);
  }
}
