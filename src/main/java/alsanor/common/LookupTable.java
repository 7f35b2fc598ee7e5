/*
 * Holds an in-memory snapshot of a lookup-table catalog at one version. The constructor maps
 * 0-based column indexes to the spec's attribute node ids, leaving out the primary key node. It
 * then loads every item into a TreeMap from primary key to LkpValues, so keys and value rows come
 * back in sorted key order. Lookups return a row's values by key, and getKeysUsingValues filters
 * rows against column or path criteria. For the latest version the constructor also reads the
 * table's update timestamp, which getLastUpdate exposes.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.enum_.gen.CatalogAttributeEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.util.ScriptUtils;
import austin.logger.Logger;
import austin.util.Checks;

import gnu.trove.TIntIntHashMap;
import gnu.trove.TIntIntProcedure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.IItem;
import alsanor.interfaces.ILookupTable;

import cyvalor.common.EntryNode;
import cyvalor.interfaces.INode;
import cyvalor.interfaces.ISpec;

    public class LookupTable implements ILookupTable
    {
        /**
         * Maps each item's primary key to its LkpValues; because it is a TreeMap, getKeys and
         * getValues return arrays in the same sorted order, so index i of one matches index i of
         * the other.
         */
        protected TreeMap _map;
     
        protected ISpec m_spec = null;
        protected int m_ctgId = Checks.CATALOG_ID_DEFAULT_VALUE;
        protected int m_versionId;
        protected String m_name = null;
        
        // MAPS COLUMN INDEXES TO NODE IDS - COLUMN INDEXING 0-BASED
        protected TIntIntHashMap m_colToNodeMap;
        
        /**
         * Stays -1 for any version other than the latest, because only latest tables read a
         * timestamp.
         */
        private long updateTimestamp = -1L;
        
        private static Logger logger = Logger.getLogger(LookupTable.class.getName());


        public LookupTable( AustinContext ctx , ICatalog catalog ) throws AustinException
        {	
            m_ctgId = catalog.getId();
            m_versionId = catalog.getVersionId();
            m_name = catalog.getName();
            try
            {
	            m_spec = catalog.getSpec();
	            m_colToNodeMap = new TIntIntHashMap();
	
	            // Example: ordered nodes [pk, color, size] give column 0 = color and column 1 =
	            // size once the primary key is removed.
	            final List attrNodeList = m_spec.getOrderedAttributeNodeList();

	            attrNodeList.remove( attrNodeList.indexOf( m_spec.getPrimaryKeyNode() ) ); // remove the primary key

	            int iCol = 0;
	            for( final Iterator it = attrNodeList.iterator(); it.hasNext(); )
	            {
	                final INode n = (INode) it.next();
	                m_colToNodeMap.put( iCol++, n.getId() );
	            }
            }
            catch (AustinException e)
            {
            	// The spec failure is logged and rethrown, so construction fails instead of
            	// producing a table with no columns.
            	logger.fatal( "HOW CAN WE NOT HAVE A FREAKING SPEC HERE" );
            	throw e;
            }

            // Items are loaded only after the column map is built, because addItemToMap hands that
            // map to each LkpValues row.
            _map = new TreeMap();
            this.readFromCtg( catalog );
            
            if (m_versionId == CatalogMgr.LATEST_VERSION) {
            	updateTimestamp = MutableLookupTable.getLkpTimestamp(ctx, m_ctgId);
            }
        }

        public long getLastUpdate() {
        	return updateTimestamp;
        }
        
		public int getId()  {   return( m_ctgId ); }
		public String getName() {  return( m_name ); }
        public int getSpecId() throws AustinException { return( m_spec.getId() ); } 
        public ISpec getSpec() throws AustinException { return( m_spec); } 
        public int getVersionId() { return( m_versionId ); }
        public int getCurrentVersion() { return( m_versionId ); }
        public boolean isLatest() { return( m_versionId == CatalogMgr.LATEST_VERSION ); }
        public ScriptContextEnum getScriptContextType()
        {
            return ScriptContextEnum.CURRENT_CATALOG_ENUM;
        }
 
        public String getType() { return( CatalogAttributeEnum.LOOKUP_SINGLE_STRING_ENUM.db ); }      
        public String [] getColumnNames() throws AustinException
        {
            final int iNCols = getColumnCount();
            final String columns[] = new String[ iNCols ];
            for( int iCol=0; iCol < iNCols; iCol++ )
            {
                int iNodeId = m_colToNodeMap.get( iCol );
                INode n = m_spec.getINode( iNodeId );
                columns[ iCol ] = n.getName();
            }
            return( columns );
        }

        public int getColumnCount() { return( m_colToNodeMap.size() ); }
        /**
         * Scans the column map in order and returns the first column holding the node, or -1 when
         * none does; the one-element array lets the callback pass its result out, and returning
         * false ends the scan early.
         */
        public int getColumnForNodeId( int iNodeId )  {

            final int [] res = new int[1];
            res[0] = -1;
            m_colToNodeMap.forEachEntry( new TIntIntProcedure() {
                    public boolean execute(int iCol, int nodeId) {
                        if( nodeId == iNodeId ) {
                            res[0] = iCol;
                            return( false );
                        }
                        return( true );
                    }
                } );
            return( res[0] );
        }
        public int getNodeIdForColumn( int iCol ) { return( m_colToNodeMap.get( iCol ) ); }
        
        
        /**
         * Each item in the catalog's item set is added in turn; an item whose primary key repeats
         * an earlier one replaces it.
         */
        private void readFromCtg( ICatalog ctg ) throws AustinException {
            Iterator itor = ctg.getItemSet( true ).getIterator();
            int cnt = 0, total = 0;
            while( itor.hasNext() ) {
                cnt += this.addItemToMap( (Item) itor.next() );
                total++;
            }
        }
        
        public String toString()
        {
            final StringBuffer sb = new StringBuffer();
            sb.append("[");
            sb.append("[Name="); sb.append(getName()); sb.append("]");
            sb.append("[Values="); sb.append( "" + this._map ); sb.append("]]");
            
            return sb.toString();
        }
       
        public String[] getKeys()
        {
            return (String[])(_map.keySet().toArray(new String[]{}));
        }
        
        public LkpValues[] getValues()
        {
            return (LkpValues[])_map.values().toArray(new LkpValues[]{});
        }

        public LkpValues getValuesForKey( String key ) throws AustinException {
            LkpValues val = (LkpValues)_map.get(key);
            return( val );
        }
        
        /**
         * A missing key gives an empty array, not null.
         */
        public String[] lookup( String key ) throws AustinException {
            LkpValues val = getValuesForKey(key);
            if ( val == null ) {
                return new String[] {};
            }
            return val.getStringArray();
        }
        
        
        
        
        /**
         * Returns the keys of rows matching every criterion, or null for null or empty criteria. A
         * criterion key is either a column index such as "0" or a node path containing "/", and
         * keys that do not resolve to a node are skipped. Example: with {"0":"red"}, a row whose
         * column 0 is "red" is kept, one with "blue" is dropped, and one with no value there is
         * kept.
         */
        public HashMap getKeysUsingValues(HashMap vals) throws AustinException
        {
            if ((null == vals) || (0 == vals.size()))
            {
                return null; 
            }
            final String[] keys = getKeys();
            final LkpValues[] vTypes = getValues();
            final ArrayList aKeys = new ArrayList();
            
            outer:
            for (int i = 0; i < vTypes.length; i++)
            {                
                inner:
                for(final Iterator it = vals.keySet().iterator(); it.hasNext();)
                {
                    final String key = (String)it.next(); 
                    
                    int iNodeId=-1;
                    if ( key.indexOf("/") == -1 )
                    {
                        try
                        {
                            int iCol = Integer.parseInt(key);
                            iNodeId = m_colToNodeMap.get(iCol);
                        }
                        catch (NumberFormatException e)
                        {
                        }
                    } 
                    else 
                    {
                        iNodeId = m_spec.getNodeIdFromPath(key);
                    }
                    
                    if (iNodeId == -1)
                    {
                        continue inner;
                    }
                    
                    String s = vTypes[i].getValueForNodeId(iNodeId);                         
                    // Only a non-null value that differs rejects the row; a row missing this
                    // node's value still passes this criterion.
                    if ( (null != s) && (!s.equals(vals.get(key))) )
                    {
                        continue outer;
                    }
                }
                
                // keys[i] belongs to vTypes[i], because both arrays come from iterating the same
                // TreeMap.
                aKeys.add(keys[i]);
            }                                         
            return ScriptUtils.buildHashMapFromArray(aKeys);
        }
        
        /**
         * Builds one row from the item's primary entry nodes, skipping the root and the primary
         * key, and returns how many values were added.
         */
        protected int addItemToMap(IItem item) throws AustinException {
            int cnt = 0;
			LkpValues lv = new LkpValues( m_colToNodeMap, item.getId(), item.getPrimaryKey() );
			for( Iterator entries = item.getOrderedFlatPrimaryEntryNodes().iterator(); entries.hasNext(); ) {
				final EntryNode aiv = ( EntryNode ) entries.next();
                final INode schemaNode = aiv.getNode();
                if( aiv.getNode().isRoot() || aiv.getNode().isPrimaryKey() ) continue;
				String s = aiv.getValue().toString();
				if( s != null ) {
					lv.addValue( schemaNode.getId(), s );
					cnt++;
				}
			}
                // Removing first and then putting means the last item loaded with a given primary
                // key is the one kept.
                _map.remove(item.getPrimaryKey());
                _map.put(item.getPrimaryKey(), lv);
            return( cnt );
        }
        
        public String getNodeIdColumnName() { return( "ita_node_id" ); }
    }
