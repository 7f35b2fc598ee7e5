package cyvalor.interfaces;

import austin.enum_.gen.WorkEntryStateEnum;

import java.util.List;

import cyvalor.common.EntryNodeValidationErrors;

/**
 * An IWorkEntry is an entry that has been retrieved or created for a LifeSon, transactionally consistent within a 
 * particular sequence of states as described in {@link austin.enum_.gen.WorkEntryStateEnum}.
 * <p>
 * For an entry being processed whose state may change, the "File/main application" should maintain an IWorkEntry for each of the entries involved.
 * <p>
 * Since an IWorkEntry contains an IEntry, and since the methods delegate to the IWorkEntry, IEntry does not extend IWorkEntry.
 * <p>
 * These are in general implemented close to the JDBC layer in conjunction to them.
 */

public interface IWorkEntry extends IEntryStateListener
{
    /**
     * ENTRY_INVALID_ID is used to mark the specified entry as invalid or "non-existent", such as in the case of a delete operation
     */
    public static final int ENTRY_INVALID_ID = -1;

    /**
     * Set the IEntry.
     * @param entry
     */

	public void setEntry(IEntry entry);
    /**
     * Set the locked for processing flag of the IWorkEntry to the value the given boolean parameter.
     * This is appropriate when the IEntry may be under some operation- 
     * @param reserved
     */
    public void setReserved(boolean reserved);
    
    /**
     * Set the marked flag of the IWorkEntry to the value the given boolean parameter.
     * This is appropriate when the IEntry has been chosen for some operation- either an immediate
     * on the GUI or a later operation such as a file copy/move/delete.
     * @param marked
     */
    public void setMarked(boolean marked);

    
    /**
     * Marks the entry dirty since it has at least one vector value that has an unpersisted sub-element. In order to propagate dirtyness up to the
     * caller's top level vector, the entry must recursively walk the vector and mark the sub-entry dirty.
     */
    public void markEntryDirty();

    /**
     * Return the IEntry.
     */
    public IEntry getEntry();

    /**
     * Return the id of the IWorkEntry - only entries that have already been persisted will have a non-ENTRY_INVALID_ID.
     * For entries that do not yet exist in the database, their "id" is only valid through their life the IWorkEntry's lifetime.
     */
    public int getId();
    /**
     * This is just there for debugging purposes.
     */
    public WorkEntryStateEnum getState();

    /**
     * See if the IWorkEntry is currently in a "marked" state.
     */
    public boolean isMarked();

    /**
     * See if the IWorkEntry is currently in a "marked" + "NewEntry" state.
     */
    public boolean isMarkedNew();

    /**
     * See if the IWorkEntry is currently in a preference-governed locked state.
     */
    public boolean isReserved();
	/**
	 * See if the IWorkEntry holds a new entry.
	 */
	public boolean isNewEntry();
	
	/**
	 * Return list (List[]) of  EntryNodeValidationErrors List[0] - noncompliance, List[1] ruleCompliance and List[2] valueCompliance
     * Set in austin.cyvalor.entry.IValidator.load() so they can be used in the processingFormatter
     * @return EntryNodeValidationErrors
     */
    public EntryNodeValidationErrors getValidationErrors();

    /**
	 * Return list (List[]) of validation error strings for the entry List[0] - noncompliance, List[1] ruleCompliance and List[2] valueCompliance
	 * which have been set in austin.cyvalor.entry.IValidator.load() so they can be used in the processingFormatter
	 * Note that these errors work a bit like a cache, and strategy load is the allowed method for retrieving a validator that will
	 * be up-to-date.
	 * @return List
	 */
	public List getValidationErrs();

}
