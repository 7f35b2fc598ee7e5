package cyvalor.interfaces;

import austin.enum_.gen.WorkEntryStateEnum;
import austin.error.AustinException;
import austin.util.MultiTypeList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;

import alsanor.interfaces.ICategoryTree;

/**
 * An IWorkEntryList is a list of IWorkEntry objects. There should be one IWorkEntryList per {@link austin.util.LeasedSQLPrepStmt.LeaseToken}
 * for its IContainer. Only one IWorkEntryList can have a LeaseToken
 * active on an IContainer at a given time
 * <p>
 * The IWorkEntryList is the IContainer's work list of entries it is processing and retrieving as needed from the database layer.
 * <p>
 * The purpose of the IWorkEntryList is to provide a coordinating context for batch operations upon entries in an IContainer.
 * <p>
 * Operations and services on the IWorkEntryList should be as atomic as can be possible.
 */

public interface IWorkEntryList 
{

    /** Get our container */
    public IContainer getContainer();

	/**
	 * Add the IWorkEntry at the given index. 
	 * @param index
	 */
	public void add(int index, IWorkEntry entry);
	/**
	 * Appends and returns a boolean, mirroring java.util.List.add, whereas the indexed add above
	 * returns nothing.
	 */
	public boolean add(IWorkEntry entry);


	/**
	 * Inserts every entry of the IEntrySet starting at index. Unlike the single add methods, the
	 * bulk forms may throw AustinException.
	 */
	public boolean addAll(int index, IEntrySet entries)
		throws AustinException;
	public boolean addAll(IEntrySet entries)
		throws AustinException;

	/**
	 * MultiTypeList forms of the bulk add, with the same index-or-append split as the IEntrySet
	 * forms above.
	 */
	public boolean addAll(int index, MultiTypeList entries) 
    throws AustinException;
	public boolean addAll(MultiTypeList entries) 
    throws AustinException;


    /**
	 * Clear the IWorkEntryList.
	 */
	public void clear();


    /**
     * Write the IWorkEntry that is dirty back to the database via the IEntry.
     * Two passes are required - the first marks all of the Dirty Entries as Congested (as required by the LifeSon)
     * The second pass does the flush itself.
     * @throws AustinException
     */
    public void flush() throws AustinException;

	/**
	 * Return the IWorkEntry at the given index.
	 * @param index
	 */
	public IWorkEntry get(int index);
	
    
    /**
     * Plain Iterator form. listIterator below gives index-aware traversal and can start at a given
     * index.
     */
    public Iterator iterator();

	/**
	 * Return a ListIterator for this list.
	 */
	public ListIterator listIterator(); 

	/**
	 * Return a ListIterator for this list.
	 */
	public ListIterator listIterator(int index);

	/**
	 * Remove the IWorkEntry at the given index.
	 */
	public IWorkEntry remove(int index);

	/**
	 * set the IWorkEntry at the given index;
	 * @param index
	 */
	public IWorkEntry set(int index, IWorkEntry entry);
	

	/**
	 * Get list of ids for entries in the container.
	 */
	public MultiTypeList getEntryIds();


	/**
	 * Get list size
	 */
	public int size();

	/**
	* get all marked entries from Work Entries
	* @return EntrySet
	**/
	public IEntrySet getMarkedEntries();

    /**
    * Get all marked entries in the Work Entry List and handle as the {@link austin.cyvalor.editing.IEntryProcessingFormatter} will
    */
   public IEntrySet getMarkedEntriesForProcessing();

	/**
	* If there are 1 or more entries which have LNC Errors,
	* reorder the cache so the sync window will display them at the
	* beginning of the fetch window.
	*/
	public void moveMarkedToFront();

	/**
	 * Mark all the new entries in the IWorkEntryList at the given start position 
	 * for a window with size equal to the given size.
	 * @param int startAt start index for new entries
	 */
	public void addNewEntries(int startAt, IEntry entry)
		throws AustinException;

	/**
	 * List form of addNewEntries(int, IEntry), inserting a batch from startAt. countMarkedNew's
	 * comment relies on new entries being marked when they are added.
	 */
	public void addNewEntries(int startAt, ArrayList entries)
		throws AustinException;

	/**
	 * Return the subset of marked entries in the given IWorkEntryList represented by the given window parameters.
	 * @return IEntrySet of marked entries in the given window in the IWorkEntryList.
    * This method must also check and handle any type of entry state
	 */
	public IEntrySet getMarkedEntriesForProcessing(int windowStartAt, 
											int windowSize);

	/**
	 * Get the set of Marked entries as included by the range within the window
	 */
	public IEntrySet getMarkedEntries(int windowStartAt, 
											int windowSize);

	/**
	 * Queue the marked entries among the entries constrained by the given 
	 * window parameters. These entries should be in a state as set by 
	 * the IEntry method queue.
	 * @return int
	 */
	public int queueMarkedEntries(int windowStartAt, int windowSize);

	/**
	 * Return true if the marked entries among the entries constrained by the given 
	 * window parameters may be cloned. These entries should be in a state as set by 
	 * the IEntry method queue.
	 * @return boolean true if the markd entries are clonable.
	 */
	public boolean areMarkedClonable(int windowStartAt, int windowSize)
		throws AustinException;
	
	/**
	 * Return whether the marked entries are deletable.
	 * @param windowStartAt
	 * @param windowSize
	 * @return String
	 * @throws AustinException
	 */
	public String areMarkedDeletable(int windowStartAt, int windowSize) throws AustinException;

	/**
	 * Return the number of marked entries among the entries constrained by the given 
	 * window parameters.
	 * @return int number of marked entries in the given window.
	 */
	public int countMarked(int windowStartAt, int windowSize);

	/**
	 * Return the number of new entries. New entries are marked on purpose when
	 * they are added, therefore no need to particularize the window, since it
	 * should either be empty or contain all the new entries.
	 * @return int number of marked entries in the given window.
	 */
	public int countMarkedNew();

	/**
	 * Clone the marked entries among the entries constrained by the given 
	 * window parameters. These entries should be in a state as set by 
	 * the IEntry method queue.
    * Clone destroys the sort order.
	 * @param windowStartAt
	 * @param windowSize
	 * @param keepsubEntryLinks
	 * @throws AustinException
	 */
	public void cloneMarked(int windowStartAt, int windowSize, boolean keepsubEntryLinks)
		throws AustinException;

	/**
	 * Drop all new+marked entries among the entries constrained by the given 
	 * window parameters. 
	 * <p>
	 * Imagine a user selects entry 7 to clone.
	 * Then she selects the the clone operation and new entries are created.  She marks both entry 7 and the clone of it,
     * pressing the CLONE button.
	 * <p>
     * Then she realizes her mistake, and apparently there is no way to undo this entry.  She tries to delete it, but can't delete it because it's congested 
	 * <p>
	 * Drop the mark from all new+marked entries in the specified window. 
	 * New entries will be cleared, and other entries will have the 
	 * new marks cleared and the marked entries reverted to their original values
     * from their underlying entries.
	 * @param windowStartAt
	 * @param windowSize
	 * @throws AustinException
	 */
	public void dropMarked(int windowStartAt, int windowSize)
		throws AustinException;

	/**
	 * Drop clear the marked from all new Entries
	 * in the specified window 
	 * @param windowStartAt
	 * @param windowSize
	 * @throws AustinException
	 */
	public void dropMarkedNew(int windowStartAt, int windowSize)
		throws AustinException;

	/**
	 * For all marked new WorkEntries, if their underlying is not null
	 * and the underlying's id is same as the id of the new entry,
	 * refresh the content of the marked new WorkEntries to their
	 * saved values. If the underlying's id is different from the one
	 * in the new entry, destroy the underlying because it is unpersisted
	 * and replace it with the new entry copy of itself for the Mark New entry.
	 * @param windowStartAt
	 * @param windowSize
	 * @throws AustinException
	 */
	public void refreshMarkedNew(int windowStartAt, int windowSize)
		throws AustinException;

	/**
	 * Delete marked entries among the entries constrained by the given 
	 * window parameters. These entries should be in a state as set by 
	 * the IEntry method queue.
	 * <p>
	 * Delete will throw an exception if the Entry is hooked as a sub-entry of another.
	 * <p>
	 * Pass in a list of entryIds to update with the actual number of
	 * entries deleted -- in case some fail.
	 * @param deleted Integer of the actual number of entries deleted.
	 */
	public void deleteMarked(int windowStartIndex, 
							 int windowSize, 
							 ArrayList deleted,
							 boolean deleteVersions) throws AustinException;

	/**
	 * Drop all changes to marked entries among the entries constrained by the given 
	 * window parameters. These entries should be in a state as set by 
	 * the IEntry method queue. Revert will throw an exception if the file
	 * is mounted or this job is not in the queue list.
	 * <p>
	 * Any changes made by a user should be removed. The old values should
	 * be retrieved from last time update was cut.
	 * @param windowStartAt start index of entries to be reverted
	 */
	public void revertMarked(int windowStartAt, int windowSize)
		throws AustinException;

    //This should be done with an EntrySet (ie, call this as
    //the getMarkedEntries() => submit to trigo_service, then do these)

    public HashSet cutCopyCategoriesForMarked(
        int startIndex, int windowSize,
        ICategoryTree tree,
        ArrayList /*out*/ entriesUpdatedIds,
        boolean /*cut*/ copy)
        throws AustinException;

    /**
     * Like the other ForMarked methods, this acts only on marked entries in the window that starts
     * at startIndex and spans windowSize entries. The boolean is named copy, with cut noted beside
     * it.
     */
    public void cutCopyStandAloneSpecsForMarked(
        int startIndex, int windowSize,
        ArrayList aloneSpecIds,
        boolean /*cut*/ copy
        )
        throws AustinException;

    /**
     * Adds keepsubEntryLinks, as in cloneMarked, and keepChildentLinks. entriesUpdatedIds is an
     * out parameter, so pass a mutable list the call can fill, as with cutCopyCategoriesForMarked.
     */
    public void cutCopySubEntrySpecsForMarked(
        int startIndex, int windowSize,
        ArrayList subSpecIds,
        boolean /*cut*/ copy,
        boolean keepsubEntryLinks,
        boolean keepChildentLinks,
        ArrayList /*out*/ entriesUpdatedIds
        )
        throws AustinException;

    /**
     * Gets all entries with state state and moves them to
     * the beginning of the cache.
     */
    public void moveToFront(WorkEntryStateEnum state);

    /**
     * Gets all entries with state state and returns their index.
     * Should be slightly quicker and smaller than an IEntrySet.
     */
    public MultiTypeList getIndexesOfEntriesHavingState(WorkEntryStateEnum state);

    /**
     * Gets count of entries having a certain state.
     **/
    public int countHavingState(WorkEntryStateEnum state);

    /**
     * Sets a value of the Fetch Window Size 
     */
    public void setFetchWindowSize(int size);

    /**
     * Gets the value of the Fetch Window Size 
     */
    public int getFetchWindowSize();

    /**
     * Synchronize the IWorkEntryList with the current position in fetch window.
     * @param fetchWindowsizeIn
     * @throws AustinException
     */
    public void sync(int fetchWindowsizeIn) throws AustinException;

    /** Gets the IWorkEntry at location index, but doesn't
        attempt to get the Hybrid Version of it, if exists (for
        efficiency */
    public IWorkEntry shallowGet(int index);

   /**
    * Answer a new the current EntryProcessingFormatter for this list
    * @return the current EntryProcessingFormatter for this list
    * @throws AustinException
    */
   public IEntryProcessingFormatter newProcessingFormatter() throws AustinException;
}
