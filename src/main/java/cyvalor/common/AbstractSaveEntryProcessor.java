package cyvalor.common;

import austin.context.AustinContext;
import austin.enum_.gen.DatabaseActionEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgEprEntryProcessorRun;
import austin.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IWorkEntry;
import cyvalor.interfaces.IWorkEntryList;

import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;
import calrenor.interfaces.IWorkflowStep;

/**
 * This is an abstract entry processor used to save entries
 * to the database.
 * 
 */
public abstract class AbstractSaveEntryProcessor
        extends AbstractEntryProcessor
{
    private static Logger logger =
            Logger.getLogger(AbstractSaveEntryProcessor.class.getName());

    protected ICollaborationArea m_collaborationArea;
    protected IStepAtPath        m_wflStepAtPath;
    protected IWorkflowStep      m_wflStep;
    protected String             m_comment = null;

    /**
     * Map of lock objects by unique id. Entries with the same unique id
     * are saved one after another.
     */
    private static Map m_hmLocks =
            Collections.synchronizedMap(new HashMap());

    /**
     * Number of callers using each lock, guarded by synchronizing on m_hmLocks.
     */
    private static Map m_hmLockCounts = new HashMap();

    /**
     * Creates a new instance. It invokes the base class constructor and
     * merely stores the additional references to the local variables.
     *
     * @param ctx                The context.
     * @param workEntryList      Reference to the <code>IWorkEntryList</code>
     *                           instance to process.
     * @param iStart             The start index.
     * @param iEnd               The end index.
     * @param result             The action to be performed.
     */
    public AbstractSaveEntryProcessor(
            AustinContext ctx,
            IWorkEntryList workEntryList,
            int iStart,
            int iEnd,
            DatabaseActionEnum result,
            ICollaborationArea collaborationArea,
            IStepAtPath wflStepAtPath,
            String comment)
            throws AustinException
    {
        super(ctx, workEntryList, iStart, iEnd, result);

        m_collaborationArea = collaborationArea;
        m_wflStepAtPath     = wflStepAtPath;
        // m_wflStep is null when no step at path is given, which turns off the reservation check
        // in processEntries.
        m_wflStep           = (null != wflStepAtPath
                               ?wflStepAtPath.getStep() : null);

        m_comment = comment;
    }

    /**
     * @return Returns the comment.
     */
    public String getComment()
    {
        return m_comment;
    }

    /**
     * @param comment The comment to set.
     */
    public void setComment(String comment)
    {
        m_comment = comment;
    }

    /**
     * Processes entries. This is the run method, which
     * when called by a runner, will iterate over all the
     * marked entries and save them.
     *
     * @param logger  Entry processing logger, if not null
     *                validation errors are logged to it.
     * @param run     The entry processor run, if any.
     * @param blockOnFirstFailure  Passed on to saveEntry as the transaction flag;
     *                if false, the first failure blocks the saving of the
     *                remaining entries.
     */
    public boolean processEntries(
            EntryProcessingLogger logger,
            GenCtgEprEntryProcessorRun run,
            boolean blockOnFirstFailure )
    {
        boolean bResult = true;

        try {
            // If we have a run object then setup up a 
            // entry processor status instance.
            if ( run != null ) {                
                // The total is countMarked(), which includes entries later skipped after a
                // failure.
                _ctx.getEntryProcessorStatusMgr().setTotalEntries( run.getRunId(), countMarked() );
            }

            // Create array list of saved entries
            ArrayList saved = new ArrayList( _end - _start );            

            // Used to keep track of entry numbers, which is used with 
            // entry processing status. 
            int iCurrentEntry = 0;
            
            // Set when a failure blocks the remaining entries.
            boolean blockOnFirstFailureIsTrue = false;
            
            // Prepared ValidationError that will be handed to all other
            // entries
            ValidationError other2 = 
                new ValidationError( _ctx, 
                                     "Error in another entry prevented save. Fix any other errors." );
            
            // Loop over the entries that has been marked.
            for ( int i = _start; i < _end; i++ ) {
                
                // Get the work entry wrapper and the entry
                IWorkEntry we = _workEntryList.shallowGet( i );
                if ( we.isMarked() ) {                                                         
                    IEntry ie = _workEntryList.get(i).getEntry();                    

                    // Check if we shall skip flushing the entry due 
                    // to an error on a previous entry.
                    if ( blockOnFirstFailureIsTrue && !blockOnFirstFailure ) {
                        // Notify save attempt.
                        ie.notifySaved( false );
                        // Prepare array list, and notify validation error.
                        List al = new ArrayList();                    
                        // other2 is appended only when validate returns true. Otherwise the entry
                        // is notified with just what validate put in the list.
                        if ( ie.validate(al) ) { 
                            al.add(other2);
                        }                        
                        // Notify validation error
                        ie.notifyValidated( al );
                    } else {
                        // Update the current status of the entry processing.
                        if ( run != null ) {
                            _ctx.getEntryProcessorStatusMgr().setCurrentEntry( run.getRunId(), iCurrentEntry );
                        }
                        
                        // do the real save
                        boolean bSuccess = true;
                        List alValidationErrors = new ArrayList();

                        // check collaboration
                        if (    this.m_wflStep != null
                             && this.m_wflStep.getReserveEntriesFlag()
                             && !we.isMarkedNew()
                             && !this.m_collaborationArea.isEntryReserved(
                                        ie,
                                        this.m_wflStepAtPath,
                                        this._ctx.getSecurityContext().getUserId()))
                        {
                            // Reservation is required only when the step sets the reserve flag and
                            // the entry is not new. m_collaborationArea is used only in that case,
                            // so it must be set whenever such a step is given.
                            bSuccess = false;
                            alValidationErrors.add(new ValidationError(
                                                _ctx,
                                                "Entry must be reserved to be saved."));
                        }

                        if ( bSuccess ) {
                            // alValidationErrors is still empty here, so saveEntry reports success
                            // only if _saveEntry adds no error.
                            bSuccess = saveEntry(
                                            ie, 
                                            alValidationErrors,
                                            blockOnFirstFailure);
                        }

                        // When blockOnFirstFailure is false, the first failure sets the flag, and
                        // every later marked entry is skipped without a save attempt.
                        if ( !bSuccess && !blockOnFirstFailure ) {
                            blockOnFirstFailureIsTrue = true;
                        }
                        
                        // Notify save.
                        ie.notifySaved( bSuccess );
                        
                        // If we did not succeed save, then we have a failure on
                        // validation, so notify the validation and logs.
                        if ( !bSuccess ) {                            
                            // Let entries know about their validation errors.
                            if ( alValidationErrors.size() > 0 ) {
                                // Log the attempt
                                if ( logger != null ) {                                        
                                    // log the attempt to save
                                    logger.log(ie, alValidationErrors);
                                }
                                // Notify error
                                ie.notifyValidated( alValidationErrors );
                            }
                            // An exception inside saveEntry leaves the error list empty. Such an
                            // entry is counted and notified as failed, but gets no validation
                            // notification or log line.
                            _failedValidation++;
                            
                            bResult = false;
                        }
                        else {
                            // add to saved entries list
                            saved.add( we );
                        }
                        
                        // Skipped entries are not counted, so iCurrentEntry and _processed cover
                        // only the entries a save was attempted for.
                        iCurrentEntry++;    
                        _processed++;
                    }
                }
            }

            // a failure blocked the remaining entries, so the already saved
            // entries are marked again and notified as failed too
            if ( blockOnFirstFailureIsTrue && !blockOnFirstFailure ) {
                // prepare a new array list
                ArrayList al = new ArrayList();
                al.add( other2 );
                
                
                // Entries saved before the failure are marked again and told their save failed,
                // with other2 as their only error.
                for ( Iterator iter = saved.iterator(); iter.hasNext(); ) {
                    IWorkEntry we = (IWorkEntry)iter.next();
                    IEntry ie = we.getEntry();
                    
                    if ( blockOnFirstFailureIsTrue && !blockOnFirstFailure ) {
                        we.setMarked(true);
                        ie.notifySaved( false );
                        ie.notifyValidated( al );
                    }
                }                    
            }            
            
            // If we have a run object then destroy the entry processor status instance.
            if ( run != null ) {
                _ctx.getEntryProcessorStatusMgr().removeStatus( run.getRunId() );
            }
        } catch (Exception e) { 
            // Any exception ends the run and passes the whole range _start to _end to notifySaved
            // with false, including entries already saved.
            this._lastRunSuccessful = false;
            bResult = false;
            // Qualified because the parameter named logger hides the static field.
            AbstractSaveEntryProcessor.logger.error("Error occured in entryprocessor run", e);
            // Inform entries that save has failed.
            AbstractEntryProcessor.notifySaved(
                                    _workEntryList, _start, _end, false);
            // If we have a run object then destroy the entry processor status instance.
            if ( run != null ) {
                _ctx.getEntryProcessorStatusMgr().removeStatus( run.getRunId() );
            }
        } finally {        
            // Close the logger if any.
            if ( logger != null ) {
                // Runs on both the normal and the exception path, so the entry processing logger
                // is always closed.
                logger.close();
            }
        }
        
        return bResult;
    }

    /**
     * Flush specific entry to the database. Validation errors are stored
     * in the given list.
     *
     * @param ie              The <code>IEntry</code> to perform the action on.
     * @param alErrors        Array list of errors.
     * @param toUseTransaction  If true, the save is done in a transaction.
     * @return A boolean value, which if true, indicates a successful operation.
     */
    public boolean saveEntry(
            IEntry ie,
            List   alErrors,
            boolean toUseTransaction)
            throws AustinException
    {
        boolean bSuccess;
        
        String uniqueIdForLock = getUniqueIdForLock(ie);
        
        // sync on entry lock and flush
        synchronized (getLock(uniqueIdForLock)) {
            if(toUseTransaction) {
                // The transaction is opened inside the per-id lock, so two saves with the same
                // unique id do not run their transactions at the same time in this process.
                _ctx.getDBContext().useTransaction();
            }            
            try {
                _saveEntry(ie, alErrors);
    
                // Mark either success or failure
                bSuccess = alErrors.size() == 0;
    
                if(toUseTransaction) {
                    // Commit runs whenever _saveEntry returns, even when it added validation
                    // errors. Rollback happens only when it throws.
                    _ctx.getDBContext().commit();
                }
            }
            catch(AustinException ae) {
                if(toUseTransaction) {
                    _ctx.getDBContext().rollback();
                }
                bSuccess = false;
                entryProcessingFailed(ie);
            }
            catch(RuntimeException re) {
                if(toUseTransaction) {
                    _ctx.getDBContext().rollback();
                }
                throw re;
            }
        }
        // Releases this caller's use of the mapping after the synchronized block exits. The
        // mapping is removed only when no other caller with this id holds or waits for the lock.
        dropLock(uniqueIdForLock);

        return bSuccess;
    }
    
    /**
     * the real save work to do
     *
     * @param ie
     * @param errors
     */
    protected abstract void _saveEntry(IEntry ie, List errors) throws AustinException;

    /**
     * returns the unique id string for the lock stuff
     */
    protected abstract String getUniqueIdForLock(IEntry ie);
    
    /**
     * self-implemented locking. gets the lock obj for the id or maps the id itself
     */
    private static Object getLock(String strUniqueId) {
        // the lock
        Object result = null;

        // Synchronizing on the map makes the get and the put one step, so two threads with equal
        // ids receive the same lock object even when their strings are different instances.
        synchronized (m_hmLocks) {
            result = m_hmLocks.get(strUniqueId);
            if(result == null) {
                // The first caller's id string itself serves as the lock object.
                result = strUniqueId;
                m_hmLocks.put(strUniqueId, result);
            }
            Integer count = (Integer) m_hmLockCounts.get(strUniqueId);
            m_hmLockCounts.put(strUniqueId,
                    new Integer(count == null ? 1 : count.intValue() + 1));
        }

        return result;
    }

    /**
     * drop the given lock
     */
    private static void dropLock(String strUniqueId) {
        synchronized (m_hmLocks) {
            Integer count = (Integer) m_hmLockCounts.get(strUniqueId);
            if (count == null || count.intValue() <= 1) {
                m_hmLockCounts.remove(strUniqueId);
                m_hmLocks.remove(strUniqueId);
            } else {
                m_hmLockCounts.put(strUniqueId, new Integer(count.intValue() - 1));
            }
        }
    }
}
