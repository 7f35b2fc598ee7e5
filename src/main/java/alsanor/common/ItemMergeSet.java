/*
 * Collects parsed items into batches keyed by primary key and passes them, once validated, to an
 * ItemToDbQueue that writes them to a catalog. addItem gives each item an id, either from an
 * existing database row or from a new sequence value. With process locking on, it locks the item
 * first. It then sorts the item into a merge or a non-merge map and flushes the batch once 100
 * distinct keys are held. queueBatchToDb pairs the batch with stored items and, for a
 * collaboration area, checks the items out first. It then populates, validates and queues each
 * item through processItem. closeSet flushes the last batch, writes the queue and copies its
 * counts into the statistics.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.WorkEntryStateEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgItmItemTable;
import austin.interpreter.util.ScriptLog;
import austin.interpreter.util.ScriptStats;
import austin.logger.Logger;
import austin.util.Checks;
import austin.util.IProgress;
import austin.util.StringUtils;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.IItem;

import cyvalor.common.AbstractTrigoObjectSet;
import cyvalor.common.DbEntry;
import cyvalor.common.EntryPopulator;
import cyvalor.common.EntryValidator;
import cyvalor.common.ValidationError;

import calrenor.common.steps.StepAtPath;
import calrenor.interfaces.ICollaborationArea;

public class ItemMergeSet 
{
    //queue management
	private int MAX_QUEUE_SIZE = 100;
	/**
	 * Primary keys in the current batch; its size is what triggers a flush.
	 */
	private HashSet m_queue;
	/**
	 * Primary key to incoming Item for items still to be paired with stored data; queueBatchToDb
	 * removes entries as it pairs or rejects them.
	 */
	private HashMap m_merge_queue;
	/**
	 * Primary key to Item for feed or aggregate updates whose item already carries an original
	 * entry; these are added to the merge map late in queueBatchToDb and processed without a
	 * stored item.
	 */
	private HashMap m_non_merge_queue;
	private HashMap m_queue_lines; //The keys in m_queue_lines are the primary keys of items that are 
	                               //being processed (same as in m_queue). The values are the lines 
	                               //that have been parsed to give the item-objects.
    private ItemToDbQueue m_dbQueue;
    
    //other bits
    private ICatalog m_ctg;
    /**
     * Step id path passed to the database queue and used to resolve the step for collaboration
     * checkouts.
     */
    private String m_sStepPath;
    private AustinContext m_ctx;
    private ScriptStats m_stats;
    private Writer  m_err;
    private Writer  m_errLines;
    /**
     * Chooses how addItem routes items between the two maps and how items merge with older data.
     */
    private DatabaseActionEnum m_nDatabaseActionEnum;
    /**
     * The class is resolved by name through loadClass and cached in the static itemMergeSetClass,
     * so later lookups reuse it.
     */
    private static Logger logger = Logger.getLogger((ItemMergeSet.itemMergeSetClass == null ? (itemMergeSetClass = loadClass("alsanor.common.ItemMergeSet")) : ItemMergeSet.itemMergeSetClass).getName());
    
    private EntryPopulator entryPopulator;
    private EntryValidator entryValidator;
    /**
     * Separate context for collaboration-area checkouts, created on first use and then reused for
     * every later batch.
     */
    private AustinContext collaborationContext = null;

    /**
     * Creates a new ItemMergeSet.
     * @param ctx The context object.
     * @param ctg The catalog into which the items are loaded.
     * @param sStepPath the step during which this process is running, or null if there is no step in progress.
     * @param err Writer to write errors to.
     * @param errLines Writer to write lines of the source file to.
     * @throws AustinException 
     */
    public ItemMergeSet(AustinContext ctx,                          //persistence context
                        ICatalog ctg,                               //catalog
                        String sStepPath,                           //workflow context
                        int nDatabaseActionEnum,
                        IProgress progress,                         //progress meter
                        ScriptStats stats,                          //importer statistics
                        java.io.Writer err,                         //we won't close this
                        java.io.Writer errLines                     //we won't close this
                        ) throws AustinException                
    {
        m_ctx = ctx;
        m_ctg = ctg;
        m_sStepPath = sStepPath;
        // The same int is resolved again below for the database queue, so both objects share one
        // action.
        m_nDatabaseActionEnum = DatabaseActionEnum.getEnumFromIntValue(nDatabaseActionEnum);
        
        m_queue               = new HashSet();
        m_merge_queue         = new HashMap();
        m_non_merge_queue     = new HashMap();
        m_queue_lines         = new HashMap();
        m_dbQueue             = new ItemToDbQueue(
                                                    m_ctx, 
                                                    m_ctg, 
                                                    DatabaseActionEnum.getEnumFromIntValue(nDatabaseActionEnum), 
                                                    progress, 
                                                    sStepPath
                                                    ); 
        
        m_stats               = stats;
        m_errLines            = errLines;
        m_err                 = err;
        // The populator and validator are fetched once here; their getters refresh the validate
        // options against the catalog on every use.
        entryPopulator        = m_ctg.getEntryPopulator();
        entryValidator        = m_ctg.getEntryValidator();
    }
    
    
    public ICatalog getCatalog() throws AustinException {
    	return m_ctg;
    }    

    /**
     * @param line The source line the Item was created from (like the string to be written to "data.txt.lines").
     * @throws AustinException 
     */
    public void addItem(Item item, String line) throws AustinException 
    { 
        final String methodName = "ItemMergeSet::addItem";

		m_ctx.getPerfLog().beginIteration(methodName);
		try {
	    	
	    	// An empty string stands in for null so that m_queue_lines and the error-line writer
	    	// always get a string.
	    	if (null == line) { line = ""; }
	
	        String primaryKey = null;
	        try 
	        {
	            // The primary key is derived from the item's data before it is read. On failure
	            // the item is logged with an empty key and dropped before any batch state is
	            // touched.
	            getEntryPopulator().populatePrimaryKey(item);
	            primaryKey = item.getPrimaryKey();
	        }
	        catch (AustinException x) 
	        {
	            ScriptLog.writeError(m_stats, m_err, "", "primary key empty for item");
	            ScriptLog.writeErrorLine(m_stats, m_errLines, line);
	            return;
	        }
	    
	        // A key already in this batch skips counting, locking and the database lookup. The new
	        // item is merged with the item queued before it, and it replaces that item in the maps
	        // below.
	        if (m_queue.contains(primaryKey)) 
	        {
	            Object o = m_merge_queue.get(primaryKey);
	            if (null != o) 
	            {
	                item.setOldEntry((Item)o);
	                item.mergeWithExistingItem(m_nDatabaseActionEnum);
	            }
	            o = m_non_merge_queue.get(primaryKey);
	            if (null != o) 
	            {
	                item.setOldEntry((Item)o);
	                item.mergeWithExistingItem(m_nDatabaseActionEnum);
	            }
	        }
	        else 
	        {
	            // Counted once per key per batch; a key that comes back after a flush is counted
	            // again.
	            m_stats.incrItemsProcessedCnt();
	            boolean bFoundInDb = false;
	            DbEntry entry = null;
	            boolean bProcessLocking = getCatalog().bProcessLocking();
	            
	            if (bProcessLocking) 
	            {
					final String methodLockingName = methodName + "::lockItem call";
					m_ctx.getPerfLog().beginIteration(methodLockingName);
					// The lock code decides the rest of this branch: 1 means a new key that is now
					// locked, 2 means locked and already stored. Any other value drops the item
					// with a logged error.
					int nLockCode = m_dbQueue.lockItem(item);
					m_ctx.getPerfLog().endIteration(methodLockingName);
	                // 1: lock acquired, 2: lock acquired and the item is already in the database
	                boolean bLockAcquired = (nLockCode == 1 || nLockCode == 2);
	                bFoundInDb = (nLockCode == 2);
	                if (!bLockAcquired) 
	                {
	                    ScriptLog.writeError(m_stats, m_err, primaryKey, "Lock could not be acquired for item");
	                    ScriptLog.writeErrorLine(m_stats, m_errLines, line);
	                    return;
	                }
	            }
	            
	            // With locking off, the database is always searched. With locking on, only code 2
	            // leads to a lookup; code 1 goes straight to a new sequence id.
	            if (!bProcessLocking || (bProcessLocking && bFoundInDb))
	            {	            	
		            //see if there's anything in the db with this primary key
					final String methodDbItemName = methodName + "::get old db item";
					m_ctx.getPerfLog().beginIteration(methodDbItemName);
					// The latest version of the row is looked up by company, container id and
					// primary key.
					entry = GenCtgItmItemTable.getByPrimaryKeyVersion(
		                    m_ctx,
		                    m_ctx.getCompanyId(),
		                    item.getContainer().getId(),
		                    primaryKey,
		                    CatalogMgr.LATEST_VERSION,
		                    CatalogMgr.LATEST_VERSION
		                    );
					m_ctx.getPerfLog().endIteration(methodDbItemName);
		            
		            bFoundInDb = (null != entry);
		            if (bFoundInDb) 
		            {
		                // Store the old id in the item.
		                item.setId(entry.getId());
		            }
		            
		            if (bProcessLocking) 
		            {
		                if (!bFoundInDb) 
		                {
		                    // The error is logged but the method goes on, so the item then gets a
		                    // new sequence id from the block below.
		                    ScriptLog.writeError(m_stats, m_err, primaryKey, "Data corruption - primary key should be in the database but is not");
		                    ScriptLog.writeErrorLine(m_stats, m_errLines, line);
		                }	                
		            }
	            }
	            
	            if (!bFoundInDb) 
	            {
					final String methodGetSequence = methodName + "::Item getSequence call";
					m_ctx.getPerfLog().beginIteration(methodGetSequence);
					// Items not found in the database get a fresh id from the item table's
					// sequence.
					item.setId(GenCtgItmItemTable.getSequence(m_ctx));
					m_ctx.getPerfLog().endIteration(methodGetSequence);
	            }
	        }
	        
	        // Example: 99 distinct keys plus a repeat of one of them leave the set at 99, so no
	        // flush happens until a hundredth distinct key arrives.
	        m_queue.add(primaryKey);
	
	        if ((DatabaseActionEnum.FEED_UPDATE_ENUM == m_nDatabaseActionEnum || 
	        	 DatabaseActionEnum.AGGREGATE_UPDATE_ENUM == m_nDatabaseActionEnum) &&
	        	Checks.isItemIdValid(item.getId())
	        	)
	        {
	        	// Only feed or aggregate updates with a valid id and an original entry go to the
	        	// non-merge map; every other item goes to the merge map.
	        	if (item.hasOriginalEntry())
	        	{
	        		m_non_merge_queue.put(primaryKey, item);
	        	}
	        	else 
	        	{
	        		m_merge_queue.put(primaryKey, item);	        		
	        	}
	        }
	        else 
	        {
	        	m_merge_queue.put(primaryKey, item);	        		
	        }
	        
	        // The source line is kept so that errors raised later during the flush can write it
	        // out.
	        m_queue_lines.put(primaryKey, line);
	
	        // The batch is flushed at 100 distinct keys. All four maps are cleared even when the
	        // flush throws, so those items are dropped from the batch either way, and the failure
	        // goes on to the caller.
	        if (m_queue.size() >= MAX_QUEUE_SIZE) 
	        {
	            try 
	            {
	                queueBatchToDb();
	            } 
	            finally 
	            { 
	                m_queue.clear();
	                m_merge_queue.clear();
	                m_non_merge_queue.clear();
	                m_queue_lines.clear();
	            }
	        }
		}
		finally {
			m_ctx.getPerfLog().endIteration(methodName);
		}
    }

	private void queueBatchToDbCheckoutFromMainCatalog() throws AustinException
	{
		// The context takes the caller's company as its effective company and processes workflow
		// events synchronously, so checkout results are ready when checkOutEntries returns.
		if( collaborationContext == null )
		{
			collaborationContext = new AustinContext();
			collaborationContext.getSecurityContext().setEffCmpId(m_ctx.getCompanyId());
			collaborationContext.getWorkflowMgr().processEventsSynchronously(true);
		}
		
		ICollaborationArea collabArea = collaborationContext.getWorkflowMgr().getCollaborationAreaByContainer(m_ctg);

		// Only merge-map keys are checked out; items in the non-merge map skip this step.
		ArrayList  perkeysAl = new ArrayList(m_merge_queue.keySet());
		HashMap    state     = null;
		// The commit sits in finally, so the transaction is committed even when checkOutEntries
		// throws.
		collaborationContext.getDBContext().useTransaction();
		try
		{
			// The result maps each primary key to a status string, which the loop below compares
			// with WorkEntryStateEnum database values.
			state = collabArea.checkOutEntries(perkeysAl, StepAtPath.getByIdPath(m_ctx, m_sStepPath));
		}
		finally
		{
			collaborationContext.getDBContext().commit();
		}

		// The primary key node's path is used to ask the item's master node whether that node may
		// change in the workflow.
		final String primaryKeyPath = m_ctg.getSpec().getPrimaryKeyNode().getPath();
		Item           item         = null;
		
		Iterator iterStates = state.keySet().iterator();
		while(iterStates.hasNext())
		{
			String primKeyVal = (String)iterStates.next();
			String msg        = (String)state.get(primKeyVal);
			item = (Item)m_merge_queue.get(primKeyVal);
			
			// IS EDITABLE WITHIN WORKFLOW 
			if( item.getMasterNode() != null
				&& !item.isEntryNodeChangeable(item.getMasterNode().getEntryNode(primaryKeyPath)) )
			{
				// No continue follows here, so the status checks below still run for this key; for
				// example, a successful checkout is still counted in the statistics.
				m_merge_queue.remove(primKeyVal);
				ScriptLog.writeError(m_stats, m_err, primKeyVal, "Primary Key is not editable in the workflow!");
				ScriptLog.writeErrorLine(m_stats, m_errLines, (String)m_queue_lines.get(primKeyVal));
			}

			// Locked and failed checkouts are removed from the merge map so they are not validated
			// or written. Successful and already-checked-out keys stay and are only counted. A key
			// with any other status stays without being counted.
			if( WorkEntryStateEnum.ATTRIBUTE_LOCKED_ENUM.db.equals(msg) )
			{
				m_merge_queue.remove(primKeyVal);
				ScriptLog.writeError(m_stats, m_err, primKeyVal, "Item is already checkout in another collaboration area");
				ScriptLog.writeErrorLine(m_stats, m_errLines, (String)m_queue_lines.get(primKeyVal));
				continue;					
			}
			
			if( WorkEntryStateEnum.CHECKOUT_SUCCESSFUL_ENUM.db.equals(msg) )
			{
				m_stats.incrItemsCheckedOut();
				continue;
			}			

			if( WorkEntryStateEnum.ALREADY_CHECKEDOUT_ENUM.db.equals(msg) )
			{
				m_stats.incrItemsAlreadyCheckedOut();
				continue;
			}

			if( WorkEntryStateEnum.CHECKOUT_FAILED_ENUM.db.equals(msg) )
			{
				m_merge_queue.remove(primKeyVal);
				ScriptLog.writeError(m_stats, m_err, primKeyVal, "Failed to check out into collaboration area");
				ScriptLog.writeErrorLine(m_stats, m_errLines, (String)m_queue_lines.get(primKeyVal));
				continue;					
			}
	
		}
		
	}

	/**
	 * Returns true only when the item passed validation and was added to the database queue. Every
	 * Throwable is caught and logged here, so one bad item does not stop the batch.
	 */
	private boolean processItem(String primaryKey, Item nullableItem, Item possibleItemFromDb) throws AustinException
	{
		final String methodName    = "ItemMergeSet::processItem";
		boolean      bItemQueued = false;

		m_ctx.getPerfLog().beginIteration(methodName);
		try
		{
			if( null != possibleItemFromDb )
			{				
				// A stored item is attached only when the incoming item has no original entry yet;
				// it also takes the stored id, and merges field data only when the catalog asks
				// for merging with the old version.
				if( !nullableItem.hasOriginalEntry() )
				{
					nullableItem.setOldEntry(possibleItemFromDb);
					nullableItem.setId(possibleItemFromDb.getId());
					if( getCatalog().bMergeWithOldVersion()) 
					{
						nullableItem.mergeWithExistingItem(m_nDatabaseActionEnum);
					}
				}
			}
			
			//populate the variable entry nodes for this item
			final String methodPopulateName = methodName + "::populate entry";
			m_ctx.getPerfLog().beginIteration(methodPopulateName);
			List validErrors = new ArrayList ();
			getEntryPopulator().populateEntry(nullableItem, validErrors); // this populates var nodes.
			m_ctx.getPerfLog().endIteration(methodPopulateName);
			
			// The changed nodes are handed both to the validator, keyed by item id, and to the
			// database queue, so only those nodes count as modified.
			HashSet changedEntryNodes = nullableItem.getChangedEntryNodes();
			
			EntryValidator entryValidator = getEntryValidator();
			//we need to provide the set of changed nodes to the validator
			entryValidator.setChangedEntryNodesForEntry(nullableItem.getId(), changedEntryNodes);
			
			boolean bItemValidated = false;
			// The validator runs only when populating raised no errors. If it returns false
			// without adding errors, nothing is logged and the item is quietly left out.
			if( validErrors.size() == 0 ) 
			{
				bItemValidated = entryValidator.validate(nullableItem, validErrors);
			}
			
			if( bItemValidated ) 
			{
				m_dbQueue.addItem(nullableItem, changedEntryNodes);
				bItemQueued = true;
			}
			else if (validErrors.size()!= 0)
			{
			    //log the validation error and continue
			    m_stats.incrFailedValidationCnt();
			    logValidationError(m_stats, nullableItem, validErrors);
			}			
		}
		catch (Throwable t)
		{
		    //log the discarded item and continue
		    m_stats.incrFailedValidationCnt();
		    m_stats.incrErrorCnt();
		    // When the item is null, the primary key argument is logged instead.
		    logError(m_stats, (null == nullableItem) ? primaryKey : nullableItem.getPrimaryKey(), "Error occured while validating this item's attributes' values. Item has been left unmodified.");
			logger.error("Error occured while validating this item's attributes' values.", t);
		}
		finally
		{
			m_ctx.getPerfLog().endIteration(methodName);
		}
		return bItemQueued;
	}

    /**
     * <p>
     * Queues the items in the current batch for inclusion in the catalog,
     * and clears the batch. This method is called when the batch has
     * filled up; you should not call it yourself.
     * </p>
     * 
     * @throws AustinException 
     */
    public void queueBatchToDb() throws AustinException
    {    	
    	final String methodName = "ItemMergeSet::queueBatchToDb()";

		m_ctx.getPerfLog().beginIteration(methodName);
    	try {
	    	// Checkout must come first so that items locked elsewhere are taken out of the merge
	    	// map before any pairing or validation.
	    	if (m_ctg.isCollaborationArea()) {
	    		queueBatchToDbCheckoutFromMainCatalog();
	    	}
	
	        //spawn an ItemSet so IMI's work out duplicate potential
	    	final String methodItemSetMergeName = methodName + "::ItemSet for merge";
			m_ctx.getPerfLog().beginIteration(methodItemSetMergeName);
	        // Each item the set's iterator yields is paired by primary key with the queued item,
	        // processed as an update against it, and removed. Afterwards the merge map holds only
	        // keys the set did not yield.
	        AbstractTrigoObjectSet itemsMerge = new ItemSet(m_ctx, m_ctg, m_merge_queue, true);
	        m_ctx.getPerfLog().endIteration(methodItemSetMergeName);
	        
	        Iterator itemsDbIter = itemsMerge.getIterator();
	        while( itemsDbIter.hasNext() )
	        {
	        	Item itemDb   = (Item)itemsDbIter.next();
	        	String perKey = itemDb.getPrimaryKey();
	        	Item itemInM  = (Item)m_merge_queue.get(perKey);
	        	processItem(perKey, itemInM, itemDb);
	        	m_merge_queue.remove(perKey);
	        }

	        //now we need to revisit the queue, leaving the non-processed
	        //items so we can lock them.
            if(    getCatalog().bProcessLocking() 
                && DatabaseActionEnum.AGGREGATE_UPDATE_ENUM != m_nDatabaseActionEnum
              ) 
            {
                // batch up the call to the database to lock items.
                String[] badKeys = m_dbQueue.getLocksForNewItems(m_merge_queue.values());

                // Keys whose insert lock could not be taken are removed and logged, so only locked
                // new items reach processItem below.
                for(int i=0; i<badKeys.length; i++) 
                {
                    String badKey = badKeys[i];
                    m_merge_queue.remove(badKey);
                    logError(m_stats, badKey, "Couldn't obtain lock to insert item.");
                }
            }
            
	        final String methodItemSetNonMergeName = methodName + "::ItemSet for non merge";
			m_ctx.getPerfLog().beginIteration(methodItemSetNonMergeName);
	        new ItemSet(m_ctx, m_ctg, m_non_merge_queue, true);
	        m_ctx.getPerfLog().endIteration(methodItemSetNonMergeName);
	        
	        // Non-merge items are added after the lock step, so they never ask for insert locks. A
	        // key present in both maps keeps the non-merge item.
	        m_merge_queue.putAll(m_non_merge_queue);
	        Iterator itEntries = m_merge_queue.values().iterator();
	        while( itEntries.hasNext() )
	        {
	        	IItem itemInM      = (IItem)itEntries.next();
	        	// Every item left is processed with no stored item, so it is populated and
	        	// validated as it stands.
	        	if( null != itemInM )
	        	{
	        		processItem(itemInM.getPrimaryKey(), (Item)itemInM, null);
	        	}
	        }
    	} 
    	finally {
    		m_ctx.getPerfLog().endIteration(methodName);
    	}
    }
    
    
    /**
     * Closes the set, which will cause the changes to persist to the catalog:
     * new items are inserted, existing items are updated.
     * 
     * @throws AustinException 
     */
    public ItemToDbQueue.Results closeSet() throws AustinException
    {
        // The last partial batch is flushed here. Its maps are not cleared afterwards, since
        // nothing more is added once the set is closed.
        queueBatchToDb();
        // Writes every queued item, sending errors to m_err.
        m_dbQueue.toDB(m_err);
        ItemToDbQueue.Results results = m_dbQueue.results();
        if (m_stats != null) 
        {
        	
            m_stats.setItemsAddedCnt(results.getItemsAddedCnt());
            // Batch uniqueness failures and duplicates both add to the error count, and duplicates
            // are also recorded as found duplicates below.
            m_stats.incrErrorCnt(results.getBatchUniquenessFailureCnt());
            m_stats.incrErrorCnt(results.getDupsCnt());
            int records = results.getItemsDeletedCnt();
            // The deleted count is set only when it is positive, so a zero result leaves any
            // earlier value in place.
            if (records >0) 
            {
                m_stats.setItemsDeletedCnt(records);
            }
            m_stats.setItemsModifiedCnt(results.getItemsModifiedCnt());
            m_stats.setIcmsAddedCnt(results.getIcmsAddedCnt());
            m_stats.setDupItemsFoundCnt(results.getDupsCnt());
        }
        
        return results;
    }

    public void setupForUdl (UserDefinedLog udl) throws AustinException {

    }
    
    public ScriptStats getStats() 
    {
        return m_stats;
    }
    
    public void release() throws AustinException 
    {
        // Releases the database queue's resources; the two writers are left open for the caller.
        if (m_dbQueue != null) m_dbQueue.release();
    }    
    
    public ItemToDbQueue getDbQueue() throws AustinException{
        return m_dbQueue;
    }

    private void logValidationError(ScriptStats stats, IItem item, List validErrors) throws AustinException {
        StringBuffer msg = new StringBuffer(100);
        // The message takes the form "(Attributes failing validation: " followed by each error's
        // toString with no separator, then ")".
        msg.append("(" + "Attributes failing validation: " + ""); // appended message.
        for (Iterator i = validErrors.iterator(); i.hasNext(); ) {
            msg.append(((ValidationError) i.next()).toString());
        }
        msg.append(")");
        // The key is HTML-escaped for the error writer. The source line is read from
        // m_queue_lines, which still holds the batch because the maps are cleared only after
        // queueBatchToDb returns.
        ScriptLog.writeError(stats, m_err, StringUtils.escapeForHTML(item.getPrimaryKey()), "Validation of this item's attributes' values failed. Item has been left unmodified. " +
                                                                                 msg.toString());             
        ScriptLog.writeErrorLine(stats, m_errLines, (String)m_queue_lines.get(item.getPrimaryKey()));
    }
    
    private EntryPopulator getEntryPopulator() {
    	// When no populator was obtained, null is returned as it is; otherwise its validate
    	// options are recalculated for the catalog on every call.
    	if (null == entryPopulator) return entryPopulator;
    	entryPopulator.recalculateValidateOptions(m_ctg);
    	return entryPopulator;
    }

    private EntryValidator getEntryValidator() {
    	// Same pattern as getEntryPopulator: null is returned as it is, otherwise the options are
    	// refreshed before each use.
    	if (null == entryValidator) return entryValidator;
    	entryValidator.recalculateValidateOptions(m_ctg);
    	return entryValidator;
    }
    private void logError(ScriptStats stats, String primaryKey, String msg) throws AustinException {
	    ScriptLog.writeError(stats, m_err, primaryKey, msg);
	    // The source line comes from the current batch's m_queue_lines, looked up by the given
	    // primary key.
	    ScriptLog.writeErrorLine(stats, m_errLines, (String)m_queue_lines.get(primaryKey));
    
    }
    	static Class itemMergeSetClass;
    
    	static Class loadClass(String s)
    			{
    		try
    		{
    			return Class.forName(s);
    		}
    		catch(ClassNotFoundException classnotfoundexception)
    		{
    			// A missing class is reported as NoClassDefFoundError, which carries the message
    			// of the original exception.
    			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    		}
    	}
}
