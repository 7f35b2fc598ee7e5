/*
 * Manages lookup tables, which are stored as catalogs of lookup-table type. Read-only tables come
 * from the shared LookupTableCache by id and version; lookups by name first resolve the catalog id
 * at that version. Mutable tables are built directly from the catalog loaded through the catalog
 * manager, and null is returned when the catalog cannot be loaded or is not a lookup table.
 * newLookupTable rejects null and duplicate names, inserts a new catalog with its spec and key
 * type, records the table's timestamp, and wraps the result. initContext must be called before any
 * other method, since every path reads m_ctx.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.CatalogAttributeEnum;
import austin.enum_.gen.CatalogTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.error.AustinException;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.util.StringUtils;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ILkpMgr;
import alsanor.interfaces.ILookupTable;
import alsanor.interfaces.IMutableLookupTable;

import cyvalor.interfaces.ISessionCacheMgr;
import cyvalor.interfaces.ISpec;
import cyvalor.interfaces.IUnique;

public class LkpMgr implements ILkpMgr, ISessionCacheMgr {
	private static final String cvsHeader = 
        "$Header: //depot/dev/release/4_2_0/main/src/java/alsanor/common/LkpMgr.java#1 $";
	private static final String cvsTagName = "$Name:  $";
	private static final Logger logger = 
		Logger.getLogger(LkpMgr.class.getName());

    private AustinContext m_ctx;
    
    /**
     * Must be called before any other method; every other method reads m_ctx.
     */
    public void initContext(AustinContext ctx) {
        m_ctx = ctx;
    }

    /**
     * Get the key by which this manager is stored in session cache 
     * @return String The key
     */
    public String getSessionCacheKey() {
    	
    	// The key combines the user name, or "None Available" when there is none, with this
    	// instance's hash code, so separate managers for the same user get different keys.
    	String sUserName = StringUtils.checkString( 
    			m_ctx.getSecurityContext().getUsername(), "None Available");
    	
    	int iHashCode = hashCode();
    	
    	return "LkpMgr: " + sUserName + "[" + iHashCode + "]";
    }

    /**
     * Read-only tables by name and version go through getTable, which resolves the name and then
     * uses the shared cache.
     */
    public ILookupTable getByName( String name, int version ) throws AustinException {
        return( getTable( name, version ) );
    }

    public ILookupTable getByName( String name ) throws AustinException {
        // The latest version. LookupTable.isLatest compares against the same
        // value.
        return( getByName( name, CatalogMgr.LATEST_VERSION ) );
    }

    public ILookupTable getById( int id, int version ) throws AustinException {
        return( getTable( id, version ) );
    }

    public ILookupTable getById( int id ) throws AustinException {
        return( getById( id, CatalogMgr.LATEST_VERSION ) );
    }
    
    public IMutableLookupTable getMutableByName( String name ) throws AustinException {
        return( getMutableTable( name ) );
    }
    
    public IMutableLookupTable getMutableById( int id ) throws AustinException {
        return( getMutableTable( id ) );
    }

    /**
     * A null name fails with IllegalArgumentException before the database is touched; a name
     * already used by a catalog or lookup table fails with a localised duplicate-name
     * AustinException.
     */
    public IMutableLookupTable newLookupTable(
    		String name, ISpec spec, String keyType) throws AustinException {

    		IMutableLookupTable table = null;
    		
    		if ( null == name ) {
    			throw new IllegalArgumentException("Got null as table name");
    		}
    		
    		if ( exists( name ) ) {
    			
    			String msg = 
    				m_ctx.getMessage( ResourceList.CATALOG_ERROR_DUPLICATE_CATALOG_NAME, 
    						new Object [] { name }	);
    			
    			throw new AustinException(msg);
    		} else {
    			
	    		//Creates an empty catalog
	        	ICatalog catalog = m_ctx.getCatalogMgr().newCatalog();
	        	
	        	//Sets remaining properties
	        	catalog.setName( name );
	        	catalog.setSpec( spec );
	        	catalog.setAttributeValue(  
	        			CatalogAttributeEnum.LOOKUP_KEY_TYPE_ENUM.db, 
					keyType );
	    		catalog.setCatalogType( CatalogTypeEnum.LOOKUP_TABLE_ENUM.db );
	        	// The insert must come before the timestamp step, because insertLkpTimestamp needs
	        	// the catalog id that the insert establishes.
	        	catalog.toDB( DatabaseActionEnum.INSERT );
	        	
	        	//Creates the timestamp of the lkp table
	        	MutableLookupTable.insertLkpTimestamp( m_ctx, catalog.getId() );
	        	
	        	//Wraps the catalog as a MutableLookupTable	
	        	table = new MutableLookupTable( m_ctx, catalog );
	        	
	    	}
    		
    		return table;
    }

    public boolean exists( String name ) throws AustinException {
    	  // The name is checked across both catalogs and lookup tables of the current company; any
    	  // count above zero counts as a duplicate.
    	  return QueryExec.doesDuplicateNameExistForCatalogAndLookupTable(
    	      m_ctx,
    	      m_ctx.getCompanyId(),
    	      name ) > 0;
    }
    
    private IMutableLookupTable getMutableTable( int id ) throws AustinException {
        return( fetchTableFromDb( id ) );
    }

    private IMutableLookupTable getMutableTable( String sTableName ) throws AustinException {
    	
        if ( null == sTableName) {
        	throw new IllegalArgumentException("Got null for sTableName argument");
        }
        return( fetchTableFromDb( sTableName ) );
    }

    /**
     * The cache is a single shared instance, so tables fetched this way may be shared with other
     * callers.
     */
    public ILookupTable getTable( int id, int version ) throws AustinException {
    	return LookupTableCache.getInstance().get(m_ctx, id, version);
    }

    public ILookupTable getTable( String name, int version ) throws AustinException {
        // The name is resolved at the requested version, and a missing catalog becomes an
        // AustinException naming the table instead of a null result.
        IUnique cat = m_ctx.getCatalogMgr().getCatalogByNameVersion(name, version);
        if ( cat == null ) {
        	throw new AustinException("Could not find lookup table with name: " + name);
        }
        
        ILookupTable lkpTable = getTable( cat.getId(), version );
        return( lkpTable );
    }

    /**
     * A failed catalog load yields null instead of an exception, so callers of the mutable getters
     * must check for null.
     */
    private IMutableLookupTable fetchTableFromDb( int id ) throws AustinException {
        ICatalog cat = null;
        try {
            cat = m_ctx.getCatalogMgr().getCatalogById( id );
        }
        catch ( AustinException e) {
            return null;
        }
        return fetchTableFromDb( cat );
    }

    private IMutableLookupTable fetchTableFromDb( String name ) throws AustinException {
        ICatalog cat = null;
        try {
            cat = m_ctx.getCatalogMgr().getCatalogByName( name );
        }
        catch ( AustinException e) {
            return null;
        }
        return fetchTableFromDb( cat );
    }    
    
    /**
     * The perf log records the time taken to wrap the catalog. Null is returned when the catalog
     * is null or is not a lookup table.
     */
    private IMutableLookupTable fetchTableFromDb( ICatalog cat ) throws AustinException {
        String perfMetricName = "LkpMgr::fetchTableFromDb()";
        m_ctx.getPerfLog().beginIteration(perfMetricName);

        MutableLookupTable table = null;
    	if (null != cat && cat.isLkp()) {
    		table = new MutableLookupTable(m_ctx, cat);
    	} 

        m_ctx.getPerfLog().endIteration(perfMetricName);
    	return table;
    }
    
}
