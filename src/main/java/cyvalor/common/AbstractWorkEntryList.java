package cyvalor.common;

import austin.context.AustinContext;
import austin.enum_.gen.UserSettingEnum;
import austin.enum_.gen.WorkEntryStateEnum;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.Configuration;
import austin.util.Debug;
import austin.util.MultiTypeList;
import austin.util.StringUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategory;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.IItem;

import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntryIdSource;
import cyvalor.interfaces.IEntryProcessingFormatter;
import cyvalor.interfaces.IEntrySelection;
import cyvalor.interfaces.IEntrySet;
import cyvalor.interfaces.ITrigoObjectSet;
import cyvalor.interfaces.IUnique;
import cyvalor.interfaces.IWorkEntry;
import cyvalor.interfaces.IWorkEntryList;

/**
 * <p>Class for managing a list of work entries, which facilitates
 * fetching and refreshing of details from the db. The WorkEntryList is
 * constructed with an IEntryIdSource, which provides the ids of the
 * entries to be managed by this class
 */
public abstract class AbstractWorkEntryList
    implements IWorkEntryList {
    private static Logger logger = Logger.getLogger(AbstractWorkEntryList.class.
        getName());

    public static final int DEFAULT_FETCH_WINDOW_SIZE = 10;
    /**
     * Set only through setFetchWindowSize(), which keeps it at 10 or more.
     */
    private int m_nFetchWindowSize = DEFAULT_FETCH_WINDOW_SIZE;

    /**
     * Read once when the class loads, so changing the property later has no effect.
     */
    private static final long maxMemory = parseMemoryFlags();

    protected AustinContext m_ctx;
    protected IContainer m_container = null;

    protected ArrayList m_alWorkEntries = new ArrayList();

    /**
     * Initializes the Work Entries of the Task Set Manager from
     * the specified list of Selection Ids.
     * @param  ctx
     * @param  selection
     */
    public AbstractWorkEntryList(AustinContext ctx, IEntrySelection selection) throws
        AustinException {
        // The selection supplies both the container and the id source, so this shares the
        // size-limited loading below.
        this(ctx, selection.getContainer(), selection.getEntryIdSource());
    }

    /**
     * Creates an empty work entry list without a container.
     * @param ctx
     */
    public AbstractWorkEntryList(AustinContext ctx) {
      m_ctx = ctx;
    }

    /**
     * Good only for non-initializable Work Entry Sets
     * @param ctx
     * @param container
     */
    public AbstractWorkEntryList(AustinContext ctx, IContainer container) {
      m_ctx = ctx;
      m_container = container;
    }

  /**
   * Initializes the work entries from the ids supplied by the
   * entry id source, up to a configured limit.
   *
   * @param ctx
   * @param container
   * @param entryIdSource
   * @throws AustinException
   */
    public AbstractWorkEntryList(AustinContext ctx, IContainer container, IEntryIdSource entryIdSource) throws
        AustinException {
        m_ctx = ctx;
        m_container = container;

        /*
         * Limit work entries set -- if the user's "sort in page" setting is "true" (the default),
         * use "worklist_initial_size_limit", default is 5000; otherwise use
         * "worklist_initial_size_limit_with_sort_all_enabled", default is 500.
         */
        int WORKENTRY_LIMIT_DEFAULT = 0;
        // The setting is read for the current user. A missing value counts as "true".
        String userSortAllEnabled = StringUtils.checkString(ctx.getSecurityContext()
            .getUserSettingValue(
                UserSettingEnum.MULTIEDIT_SORT_IN_PAGE_ENUM.db,
          "DEFAULT_INSTANCE"), "true");
        if ("true".equals(userSortAllEnabled)) {
            WORKENTRY_LIMIT_DEFAULT = StringUtils.checkInt(
                Configuration.getValue("worklist_initial_size_limit"), 5000);
            // Non-positive configured values fall back to the default, so the limit is always at
            // least 1.
            if (WORKENTRY_LIMIT_DEFAULT < 1) {
                WORKENTRY_LIMIT_DEFAULT = 5000;
            }

        }
        else {
            WORKENTRY_LIMIT_DEFAULT = StringUtils.checkInt(
                Configuration.getValue("worklist_initial_size_limit_with_sort_all_enabled"), 500);
            // Same fallback as above for the sort-all limit.
            if (WORKENTRY_LIMIT_DEFAULT < 1) {
                WORKENTRY_LIMIT_DEFAULT = 500;
            }
        }

        // Only ids are stored here, wrapped in work entries. Entry details are loaded later, a
        // window at a time, through get().
        int[] ids = entryIdSource.getIds(0, WORKENTRY_LIMIT_DEFAULT);
        for (int i = 0; i < ids.length; i++) {
          // One work entry is added per id, in the order the source returns them.
          m_alWorkEntries.add(new WorkEntry(ids[i]));
        }
    }

    /**
    * Inserts the specified work entry at the specified index
    * @param  index
    * @param  wkEntry
    */
    public void add(int index, IWorkEntry wkEntry) {
        m_alWorkEntries.add(index, wkEntry);
    }

    /**
    * Appends the specified work entry to the current WorkEntryList
    * @param  wkEntry
    */
    public boolean add(IWorkEntry wkEntry) {
        return m_alWorkEntries.add(wkEntry);
    }

    /**
    * Appends the containts of IEntrySet to the current WorkEntryList
    * @param  oes
    * @throws  AustinException
    */
    public boolean addAll(IEntrySet oes) throws AustinException {
        return addAll(m_alWorkEntries.size(), oes);
    }

    /**
    * Appends the specified ids to the current WorkEntryList
    * @param  intids
    * @throws  AustinException
    */
    public boolean addAll(MultiTypeList intids) throws AustinException {
        return addAll(m_alWorkEntries.size(), intids);
    }

    /**
    * Inserts specified IEntrySet at specified index into
    * the current list in the correct order.
    * @param  oes
    * @throws AustinException
    */
    public boolean addAll(int index, IEntrySet oes) throws AustinException {
        return _addAll(index, oes.getIdSource().getIds());
    }

    /**
    * Inserts the specified ids at specified index into
    * the current list in the correct order.
    * @param  intids
    * @throws AustinException
    */
    public boolean addAll(int index, MultiTypeList intids) throws
        AustinException {
        return _addAll(index, intids.toArrayInt());
    }


    /**
     * Returns the ids of all work entries in list order.
     */
    public MultiTypeList getEntryIds() {
        MultiTypeList mtl = new MultiTypeList();

        if (m_alWorkEntries != null) {
            int length = m_alWorkEntries.size();
            for (int i = 0; i < length; i++) {
                mtl.addInt(shallowGet(i).getId());
            }
            return mtl;
        }
        else {
            return mtl;
        }
    }

  /**
   * Returns a list of indexes of all entries in this work entry list
   * with the given state.
   *
   * @param wese
   * @return
   */
  public MultiTypeList getIndexesOfEntriesHavingState(WorkEntryStateEnum wese) {
    MultiTypeList mtl = new MultiTypeList();

    if (m_alWorkEntries != null) {
      int length = m_alWorkEntries.size();
      for (int i = 0; i < length; i++) {
        if (shallowGet(i).getState() == wese) {
          mtl.addInt(i);
        }
      }
      return mtl;
    }
    else {
      return mtl;
    }
  }

    /**
     * Moves all marked entries in this workentrylist to the front of the list,
     * keeping their relative order.
     */
    public void moveMarkedToFront() {
        if (m_alWorkEntries != null) {
            // Everything before this index is the marked entries found so far, in original order.
            // Removing at i and re-inserting at this smaller index shifts only the entries between
            // them, so i+1 is still the next unvisited entry and relative order is kept. Each move
            // costs O(n).
            int prettyPleaseIndex = 0;
            for (int i = 0; i < m_alWorkEntries.size(); i++) {
                IWorkEntry wEntry = shallowGet(i);
                if (wEntry.isMarked()) {
                    if (i != prettyPleaseIndex) {
                        m_alWorkEntries.remove(i);
                        m_alWorkEntries.add(prettyPleaseIndex, wEntry);
                    }
                    prettyPleaseIndex++;
                }
            }
        }
        else {
            return;
        }
    }

  /**
   * Moves all entries in this workentrylist that are in the given state to
   * the front of the list, keeping their relative order.
   */
  public void moveToFront(WorkEntryStateEnum wese) {
    if (m_alWorkEntries != null) {
      // Same stable front-partition as moveMarkedToFront, keyed on state instead of the mark.
      int prettyPleaseIndex = 0;
      for (int i = 0; i < m_alWorkEntries.size(); i++) {
        IWorkEntry wEntry = shallowGet(i);
        if (wEntry.getState() == wese) {
          if (i != prettyPleaseIndex) {
            m_alWorkEntries.remove(i);
            m_alWorkEntries.add(prettyPleaseIndex, wEntry);
          }
          prettyPleaseIndex++;
        }
      }
    }
    else {
      return;
    }
  }


    /**
     * Clears all objects from the list
     */
    public void clear() {
      m_alWorkEntries.clear();
    }


    /**
     * Flushes all references to the actual underlying
     * objects from the work entry list
     */
    public void flush() throws AustinException {
        // Stops at the first entry in PROCESSING state. Entries before it have already been
        // flushed by then.
        for (int i = 0; i < m_alWorkEntries.size(); i++) {
            // Elements are cast to WorkEntry here and in sync(), so anything put in through add()
            // or set() must be a WorkEntry for these to work.
            WorkEntry we = (WorkEntry) m_alWorkEntries.get(i);
            if (we.getState() == WorkEntryStateEnum.PROCESSING_ENUM) {
                throw new AustinException(
                    "can't flush [" + i + "] while it was being processed");
            }
            else {
                // New entries have no db copy to reload, so they keep their object and only lose
                // the mark.
                if (!we.isMarkedNew()) {
                    we.setEntry(null);
                    we.onEntryReverted();
                }
                we.setMarked(false);
            }
        }
    }

    /**
    * Gets a work entry from the list without refreshing data if
    * necessary. Use with caution.
    * @param  wanted
    * @return IWorkEntry
    */
    public IWorkEntry shallowGet(int wanted) {
        // Returns null only for an empty list or a null slot. On a non-empty list, an out-of-range
        // index throws from ArrayList. No fetch is done, so getEntry() on the result may be null.
        if (null == m_alWorkEntries || m_alWorkEntries.size() == 0) {
            return null;
        }
        Object objEntry = m_alWorkEntries.get(wanted);
        if (null == objEntry) {
            return null;
        }
        return (IWorkEntry) objEntry;
    }

    /**
     * Gets a work entry from the list, refreshing data if
     * necessary.
     * @param  wanted
     * @return  IWorkEntry
     */
    public IWorkEntry get(int wanted) {
        // Range is checked before fetching so a bad index fails with the index and size, not deep
        // inside the fetch.
        if (wanted < 0 || wanted >= size()) {
            throw new NoSuchElementException("[index:" + wanted + "] [size: " +
                                             size() + "]");
        }
        try {
            // The soft reference guards nothing and exists only as a probe. The JVM clears soft
            // references before it runs out of heap, so if this one is cleared after the fetch,
            // memory got tight during it and checkMemory() decides whether to give up.
            SoftReference sr = new SoftReference(new Object());
            fetchIfNecessary(wanted);
            if (sr.get() == null) {
              checkMemory();
            }
        }
        catch (AustinException ae) {
            // entry didn't refresh: the caller gets the error, not a work entry without its entry
            throw ae;
        }
        return (IWorkEntry)m_alWorkEntries.get(wanted);
    }


    public Iterator iterator() {
        return new AbstractWorkEntryListIterator();
    }

    public ListIterator listIterator() {
          return new AbstractWorkEntryListIterator();
    }

    public ListIterator listIterator(int index) {
        return new AbstractWorkEntryListIterator(index);
    }

    public IWorkEntry remove(int index) {
      return (IWorkEntry) m_alWorkEntries.remove(index);
    }


    public IWorkEntry set(int index, IWorkEntry item) {
        return (IWorkEntry) m_alWorkEntries.set(index, item);
    }

    /**
    * Gets the number of work entries in the current list
    * @return  int representing work entries in the current list
    */
    public int size() {
        return m_alWorkEntries.size();
    }

    public IEntrySet getMarkedEntries() {
        return getMarkedEntriesForProcessing(0,
          m_alWorkEntries.size(), false);
    }

    /**
     * Returns a subset of the marked entries between
     * <code>start</code> and <code>end</code> from the
     * current work manager entry list. Marks are not reset,
     * and the entry's state and queued state remain untouched.
     *
     * @param start
     * @param end
     * @return
     */
    public IEntrySet getMarkedEntries(int start, int end) {
        return getMarkedEntriesForProcessing(start, end, false);
    }

    /**
     * Returns a complete set of all the marked entries in the current
     * work manager entry list. For every entry, if it is in
     * DIRTY, VALIDATION_FAILED, SAVE_FAILED, NEW, DB_SYNC, RESERVE_SUCCESS,
     * RESERVE_FAILED, RELEASE_SUCCESS, RELEASE_FAILED or MOVEOUT_FAILED state,
     * it is queued and its mark is reset to false.
     *
     * @return IEntrySet containing all marked entries in work manager
     *  which are queued for processing
     */

    public IEntrySet getMarkedEntriesForProcessing() {
        return getMarkedEntriesForProcessing(0, m_alWorkEntries.size(), true);
    }

    /**
     * Returns a marked subset between <code>start</code> and
     * <code>end</code> of entries which are queued
     * for processing from the current work manager entry list.
     *
     * @param start
     * @param end
     * @return
     */

    public IEntrySet getMarkedEntriesForProcessing(int start, int end) {
        return getMarkedEntriesForProcessing(start, end, true);
    }

  /**
   * Convenience method for setting certain workentries to queued state.
   * Returns the number of entries that were queued
   * @param start
   * @param end
   */
  public int queueMarkedEntries(int start, int end) {
    // Counts the entries queued. Unlike getMarkedEntriesForProcessing(), marks are left set and
    // nothing is collected.
    int firstFailedIndex = 0;
    for (int i = start; i < end; i++) {
      IWorkEntry we = shallowGet(i);
      if (we.isMarked()
          && (we.getState() == WorkEntryStateEnum.DIRTY_ENUM
          || we.getState() == WorkEntryStateEnum.VALIDATION_FAILED_ENUM
          || we.getState() == WorkEntryStateEnum.SAVE_FAILED_ENUM
          || we.getState() == WorkEntryStateEnum.NEW_ENUM
          || we.getState() == WorkEntryStateEnum.RESERVE_SUCCESSFUL_ENUM
          || we.getState() == WorkEntryStateEnum.RESERVE_FAILED_ENUM
          || we.getState() == WorkEntryStateEnum.RELEASE_SUCCESSFUL_ENUM
          || we.getState() == WorkEntryStateEnum.RELEASE_FAILED_ENUM
          || we.getState() == WorkEntryStateEnum.MOVEOUT_FAILED_ENUM
          || we.getState() == WorkEntryStateEnum.DB_SYNC_ENUM)) {
        we.onEntryQueued();
        firstFailedIndex++;
      }
    }
    return firstFailedIndex;
  }

    /**
     * Tells the manager how many entries should be used as a fetch window
     * when entry details are fetched from the db. Values below
     * DEFAULT_FETCH_WINDOW_SIZE are raised to DEFAULT_FETCH_WINDOW_SIZE.
     */
    public void setFetchWindowSize(int newFetchWindowSize) {
        // The window never goes below DEFAULT_FETCH_WINDOW_SIZE. For example, a request for 4
        // gives 10, and 25 stays 25.
        if (newFetchWindowSize < DEFAULT_FETCH_WINDOW_SIZE) {
            m_nFetchWindowSize = DEFAULT_FETCH_WINDOW_SIZE;
        }
        else {
            m_nFetchWindowSize = newFetchWindowSize;
        }
    }

    public int getFetchWindowSize() {
        return m_nFetchWindowSize;
    }

    /**
     * Performs a manual synch of the entry indicated by <code>index</code>
     * with the database. If, after the synch, the object has been deleted,
     * its index is removed from the work entry list.
     *
     * @param index
     * @throws AustinException if something goes wrong
     */
    public void sync(int index) throws AustinException {
        if (index < 0 || index >= size()) {
            throw new NoSuchElementException("[index:" + index + "] [size: " +
                                             size() + "]");
        }
        else {
            // get() fetches the surrounding window first, so getEntry() is normally loaded here.
            WorkEntry we = (WorkEntry) get(index);
            if (we.getState() == WorkEntryStateEnum.PROCESSING_ENUM) {
                throw new AustinException(
                    "called sync on index [" + index +
                    "] while it was being processed");
            }
            else {
                // New entries have no db state to sync against and are left unchanged.
                if (!we.isMarkedNew()) {
                    IUnique entry = we.getEntry();
                    if (entry != null) {
                        // A null from the db means the object no longer exists, so its work entry
                        // leaves the list. Every later index shifts down by one.
                        IEntry newEntry = getEntryFromDb(entry.getId());
                        if (newEntry != null) {
                            we.setEntry(newEntry);
                        }
                        else {
                            remove(index);
                        }
                    }
                    else {
                        logger.warn("entry is null, but state is not dbsync: " + we);
                    }
                    // Runs even when the entry was removed above, so the removed work entry is
                    // still reverted and unmarked.
                    we.onEntryReverted();
                    we.setMarked(false);
                }
            }
        }
    }

    /**
     * Returns the number of work entries in the indicated range that
     * are marked. This method does NOT refresh any underlying entry
     * details that may be contained within the work entry, therefore
     * the marks may not be completely accurate if entries changed from under
     * the covers.
     * @param  start
     * @param  end
     * @return  a count of marked work entries in the indicated range.
     */
    public int countMarked(int start, int end) {
        int nMarks = 0;
        if (m_alWorkEntries != null) {
            for (int i = start; i < end; i++) {
                if (shallowGet(i).isMarked()) {
                    nMarks++;
                }
            }
            return nMarks;
        }
        else {
            return nMarks;
        }
    }

    /**
     * Returns the number of entries marked new within
     * this work manager list
     *
     * @return
     */
    public int countMarkedNew() {
        int nCount = 0;
        if (m_alWorkEntries != null) {
            int length = m_alWorkEntries.size();
            for (int i = 0; i < length; i++) {
                if (shallowGet(i).isMarkedNew()) {
                    nCount++;
                }
            }
            return nCount;
        }
        else {
            return nCount;
        }
    }

    /**
     * Returns the number of entries currently managed by this
     * work entry list that are in the indicated state
     * @param anyStateEnum (any state of the collection)
     * @return
     */
    public int countHavingState(WorkEntryStateEnum anyStateEnum) {
        int nCount = 0;
        if (m_alWorkEntries != null) {
            int length = m_alWorkEntries.size();
            for (int i = 0; i < length; i++) {
                // Compares by num, not by identity as the other state checks do.
                if (shallowGet(i).getState().num == anyStateEnum.num) {
                    nCount++;
                }
            }
            return nCount;
        }
        else {
            return nCount;
        }
    }


  /**
   * Clones all marked entries in range [start,end) of the current
   * work entry list and appends the clones as new work entries.
   * If the cloned work entry is already marked new, its mark
   * is left as is; otherwise it is unmarked.
   *
   * @param start
   * @param end
   * @param deep
   */
    public void cloneMarked(int start, int end, boolean deep) {
        ArrayList newEntries = new ArrayList();

        for (int i = start; i < end; i++) {
            IWorkEntry oEntry = shallowGet(i);
            if (oEntry.isMarked()) {
                // Clones are appended at the end. Because end is fixed, they fall outside [start,
                // end) and are not revisited by this loop.
                newEntries.add(new Integer(i));
                // A marked-new original keeps its mark. Any other original is unmarked once
                // cloned.
                if (!oEntry.isMarkedNew()) {
                    oEntry.setMarked(false);
                }
                IEntry entry = cloneEntry(i, deep);
                add(new WorkEntry(entry, true));
            }
        }
    }


    /**
     * Drops all marked entries in range [start,end) of the current
     * work entry list. The range is treated as follows:
     * FROM lastIndexToDrop  TO firstIndexToDrop.
     * Entries are removed from the list without regard
     * to the entry's state, the original source entry is left completely
     * untouched. Callers should be careful when dropping marked new
     * entries because they will thereafter not be in the list at all.
     * @throws AustinException
     */
    public void dropMarked(int start, int end) throws AustinException {
        // Runs backwards so removing an entry does not shift the indexes still to be visited.
        for (int i = end - 1; i >= start; i--) {
            if (shallowGet(i).isMarked()) {
                remove(i);
            }
        }
    }

    /**
     * Drops all marked new entries in range [start,end) of the current
     * work entry list. The range is treated as follows:
     * FROM lastIndexToDrop  TO firstIndexToDrop.
     * Entries are removed from the list without regard
     * to the entry's state, the original source entry is left completely
     * untouched. Callers should be careful when dropping marked new
     * entries because they will thereafter not be in the list at all.
     * @throws AustinException
     */
    public void dropMarkedNew(int start, int end) throws AustinException {
        // Backwards for the same reason as dropMarked().
        for (int i = end - 1; i >= start; i--) {
            if (shallowGet(i).isMarkedNew()) {
                remove(i);
            }
        }
    }

    /**
     * Refreshes all marked new entries in range [start,end) of the current
     * work entry list. The range is treated as follows:
     * FROM lastIndexToRefresh  TO firstIndexToRefresh.
     * The old entry is simply replaced with a newly
     * constructed entry instance added with the same parents
     * as the old entry.
     * @throws AustinException
     */
    public void refreshMarkedNew(int start, int end) throws AustinException {
        // Only the entry object inside each marked-new work entry is replaced. The work entry
        // keeps its position, mark and state.
        for (int i = end - 1; i >= start; i--) {
            IWorkEntry wEntry = shallowGet(i);
            if (wEntry.isMarkedNew()) {
                IEntry newEntry = null;
                IContainer container = getContainer();
                IEntry oldEntry = wEntry.getEntry();

                // For a catalog, the new item is attached to the same categories as the old one.
                // For a category tree, the new category takes the old one's place under each
                // parent. Any other container type is rejected.
                if (container instanceof ICatalog) {
                    Collection categories = ((IItem) oldEntry).getCategories();
                    newEntry = ( (ICatalog) container).newItem();
                    // build up UI category references to the new item
                    for (Iterator it = categories.iterator(); it.hasNext(); ) {
                        ((IItem) newEntry).addToCategoryMapAndCCMCategories(
                            (ICategory) it.next());
                    }
                }
                else if (container instanceof ICategoryTree) {
                    Collection parents = ( (ICategory) oldEntry).getParents().
                        values();

                    ICategoryTree tree = (ICategoryTree) container;
                    newEntry = tree.newCategory("", "");
                    for (Iterator it = parents.iterator(); it.hasNext(); ) {
                        ICategory parent = (ICategory) it.next();
                        // replace the old category by the new one under each parent
                        ((alsanor.common.Category) parent).removeChild(
                            (alsanor.common.Category) oldEntry, true);
                        parent.addChild((ICategory) newEntry);
                    }
                }
                else {
                    throw new AustinException(
                        "Failed to instantiate an entry for an unknown container type.");
                }

                // populate the new entry
                EntryPopulator ep = new EntryPopulator(m_ctx,
                    false,
                    false,
                    false,
                    false,
                    true);

                // Populated with a null source, then all non-persisted nodes are filled in.
                ep.populateEntry(newEntry, null);
                newEntry.getMasterNode().populateAllNonPersisted();
                
                // Only categories carry this info string, copied from the newly built category.
                if (container instanceof ICategoryTree) {
                    newEntry.setColAreaInfoString(((alsanor.common.Category) newEntry).getCollabInfo());
                }

                ((IWorkEntry) m_alWorkEntries.get(i)).setEntry(newEntry);
            }
        }
    }

    /**
     * Reverts all marked entries in range [start,end) of the current
     * work entry list by refetching those entries from the db.
     *
     * @param start
     * @param end
     * @throws AustinException
     */
    public void revertMarked(int start, int end) throws AustinException {
        // Each marked entry is re-read from the db through sync(), which unmarks it and can remove
        // it from the list.
        for (int i = end - 1; i >= start; i--) {
            if (shallowGet(i).isMarked()) {
                sync(i);
            }
        }
    }

    /**
     * Reserves all marked entries in range [start,end) of the current
     * work entry list if they are not already reserved. The range
     * is treated as follows: FROM lastIndexToReserve  TO firstIndexToReserve.
     *
     * @param start
     * @param end
     * @throws AustinException
     */
    public void reserveMarked(int start, int end) throws AustinException {
        for (int i = end - 1; i >= start; i--) {
            IWorkEntry wEntry = shallowGet(i);
            if (wEntry.isMarked()) {
                IEntry entry = get(i).getEntry();
                // Already reserved entries are skipped so reserve() is not repeated. Release has
                // no such check.
                if (!entry.isReserved()) {
                    entry.reserve();
                }
            }
        }
    }

    /**
     * Releases all marked entries in range [start,end) of the current
     * work entry list. The range is treated as follows: FROM
     * lastIndexToRelease  TO firstIndexToRelease.
     *
     * @param start
     * @param end
     * @throws AustinException
     */
    public void releaseMarked(int start, int end) throws AustinException {
        for (int i = end - 1; i >= start; i--) {
            IWorkEntry wEntry = shallowGet(i);
            if (wEntry.isMarked()) {
                get(i).getEntry().release();
            }
        }
    }

    public IContainer getContainer() {
        return this.m_container;
    }

    /**
     * Given an arraylist of concrete implementations of the generic IEntry,
     * build the appropriate kind of underlying IEntrySet
     * @param entries
     * @return
     */
    protected abstract IEntrySet buildEntrySet(ArrayList entries);

    protected abstract IEntrySet getEntrySet(int[] ids) throws AustinException;


    /**
     * Clones a specific entry held in this work manager.
     *
     * @param index
     * @param useWorkingVersion
     */
    protected IEntry cloneEntry(int index, boolean useWorkingVersion) {
        // Goes through get() so the entry is loaded before it is cloned.
        return get(index).getEntry().cloneEntry(true);
    }

    /**
     * Takes a work entry index, and returns the range of fetch window
     * indexes into the work entry list. Bounds are checked so that
     * the fetch range will be inside the acceptable bounds of the list.
     *
     * @param index
     * @return
     */
    protected int[] getFetchWindow(int index) {
        // The window is aligned to multiples of the window size, not centred on the index. With
        // size 10 and index 23 it is [20, 30). If the list has 25 entries, the upper bound is
        // capped to [20, 25).
        int wayPoint = (index / this.getFetchWindowSize()) *
            this.getFetchWindowSize();
        int marker = ( (index / this.getFetchWindowSize()) + 1) *
            this.getFetchWindowSize();
        int overFloat = m_alWorkEntries.size();

        marker = (marker > overFloat) ? overFloat : marker;
        return new int[] {wayPoint, marker
            };
    }

    /**
     * Fetches the entries of the fetch window around <code>index</code>
     * from the db if the entry at <code>index</code> has not been loaded yet.
     * @param  index
     */
    protected void fetchIfNecessary(int index) throws AustinException {
        String counterName = "AbstractWorkEntryList::fetchIfNecessary";
        m_ctx.getPerfLog().beginIteration(counterName);
        // Fetching happens only when the requested entry is unloaded. The whole aligned window is
        // then loaded in one call to getEntrySet().
        if (null == ( (IWorkEntry) m_alWorkEntries.get(index)).getEntry()) {
            String counterName0 = "AbstractWorkEntryList::fetchIfNecessary-fetch-neded";
            m_ctx.getPerfLog().beginIteration(counterName0);
            HashMap hmInitialWorkEntries = new HashMap();
            MultiTypeList mtlIds = new MultiTypeList();

            int[] window = getFetchWindow(index);
            int lBound = window[0];
            int uBound = window[1];

            for (int i = lBound; i < uBound; i++) {
                IWorkEntry entry = (IWorkEntry) m_alWorkEntries.get(i);
                // Work entries flagged as new are skipped, as are those that already hold an
                // entry, so only unloaded ids are requested.
                if ( (entry.getEntry() == null) && !entry.isNewEntry()) {
                    int entryId = entry.getId();
                    mtlIds.addInt(entryId);
                    // Work entries are keyed by the id's string form so the returned entries can
                    // be matched back regardless of the order the set returns them in.
                    hmInitialWorkEntries.put("" + entryId, entry);
                }
            }

            int[] aIds = mtlIds.toArrayInt();

            ITrigoObjectSet entrySet = getEntrySet(aIds);

            System.out.println(" 24 [AbstractWorkEntryList.java] aIds.length -> " + Debug.toStr(aIds.length));
            // The fetch size equals the number of requested ids, so the whole window comes back in
            // one batch.
            entrySet.setFetchSize(aIds.length);

            // next, refresh the current workentry list with returned values
            Iterator itr = entrySet.getIterator();
            while (itr.hasNext()) {
                IEntry entry = (IEntry) itr.next();
                // A null from the iterator ends the refresh. Any later entries in the set are not
                // assigned.
                if (entry == null) {
                    break;
                }
                int id = entry.getId();
                ( (IWorkEntry) hmInitialWorkEntries.get("" + id)).setEntry(entry);
            }

            // drop the loaded entries outside the window that are in sync with the db
            for (int i = 0; i < m_alWorkEntries.size(); i++) {
                if ( (i < lBound) || (i >= uBound)) {
                    IWorkEntry entry = (IWorkEntry) m_alWorkEntries.get(i);
                    if (entry.getState() == WorkEntryStateEnum.DB_SYNC_ENUM) {
                        entry.setEntry(null);
                    }
                }
            }
            m_ctx.getPerfLog().endIteration(counterName0);
        }
        m_ctx.getPerfLog().endIteration(counterName);
    }

    /**
     * Loads the entry with the given id from the db, or returns null
     * if it no longer exists.
     */
    protected abstract IEntry getEntryFromDb(int id) throws AustinException;

    /**
     * Returns a subset of all the marked entries between
     * <code>start</code> and <code>end</code> that are in a processable
     * state. If <code>inProcess</code> is set, their marks are reset and
     * they are queued.
     *
     * @return IEntrySet containing marked entries, complete
     * with maintained ordering of the original entries list
     */
    protected IEntrySet getMarkedEntriesForProcessing(int start, int end,
        boolean inProcess) {

        // Negative bounds print a stack trace and return null, not an empty set, so callers must
        // handle null. An end past size() throws from shallowGet().
        if (start < 0 || end < 0) {
            Thread.dumpStack();
            return null;
        }
        ArrayList objects = new ArrayList();

        for (int i = start; i < end; i++) {
            IWorkEntry we = shallowGet(i);
            if (null != we) {
                if (we.isMarked()) {
                    // The same state list is used in queueMarkedEntries(). Keep the two in step or
                    // queuing and collecting will disagree.
                    if ( (we.getState() == WorkEntryStateEnum.DIRTY_ENUM)
                        || (we.getState() ==
                            WorkEntryStateEnum.VALIDATION_FAILED_ENUM)
                        || (we.getState() ==
                            WorkEntryStateEnum.SAVE_FAILED_ENUM)
                        || (we.getState() == WorkEntryStateEnum.NEW_ENUM)
                        ||
                        (we.getState() ==
                         WorkEntryStateEnum.RESERVE_SUCCESSFUL_ENUM)
                        ||
                        (we.getState() ==
                         WorkEntryStateEnum.RESERVE_FAILED_ENUM)
                        ||
                        (we.getState() ==
                         WorkEntryStateEnum.RELEASE_SUCCESSFUL_ENUM)
                        ||
                        (we.getState() ==
                         WorkEntryStateEnum.RELEASE_FAILED_ENUM)
                        ||
                        (we.getState() ==
                         WorkEntryStateEnum.MOVEOUT_FAILED_ENUM)
                        ||
                        (we.getState() == WorkEntryStateEnum.DB_SYNC_ENUM)) {
                        // get() rather than shallowGet() so the entry is fetched before it is
                        // collected. Otherwise an unloaded entry would be added as null.
                        objects.add(get(i).getEntry());
                        // Only the processing variants reset the mark and queue. The plain
                        // getMarkedEntries() calls leave both untouched.
                        if (inProcess) {
                            we.setMarked(false);
                            we.onEntryQueued();
                        }
                    }
                }
            }
        }
        return buildEntrySet(objects);
    }

    /**
     * Index must be within [0, size()]. Ids are not checked for duplicates, and each becomes an
     * unloaded work entry.
     */
    private boolean _addAll(int index, int[] ids) throws AustinException {
        ArrayList al = new ArrayList(ids.length);
        for (int i = 0; i < ids.length; i++) {
            WorkEntry oEntry = new WorkEntry(ids[i]);
            al.add(oEntry);
        }
        // The new work entries are inserted as one block, keeping the order of the ids.
        return m_alWorkEntries.addAll(index, al);
    }

    /**
     * List Iterator implementation for work entry lists
     *
     */

    public class AbstractWorkEntryListIterator implements ListIterator {
        protected int m_index = 0;
        private int m_lastIndex = -1;

        public AbstractWorkEntryListIterator() {
            this.m_index = 0;
        }
        public AbstractWorkEntryListIterator(int startingIndex) {
            m_index = startingIndex;
        }

        public boolean hasNext() {
            return m_index < m_alWorkEntries.size();
        }

        public boolean hasPrevious() {
            return (m_index - 1) >= 0;
        }

        public int nextIndex() {
            return m_index;
        }

        public int previousIndex() {
            return (m_index - 1);
        }

        public void add(Object object) {
            AbstractWorkEntryList.this.add(m_index, (IWorkEntry) object);
        }

        /**
         * Advances first, then returns through get(), so the entry is fetched if needed.
         */
        public Object next() {
            if (hasNext()) {
                m_index++;
                m_lastIndex = m_index - 1;
                return get(m_lastIndex);
            }
            else {
                throw new NoSuchElementException();
            }
        }

        public Object previous() {
            if (hasPrevious()) {
                m_index--;
                m_lastIndex = m_index;
                return get(m_index);
            }
            else {
                throw new NoSuchElementException();
            }
        }

        public void remove() {
            AbstractWorkEntryList.this.remove(m_lastIndex);
            if (m_lastIndex < m_index) {
                m_index--;
            }
            m_lastIndex = -1;
        }

        public void set(Object object) {
            AbstractWorkEntryList.this.set(m_lastIndex, (IWorkEntry) object);
        }

    }

    /**
     * @return the newly created IEntryProcessingFormatter corresponding
     * to the result type of this object set.
     */
    public abstract IEntryProcessingFormatter newProcessingFormatter() throws
        AustinException;

    /**
     * To be implemented for each ObjectSet derived class:
     * cut or copy the marked items in the range together with their
     * sub-element specs into the paste buffer.
     *
     * @param startIndex
     * @param endIndex
     * @param pasteBuffer
     * @param copyFirst
     * @param withEntries
     * @param honorCutPositionAsFirst
     * @param listEntryIds
     * @throws AustinException
     */

    public abstract void cutCopySubEntrySpecsForMarked(int startIndex,
        int endIndex, ArrayList pasteBuffer,
        boolean copyFirst, boolean withEntries, boolean honorCutPositionAsFirst,
        ArrayList listEntryIds)
        throws AustinException;

    public abstract void cutCopyStandAloneSpecsForMarked(int startIndex,
        int endIndex, ArrayList pasteBuffer,
        boolean copyFirst) throws AustinException;

    public abstract HashSet cutCopyCategoriesForMarked(int startIndex,
        int endIndex, ICategoryTree tree, ArrayList pasteBuffer,
        boolean copyFirst) throws AustinException;

    /**
     * To be implemented for each ObjectSet derived class
     * Delete marked elements in the range given
     *
     * @param startIndex
     * @param endIndex
     * @param listEntryIds
     * @param isCategoryTree
     * @throws AustinException
     */

    public abstract void deleteMarked(int startIndex, int endIndex,
        ArrayList listEntryIds, boolean isCategoryTree) throws AustinException;

    /**
     * Checks whether all marked items in the indicated range are deletable
     * @return a message describing the result of the check
     */
    public abstract String areMarkedDeletable(int startIndex, int endIndex) throws
        AustinException;

    /**
     * Assures that all items in the indicated range are clonable
     * @return true if yes, false if no
     */
    public abstract boolean areMarkedClonable(int startIndex, int endIndex) throws
        AustinException;

    /**
     * Adds the passed entries at the designated index into
     * the current work entry list. Handles appropriate
     * marking for the new work entries
     *
     * @param  index
     * @param  entries
     */
    public abstract void addNewEntries(int index, ArrayList entries) throws
        AustinException;

    /**
     * Adds the passed entry at the designated index into
     * the current work entry list. Appropriately marks the
     * work entry as new
     *
     * @param  index
     * @param  entry
     */
    public abstract void addNewEntries(int index, IEntry entry) throws
        AustinException;


    /**
     * Reads the maximum heap size in bytes from the "MX...M" part of the
     * "trigo.memflags" system property; 0 if absent or unparsable.
     */
    private static long parseMemoryFlags() {
        // Parses the number between the first "MX" and the next "M" after it. For example,
        // "-Xmx512m" is uppercased to "-XMX512M", giving "512" and 512 * 1024 * 1024 = 536870912
        // bytes. A missing property, a missing marker or a non-numeric value gives 0, meaning no
        // known limit.
        try {
            String flags = System.getProperty("trigo.memflags");
            if (flags == null) {
                return 0;
            }
            flags = flags.toUpperCase();
            int mxi = flags.indexOf("MX");
            // Searching from mxi+2 before checking mxi is harmless: when "MX" is absent, the
            // result is ignored by the check below.
            int mi = flags.indexOf("M", mxi+2);
            if (mxi == -1 || mi == -1) {
                return 0;
            }
            String maxMem = flags.substring(mxi+2, mi);
            // The long multipliers keep the product from overflowing int. For example, 4096 * 1024
            // * 1024 as int would wrap.
            return Integer.parseInt(maxMem) * 1024L * 1024L;
        }
        catch (Exception e) {
            // unparsable flags: no known limit
        }
        return 0;
    }

    /**
     * Throws OutOfMemoryError when less than 3 MB of headroom is left. With a known limit,
     * headroom is limit minus used heap. For example, a limit of 512 MB with 510 MB in use leaves
     * 2 MB, so it throws. Without a limit it falls back to Runtime.freeMemory().
     */
    private void checkMemory() {
      long oneMeg = 1024*1024;
      // The 3 MB threshold is the least headroom tolerated after a fetch.
      long minHeadroom = 3*oneMeg;
      long freeMemory;
      if (maxMemory != 0) {
        long currTotalMemory = Runtime.getRuntime().totalMemory()
            - Runtime.getRuntime().freeMemory();
        freeMemory = maxMemory - currTotalMemory;
      }
      else {
        freeMemory = Runtime.getRuntime().freeMemory();
      }
      if ((freeMemory) < minHeadroom) {
        // This is an Error, not an AustinException, so the catch in get() does not swallow it and
        // it reaches the caller.
        throw new OutOfMemoryError();
      }
    }
}
