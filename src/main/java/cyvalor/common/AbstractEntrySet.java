package cyvalor.common;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import alsanor.common.CategorySet;
import alsanor.common.ItemSet;
import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.IItem;

import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntryProcessingFormatter;
import cyvalor.interfaces.IEntryQueue;
import cyvalor.interfaces.IEntrySet;
import cyvalor.interfaces.IEntryStateListener;

/**
 * AbstractEntrySet: Superclass for entry sets (item sets and category sets).
 */
public abstract class AbstractEntrySet extends AbstractTrigoObjectSet
            implements IEntrySet {

    private static Logger logger = 
            Logger.getLogger(AbstractEntrySet.class.getName());

    /**
     * Array of entries.
     */
    protected IEntry[] m_entries;

    /**
     * Contains physical information about entries to be loaded. 
     */
    protected EntryDataSet m_EntryDataSet;

    /**
     * Default constructor
     */
    public AbstractEntrySet() {
        super();
    }

    protected void fetchTrigoObjects(int iStartIndex, int iEndIndex)
            throws AustinException {

        fetchEntries( iStartIndex, iEndIndex );
    }

    /**
     * Fetches entries using the existing Id source.
     * @param iStartIndex           The start index of the ids.
     * @param iEndIndex             The end index of the ids.
     */
    protected abstract void fetchEntries(int iStartIndex, int iEndIndex)
            throws AustinException;

    /**
     * sets the internal entries [] to the given catEntries []
     * and populates the internal ids array with the ids from all
     * given catEntries in the same order.
     */
    protected void setLocalEntriesAndPopulateEntryIds(
                                            IEntry[] catEntries) {

        setLocalTrigoObjectsAndPopulateTrigoObjectIds(catEntries);
    }

    /**
     * Returns the name of the info object,
     * this name is also used for logging.
     *
     * @return The name of the info object "AbstractEntrySet"
     */
    public String getName() {
        return "AbstractEntrySet";
    }

    /**
     * Returns the type of the object.
     *
     * @return The type of the object "AbstractEntrySet"
     */
    public String getType() {
        return "AbstractEntrySet";
    }    

    /**
     * Clones the AbstractEntrySet (superclass of ItemSet and CategorySet) 
     * without copying exit values or listeners.
     * 
     * @param bFetch   passed on as the read-only flag of the clone.
     */
    public IEntrySet cloneEntrySet(AustinContext ctx, boolean bFetch)
           throws AustinException {

        return (cloneEntrySet(
                    ctx, this.getContainer(), this.getIterator(),
                    bFetch, false, false));
    }

    /**
     * Static method to create a clone from an entrySet.
     * 
     * @param ctx
     * @param container
     * @param entryIds  list of entries to be cloned.
     * 
     */
    public static IEntrySet cloneEntrySet(AustinContext ctx, 
            IContainer container, ArrayList entryIds,
            boolean bReadOnly, boolean bCopyExitValues, boolean bCopyListeners)
            throws AustinException {

        return cloneEntrySet(ctx, container, entryIds.iterator(), bReadOnly, 
                bCopyExitValues, bCopyListeners);
    }
    
    /**
     * Static method to create a clone from an entrySet.
     * 
     * @param ctx
     * @param container
     * @param itItemIds  iterator over the entries to be cloned.
     * 
     */
    public static IEntrySet cloneEntrySet(AustinContext ctx,
            IContainer container, Iterator itItemIds, 
            boolean bReadOnly, boolean bCopyExitValues, boolean bCopyListeners)
            throws AustinException {

        IEntry entry = null; 
        Object idEntry = null;
        IEntrySet itemset = null;

        // A null iterator returns null. An empty iterator, or one holding only nulls, also ends in
        // null, because no entry type can be chosen then.
        if (null == itItemIds) {
            return null;
        }
        
        HashMap hmEntryExitValues = new HashMap();
        HashMap hmEntryListeners = new HashMap();
        HashMap hmEntryListenersList = new HashMap();
        ArrayList alClonedEntries = new ArrayList();
        ArrayList alEntryIdsClone = new ArrayList();

        logger.debug("AbstractEntrySet.cloneEntrySet ENTRY");     

        // Ids are keyed as strings ("" + id) so the second pass can match each rebuilt entry back
        // to its values. For duplicate ids, the exit values and listeners of the last occurrence
        // win.
        while (itItemIds.hasNext()) {
            entry = (IEntry) itItemIds.next();
            if (null == entry) {
                logger.error("Unexpected null IEntry in Iterator");
                continue;
            }
            
            if (bCopyExitValues) {
                hmEntryExitValues.put("" + entry.getId(), 
                        entry.getExitValuesMap()); 
            }
            if (bCopyListeners) {
                hmEntryListeners.put("" + entry.getId(), 
                        entry.getSingleStateListener());
            }
            if (bCopyListeners) {
                hmEntryListenersList.put("" + entry.getId(), 
                        entry.getListeners());
            }
            
            alEntryIdsClone.add("" + entry.getId());
        }

        // The type of the last entry decides which kind of set is built.
        if ((null != entry) && (entry instanceof IItem)) {
            itemset = new ItemSet(ctx, (ICatalog) container, 
                	alEntryIdsClone, bReadOnly);
        } else if ((null != entry) && (entry instanceof ICategory)) {
            itemset = new CategorySet(ctx,(ICategoryTree) container,
                    alEntryIdsClone, bReadOnly);
        }

        // The new set is built from ids alone, so exit values and listeners are set on its entries
        // here. When a flag is off they are cleared explicitly rather than left as built.
        if (null != itemset) {
            Iterator it = itemset.getIterator();
     
            while (it.hasNext()) {
                entry = (IEntry) it.next();
                if (bCopyExitValues) {
                    entry.setExitValuesMap((HashMap) hmEntryExitValues.get(
                                ""+ entry.getId()));
                    logger.debug("AbstractEntrySet.cloneEntrySet, " +
                            "entry(" + entry.getId() + ").hashCode=" + 
                            entry.hashCode() + ", propagating " +
                            "exitValuesMap=" + entry.getExitValuesMap());
                } else {
                    entry.setExitValuesMap(null);
                }

                if (bCopyListeners) {
                    entry.setSingleStateListener((IEntryStateListener)
                            hmEntryListeners.get("" +entry.getId()));
                    entry.setListeners((Set)
                            hmEntryListenersList.get("" +entry.getId()));
                } else {
                    entry.setSingleStateListener(null);
                    entry.setListeners(null);
                }
                       
                alClonedEntries.add( entry );
            }
            
            // Return the new EntrySet.
            if (entry instanceof IItem) {
                itemset = new ItemSet(ctx, (ICatalog) container, 
                        (IItem[]) alClonedEntries.toArray(new IItem[0]), bReadOnly);
            } else if (entry instanceof ICategory) {
                itemset = new CategorySet(ctx,(ICategoryTree) container,
                        (ICategory[]) alClonedEntries.toArray(new ICategory[0]), bReadOnly);
            }        
        } 
     
        return itemset;
    }

    /**
     * Return the enty data set from which this set is created.
     * The entry data set is used to select the entries from db.
     *
     * @return Returns the m_EntryDataSet.
     */
    public abstract EntryDataSet getEntryDataSet();

    /**
     * Cleans up m_EntryDataSet, if any.
     */
    public void clearEntryDataSet() {
        // Does nothing when no entry data set was assigned.
        if (m_EntryDataSet != null) {
            m_EntryDataSet.cleanUp();
        }
    }

    /**
     * Sorts the entry ids.
     */
    protected void sortEntryIds() {
        sortTrigoObjectIds();
    }
    
    public void setExitValues( String path, String sExitValue ) throws AustinException {
    	// A null path is rejected before any entry is touched. sExitValue is passed on as given,
    	// null included.
    	if(path == null) throw new AustinException("null stepPath given" );
    	
    	Iterator it = getIterator();
    	IEntry iEntry = null;
    	while(it.hasNext()) {
    		iEntry = (IEntry)it.next(); 
    		iEntry.setExitValue(path, sExitValue);
    	}
    }
    
    
    /**
     * creates a new IEntrySet from an array of IEntries
     */
    public static IEntrySet getEntrySet( 
            AustinContext ctx,
            IContainer container, 
            IEntry[] entries )
            throws AustinException {

        // entries must be non-empty. The first element picks ItemSet or CategorySet and every
        // element is cast to that type. If the first element is neither, null is returned.
        if(entries[0] instanceof IItem) {
            IItem[] items = new IItem[entries.length];
            for(int i = 0; i < items.length; i++) {
                items[i] = (IItem)entries[i];
            }
            return new ItemSet(ctx, (ICatalog)container, items, false );
        } else if(entries[0] instanceof ICategory) {
            ICategory[] categories = new ICategory[entries.length];
            for(int i = 0; i < categories.length; i++) {
                categories[i] = (ICategory)entries[i];
            }
            return new CategorySet(ctx, (ICategoryTree)container, categories, false );    
        }
        return null;
    }


    /**
     * creates a new IEntrySet from an ArrayList of IEntries
     */
    public static IEntrySet getEntrySet(  
            AustinContext ctx, 
            IContainer container,  
            ArrayList entries )
            throws AustinException {
        
        // A null or empty list returns null, not an empty set.
        if( entries == null || entries.size() <= 0 ) {
            return null;
        }
        
        if(entries.get(0) instanceof IItem) {
            IItem[] items = new IItem[entries.size()];
            for( int i = 0; i < items.length; i++ ) {
                items[i] = (IItem)entries.get(i);
            }
            return new ItemSet(ctx, (ICatalog) container, items, false );
        } else if(entries.get(0) instanceof ICategory) {
            ICategory[] categories = new ICategory[entries.size()];
            for(int i = 0; i < categories.length; i++) {
                categories[i] = (ICategory)entries.get(i);
            }
            return new CategorySet(ctx, (ICategoryTree)container, categories, false );    
        }
        return null;
    }

    /** 
     * creates a new IEntrySet containing only the given PK's
     */
    public static IEntrySet getEntrySetByPk( 
            AustinContext ctx, 
            IContainer container, 
            ArrayList entries )
            throws AustinException {
        
        // Ids become keys of a map with null values, so duplicate ids collapse into one. Any
        // container that is not a catalog gives null.
        if(container instanceof ICatalog) {
            int iSize = entries.size();
            java.util.HashMap search = new java.util.HashMap(iSize);
            for(int i = 0; i < iSize; i++) {
                search.put(entries.get(i), null);
            }
            return new ItemSet(ctx, (ICatalog) container, search, false );
        }
        return null;
    }


    /** 
     * creates a new IEntrySet containing only the given ids
     */
    public static IEntrySet getEntrySet( 
            AustinContext ctx, 
            IContainer container, 
            int[] entries )
            throws AustinException {
        // Any container that is not a catalog is cast to ICategoryTree.
        if(container instanceof ICatalog) {
        	return new ItemSet( ctx, (ICatalog)container, entries, false );
        } else 
            return new CategorySet( ctx, (ICategoryTree)container, entries, false );    
    }

    public abstract IEntryProcessingFormatter newProcessingFormatter() throws AustinException;

    public abstract IEntryQueue newQueue() throws AustinException;

    public abstract IContainer getContainer();
}
