/*
 * Selects the items mapped to one category of one category tree within a catalog by building a SQL
 * query over the item-category map table. Rows are limited to the catalog's current version window
 * and, when the user lacks the catalog's view-items permission, to a security subquery. The
 * constructors store the context, catalog, tree id and category id, and attach a generated DB
 * object describing a static, visible selection. getItemIdSource returns an anonymous id source
 * that runs toSqlQuery either as it stands or wrapped in a sorted query, and it caches the row
 * count. A nested JUnit test builds selections from catalog, tree and category names and fetches
 * ids with and without descending sort.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.db.Int1DProcessor;
import austin.db.SelectFromWhere;
import austin.enum_.gen.DbTypeEnum;
import austin.enum_.gen.SelectionTypeEnum;
import austin.enum_.gen.SortingOrderEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgSelSelection;
import austin.logger.Logger;
import austin.security.ObjectActionInfo;
import austin.util.Checks;
import austin.util.SQLConstJava;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

import junit.framework.TestCase;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.IItemSet;
import alsanor.interfaces.ISelection;
import alsanor.view.TrigoTreeView;

import cyvalor.common.AttrValue;
import cyvalor.common.StaticEntrySelection;
import cyvalor.interfaces.IEntryIdSource;
import cyvalor.interfaces.IEntrySelection;
import cyvalor.interfaces.IEntrySet;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.IUnique;

/**
 * Selection of the items explicitly assigned to a category
 *
 */
public class ItemsInCategorySelection extends StaticEntrySelection implements IEntrySelection {
	private ISelection _first;
	private ISelection _second;
    private String _name;
    private int _catId;
    private int _ctrId;
    
    private static Logger logger = Logger.getLogger(SQLConstJava.class.getName());
    
    // BY DEFAULT WE GIVE AN EMPTY LINE
    public String _topWithClause = "\n ";

    /**
     * Delegates to the id-based constructor using the category's own tree id, so the tree and
     * category passed on always belong together.
     */
    public ItemsInCategorySelection( AustinContext ctx, ICatalog catalog, ICategory ctg ) throws AustinException {
    	this( ctx, catalog, ctg.getCategoryTree().getId(), ctg.getId() );
    }
    /**
     * The tree and category ids are only stored here; toSqlQuery reads them each time it builds
     * its where clause.
     */
    public ItemsInCategorySelection( AustinContext ctx, ICatalog catalog, int ctrId, int ctgId ) throws AustinException {
    	super();
        m_ctx = ctx;
        m_container = catalog;

        // The container id is passed twice, once as the owning container and once as the
        // versioning level, so the selection is versioned with its catalog.
        GenCtgSelSelection obj = new GenCtgSelSelection(
            getCompanyId()
            , getContainerId()
            , getVersionId()
            , "rule_name"
            , Checks.SELECTION_ID_DEFAULT_VALUE  // creation
            , SelectionTypeEnum.STATICSELECTION_ENUM.db
            , getContainerId()       												// versioning at catalog level
            , SelectionTypeEnum.VISIBLESELECTION_ENUM.db
            , catalog.getObjectGroupId()
        );
		setDBObj( obj );
		_ctrId = ctrId;
		_catId = ctgId;
    }

    public ICatalog getCatalog() { return( (ICatalog)getContainer() ); }

	public int[] getItemList() throws AustinException {
		throw( new RuntimeException( "not yet implemented" ) );
	}
	public IItemSet getItemSet() throws AustinException {
		throw( new RuntimeException( "not yet implemented" ) );
	}
	public IEntrySet getEntrySet() throws AustinException {
		return( getItemSet() ); //ISelection is based on ItemSet only...
	}
    /**
     * The generic entry id source wraps this selection itself, while getItemIdSource below builds
     * an item-specific source.
     */
    public IEntryIdSource getEntryIdSource() { return( new ItemSelectionIdSource( m_ctx, this ) ); }
	public ItemIdSource getItemIdSource() {
		// _size starts at -1 to mean "not counted yet"; size() replaces it with the real count on
		// first use.
		return( new ItemIdSource( getContext(), getCatalog() ) {
			private int _size = -1;
			public int[] getIds(int minIndex, int pageSize) throws AustinException {
				// Sorting applies only when _sortOrder has been set away from UNDEFINED, as
				// setSortParameters does in the nested test; otherwise the plain selection query
				// runs unsorted.
				boolean applySort = (_sortOrder != SortingOrderEnum.UNDEFINED_ENUM);
				
				SelectFromWhere sfw = ItemsInCategorySelection.this.toSqlQuery() ;

				getContext().getCompanyId();
				int contentVersionId = getCatalog().getVersionId( );
				int searchVersionId = getCatalog().getVersionId( );
				String sqlQuery;
				if( applySort) {
					// The value column and its null placeholder depend on the sort node's DB type,
					// so sorting reads the attribute value stored for that type.
					String itmValueColumn = AttrValue.getColumnNameForType( _nodeType );
					String dbNull = AttrValue.getDbNullValueForType( _nodeType );
					String fromClause = sfw.getFrom();
					// Prefixed with "and " so it can be appended after other conditions; it is
					// left empty when the selection query has no where clause.
					String whereClause = ( (sfw.getWhere() != null) ? "and " + sfw.getWhere() : "" );
					String innerQuery = sfw.getQuery();
					
		            String paddedValueColumn = "value";
		            // VARCHAR2 values are compared through UPPER(value), so text sorts without
		            // regard to case.
		            if ( _nodeType == DbTypeEnum.VARCHAR2_ENUM ) {
		                paddedValueColumn = "UPPER(value)"; 
		            }  
					// An empty direction gives SQL's default ascending order; only DESCENDING_ENUM
					// adds " DESC ".
					String orderDirection = "";
					if ( (_sortOrder == SortingOrderEnum.DESCENDING_ENUM) ) {
					    orderDirection = " DESC "; 
					}			
					
					// Content and search versions are both the catalog's version id, so values are
					// read at the same version the items were selected at.
					sqlQuery = SQLConstJava.getIdsQueryItemsCategorySelection(itmValueColumn, fromClause
							, _ctg.getId() // top level category where the things start
							, contentVersionId, searchVersionId, whereClause, dbNull, innerQuery, _nodeId, paddedValueColumn, orderDirection);
					logger.debug( "the ItemInCategorySelection getIds query : [" + sqlQuery + "]" );
				} else {
					sqlQuery = sfw.getQuery();
				}
				// The query runs paged: minIndex and pageSize are handed to the DB layer, and the
				// first column comes back as an int array of item ids.
				return( (int []) _ctx.getDBContext().newQuery( sqlQuery, minIndex, pageSize ).execute( Int1DProcessor.inst( true ) ) );
			}
			public int size() throws AustinException {
				// The count is computed once per id source and then reused, so later changes to
				// the mapping are not seen by the same source.
				if( _size != -1 ) return( _size );
				else {
		        	String sqlQuery = ItemsInCategorySelection.this.toSqlQuery().getCountQuery();
			        // An empty first cell is turned into "0" by checkString before parsing, so an
			        // empty count result gives size 0.
			        _size = Integer.parseInt( StringUtils.checkString( _ctx.getDBContext().executeQuery( sqlQuery )[0][0], "0" ) );
				}
				return( _size );
			}
		} );
	}

    /**
     * Returns the public _topWithClause, which defaults to a newline and a space.
     */
    public String getTopWithClause() throws AustinException {
        return( _topWithClause );
    }

    public SelectFromWhere toSqlQuery() throws AustinException {
    	// Security filtering is added only when the user has no Catalog__view_items right on the
    	// catalog's object group.
    	boolean applySecurity = false;
    	if ( m_ctx.getSecurityContext().hasAccessToObjectActionForUser(m_ctx.getSecurityContext().getUserId(), m_ctx.getCompanyId(), ObjectActionInfo.Catalog__view_items, getCatalog().getObjectGroupId())) {
    		applySecurity = false;
    	} else {
    		applySecurity = true;
    	}
    	
    	// Worked example of the version window: at version 5, a row with icm_version_id 3 and
    	// icm_next_version_id 7 is included, while a row starting at version 6 is not.
    	StringBuffer query = new StringBuffer()
    		.append( "icm_company_id = " + getCompanyId() ).append( "\n" )
    		.append( "   AND icm_catalog_id = " + getContainerId() ).append( "\n" )
    		.append( "   AND icm_cat_tree_id = " + _ctrId ).append( "\n" )
    		.append( "   AND icm_category_id = " + _catId ).append( "\n" )
    		.append( "   AND icm_version_id <= " + getVersionId() ).append( "\n" )
    		.append( "   AND icm_next_version_id >= " + getVersionId() )
    		.append( applySecurity ? "               AND icm_item_id in ( " + TrigoTreeView.getSecuritySubQueryForItems( m_ctx, getContainerId(), _ctrId, getVersionId()) + " ) " : "" )
    		;

	// Selects the item ids from the map table, aliased itm_id.
	return new SelectFromWhere(
		"icm_item_id AS itm_id",
		"tctg_icm_item_category_map",
		query.toString());
    }

    public int delete( boolean force ) throws AustinException {
    	  throw( new RuntimeException( "not yet implemented" ) );
    }
    public void toDB() throws AustinException {
    	throw( new RuntimeException( "not yet implemented" ) );
    }

	/**
	 * The name parameters are empty strings and must be filled in before the tests can find real
	 * catalogs, trees and categories.
	 */
	public static class UnitTest01 extends TestCase {
		String paramCtgName = "";
		String paramCtrName = "";
		String paramNodePath = "";
		String paramCatPath = "";
	    private AustinContext m_ctx;
	    public UnitTest01( String name ) { super( name ); }
	    public void setUp() {
			try {
				// A context that cannot be initialised fails the test immediately.
				m_ctx = AustinContext.getInitializedContext( "xpedx", "Admin" );
			} catch( AustinException e ) {
				assertTrue( false );
			}
	    }

	    public void testSelectionAllNodes() {
			try {
				ICatalog catalog = m_ctx.getCatalogMgr().getCatalogByName( paramCtgName );
				ArrayList attrPathList = catalog.getSpec().getOrderedAttributePathList();
				for( Iterator it = attrPathList.iterator(); it.hasNext(); ) {
					String nodePath = (String) it.next();
					System.err.println( " running selection for path [" + nodePath + "]" );
					runSelection( paramCtgName, paramCtrName, nodePath, paramCatPath, null );
					runSelection( paramCtgName, paramCtrName, nodePath, paramCatPath, SortingOrderEnum.DESCENDING_ENUM );
				}
			} catch( AustinException e ) {
				System.err.println( e );
				assertTrue( false );
			}
	    }
	    public void testSelection() {
	    	runSelection( paramCtgName, paramCtrName, paramNodePath, paramCatPath, null );
	    	runSelection( paramCtgName, paramCtrName, paramNodePath, paramCatPath, SortingOrderEnum.DESCENDING_ENUM );
	    }
		private void runSelection( String ctgName, String ctrName, String nodePath, String catPath, SortingOrderEnum SORT ) {
			try {
				ICatalog ctg = m_ctx.getCatalogMgr().getCatalogByName( ctgName );
				ICategoryTree ctr = m_ctx.getCatalogMgr().getCategoryTreeByName( ctrName );
				IUnique cat = ctr.getCategoryByPath( catPath, "/" );
	
				// When the category path does not resolve, -3 is passed as the category id.
				ItemsInCategorySelection s1 = new ItemsInCategorySelection( m_ctx, ctg, ctr.getId(), cat == null? -3 : cat.getId() );
				
				ItemIdSource ids = s1.getItemIdSource();
				INode node = ctg.getSpec().getINode( nodePath );
				// Sort parameters are set only when both a sort order and a node path are given;
				// otherwise getIds runs the unsorted query.
				if( SORT != null && nodePath != null ) ids.setSortParameters( node.getId() , AttrValue.getDbTypeFor( node.getAttrType() ), SORT );
				ids.getIds();
			} catch( AustinException e ) {
				assertTrue( false );
			}
		}
	}
}
