package cyvalor.common;

import austin.context.AustinContext;
import austin.db.IQuery;
import austin.db.Int2DProcessor;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.Configuration;
import austin.util.DelimitedStringTools;
import austin.util.StringUtils;

import gnu.trove.TIntObjectHashMap;

import java.util.ArrayList;

import alsanor.common.CatalogMgr;

/**
 
 Caches the latest version id for each spec.

 This version supports a configurable timeout for SpecLatestVersions. 
   
    
 */

public class SpecLatestVersionCache {

  private static Logger logger = Logger.getLogger(SpecLatestVersionCache.class.getName());
            
  // After max_spec_timeout minutes, the SpecLatestVersions will be refreshed.             
  private static final long MAX_SPEC_TIMEOUT = 1000 * 60 * StringUtils.checkInt(Configuration.getValue("max_spec_timeout", "10"),10); 
  /**
   * Static, so every instance shares one map, and flush on any instance clears it for all. With
   * the default max_spec_timeout of 10, the timeout is 1000 × 60 × 10 = 600000 ms.
   */
  private static TIntObjectHashMap m_specCurrentVersionIdsMap = new TIntObjectHashMap();
 
  public int getLatestVersion(int specId) {

    SpecLatestVersionInfo sspecInfox;
    synchronized (m_specCurrentVersionIdsMap) {
      sspecInfox = (SpecLatestVersionInfo)m_specCurrentVersionIdsMap.get(specId);
    }
    // Returns CatalogMgr.LATEST_VERSION for a spec not yet cached.
    return sspecInfox != null ? sspecInfox.getVersionId() : CatalogMgr.LATEST_VERSION;
  }

  /**
   *  Gets the map of the most recent spec versions for an array of specs.
   *  @param context Austin Context
   *  @param specIds An array containing the specIds of the node specs in question.
   */
  public TIntObjectHashMap getSpecCurrentVersionIds(AustinContext context, int[] specIds) throws AustinException {
    return getSpecCurrentVersionIds(context, specIds, true);
  }

  public TIntObjectHashMap getSpecCurrentVersionIds(AustinContext context, int[] specIds, boolean canCache) throws AustinException {    
    context.getPerfLog().beginIteration("SpecLatestVersionCache::getSpecCurrentVersionIds");
    ArrayList specList = new ArrayList();

       
    for (int i = 0 ; i < specIds.length; i++) {
    
      // Without caching, every id is queried. The shared map is still updated and returned.
      if (!canCache) {
        specList.add(specIds[i] + "");
      } else {
        SpecLatestVersionInfo sspecInfo;
        synchronized (m_specCurrentVersionIdsMap) {
          sspecInfo = (SpecLatestVersionInfo)m_specCurrentVersionIdsMap.get(specIds[i]);
        }
        
        if (sspecInfo == null) {
          specList.add(specIds[i] + "");
        } else {
              
          // Refresh the version id once it is older than MAX_SPEC_TIMEOUT.
             
          long timestamp   = sspecInfo.getTimeStamp();          
          long currentTime = System.currentTimeMillis(); ;
          
          // An entry stamped at t is queried again once the current time passes t + 600000 under
          // the default timeout.
          if (timestamp + MAX_SPEC_TIMEOUT < currentTime) {            
            specList.add(specIds[i] + "");
          }
        } 
      }
    } /* end for loop */     
      
      
    // When every id is fresh, no query runs.
    if (specList.size() > 0) {
      // Load the spec current version id Map with the latest version id for each missing or stale spec id

      int[][] specCurrentVersionIds = (int[][])getMaxVersionQuery(context, specList).execute(Int2DProcessor.inst());
      // One timestamp is used for the whole batch.
      long currentTime = System.currentTimeMillis();

      // A spec the query returns no row for gets no entry, so it is queried again on every call.
      for (int i = 0; i < specCurrentVersionIds.length; i++) {
        int sid = specCurrentVersionIds[i][0];
        int vid = specCurrentVersionIds[i][1];

        // added a timestamp representing when the versionId is computed
          synchronized (m_specCurrentVersionIdsMap) {
            m_specCurrentVersionIdsMap.put(sid,new SpecLatestVersionInfo (vid, currentTime));
          }
       
      }
    }    
    // The shared live map itself is returned, so callers see later updates and flushes.
    return m_specCurrentVersionIdsMap;
  }

  
  private static IQuery getMaxVersionQuery(AustinContext context, ArrayList specList) 
    throws AustinException {

      StringBuffer where = new StringBuffer();
      where.append("  AND ");
      where.append(DelimitedStringTools.fixInStatementMaxExpression("noh_spec_id in", specList, false)  + "\n"); // spec ids as an IN list
      where.append("  AND noh_next_version_id = " + CatalogMgr.LATEST_VERSION + "     \n");
      where.append("  AND nod_next_version_id = " + CatalogMgr.LATEST_VERSION + "     \n");
      StringBuffer select = new StringBuffer();
      // Latest of node and hierarchy versions per spec
      select.append("SELECT noh_spec_id, MAX(GREATEST(nod_version_id, noh_version_id))  ");
      select.append("FROM tctg_noh_node_hierarchy, tctg_nod_node ");
      select.append("WHERE noh_child_node_id = nod_id");
      select.append(where);
      select.append("GROUP BY noh_spec_id ");

      IQuery query = context.getDBContext().newQuery(select.toString());
      query.setErrMsg("(BULK NOH MAX VERSION) Error getting node hierarchy max version");
      
      return query;
  }

  public void forceRefreshForSpec(int specId) {
    synchronized (m_specCurrentVersionIdsMap) {
      SpecLatestVersionInfo sspecInfo = (SpecLatestVersionInfo)m_specCurrentVersionIdsMap.get(specId);

      if (sspecInfo != null) {
        // A zero timestamp makes the entry stale on the next lookup, while getLatestVersion keeps
        // returning the old version until then.
        SpecLatestVersionInfo sspecInfo2 = new SpecLatestVersionInfo(sspecInfo.getVersionId(), 0);
        m_specCurrentVersionIdsMap.put(specId, sspecInfo2);     
      }
    }
  }
  
  /**
   *  Flush Cached SpecLatestVersions
   */
  public void flush() {
    synchronized (m_specCurrentVersionIdsMap) {
      m_specCurrentVersionIdsMap.clear();
      // compact shrinks the emptied map's capacity after clear.
      m_specCurrentVersionIdsMap.compact();
    }
  }
  
  /**
   * The timestamp is in milliseconds and is compared with the current time against
   * MAX_SPEC_TIMEOUT.
   */
  public class SpecLatestVersionInfo  {
  
    long timestamp;
    int version;
    
    
    public SpecLatestVersionInfo(int version, long timestamp) {
      this.timestamp = timestamp;
      this.version   = version;   
    }
    
    public long getTimeStamp() {
      return timestamp;
    }
    
    public int getVersionId() {
      return version;
    }
  }
}
