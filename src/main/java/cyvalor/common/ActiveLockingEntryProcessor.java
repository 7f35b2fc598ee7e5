package cyvalor.common;

import austin.context.AustinContext;
import austin.enum_.gen.ActiveLockingTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgEprEntryProcessorRun;
import austin.gendb.GenWflCaeCollAreaEntryTable;
import austin.logger.Logger;

import java.util.Iterator;

import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntrySet;
import cyvalor.interfaces.IUnique;
import cyvalor.interfaces.IWorkEntryList;

import calrenor.common.events.AbstractWorkflowEvent;
import calrenor.common.events.ReleaseActiveLockEvent;
import calrenor.common.events.ReserveActiveLockEvent;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;

/**
 * This class implements support for reserving and releasing an active lock
 * on an entry in a collaboration area step.
 *
 */
public class ActiveLockingEntryProcessor
        extends AbstractEntryProcessor {
    // --------------------------------------------------------------------------------
    // Private Variables
    // --------------------------------------------------------------------------------

    // Read-only RCS Header and Tag variables
    private static final String cvsHeader =
            "$Header: //depot/dev/release/4_2_0/main/src/java/cyvalor/common/ActiveLockingEntryProcessor.java#1 $";
    private static final String cvsTagName =
            "$Name:  $";
    // Class Logger
    private static Logger logger =
            Logger.getLogger(ActiveLockingEntryProcessor.class.getName());
    // Instance variables
    private IEntrySet _entrySet;
    private IStepAtPath _stepAtPath;
    private ICollaborationArea _colArea;
    private String _actionString;
    private String _comment;

    /**
     * The entry set is kept whole and handed to the lock event, while only its first entry is
     * checked against the collaboration area entry table. The last superclass argument is always
     * null here.
     */
    public ActiveLockingEntryProcessor(AustinContext ctx,
                                     ICollaborationArea colArea,
                                     IStepAtPath stepAtPath,
                                     IEntrySet entrySet,
                                     IWorkEntryList wel,
                                     int entryType,
                                     int moveNoNode,
                                     String actionString,
                                     String comment) throws AustinException {
        // Call the super
        super(ctx, wel, entryType, moveNoNode, null);
        _colArea = colArea;
        _actionString = actionString;
        _stepAtPath = stepAtPath;
        _comment = comment;
        _entrySet = entrySet;
    }

    public String getRunnableName() {
        return "ActiveLockingEntryProcessor for ["
            + _colArea.getName()
            + "] @ "
            + System.currentTimeMillis();
    }

    public String getType() {
        return "ACTIVE_LOCKING";
    }

    public boolean processEntries(EntryProcessingLogger epLog,
				  GenCtgEprEntryProcessorRun epr, boolean isRestart) {
        try {
            // Enable transaction support
            _ctx.getDBContext().useTransaction();

            // Get the entry id to retrieve the cae row
            IUnique theId = null;
            // Only the first entry from the iterator is used for the check. With an empty set,
            // theId stays null and the getId call throws, which lands in the catch block and rolls
            // back.
            Iterator it = _entrySet.getIterator();
            if (it.hasNext()) {
                theId = (IEntry) it.next();
            }
            int iCaId = _colArea.getId();
            int iStepAtPathId = _stepAtPath.getId();
            int iEntryId = theId.getId();

            // Validate that the CAE row exists for this action.
            if (null == GenWflCaeCollAreaEntryTable.getByCaStepPathIdEntryId(_ctx,
                _ctx.getCompanyId(), iCaId, iStepAtPathId, iEntryId)) {
                // Throwing inside the try routes a missing row to the catch block. It is logged
                // and rolled back, not passed to the caller.
                throw new AustinException("No entry found in CAE for iCaId="
                                          + iCaId
                                          + ", iStepAtPathId="
                                          + iStepAtPathId
                                          + ", iEntryId="
                                          + iEntryId);
            }

            // If all records exist, then grab the appropriate active locking
            // event and fire it.
            AbstractWorkflowEvent awe = null;
            // The action string must match the database code of either the reserve or the release
            // enum value.
            if (_actionString.equals(ActiveLockingTypeEnum.RESERVE_ENUM.db)) {
                awe = new ReserveActiveLockEvent(_ctx, _colArea, _entrySet,
                    _comment, _stepAtPath);
            }
            else if (_actionString.equals(ActiveLockingTypeEnum.RELEASE_ENUM.db)) {
                awe = new ReleaseActiveLockEvent(_ctx, _colArea, _entrySet,
                    _comment, _stepAtPath);
            }

            _ctx.getWorkflowMgr().postEvent(awe);

            // Flag that we have processed all of the loaded entries.
            _processed = _entrySet.getSize();

            // On successful saves, commit any work done.
            _ctx.getDBContext().commit();
        }
        catch (Exception e) {
            // Reset the flag of success
            _lastRunSuccessful = false;

            // Log the error.
            logger.error("Error occured in entryprocessor run", e);

            // Any failure should roll back the transaction
            _ctx.getDBContext().rollback();
        }
        // Always close the logger
        finally {
            // The logger is closed on both the success and the failure path.
            if (epLog != null) {
                epLog.close();
            }
        }

        // This method only ever sets the flag to false. Its success value comes from the
        // superclass state.
        return _lastRunSuccessful;
    } // Brace for processEntries() method

} // Brace for ActiveLockingEntryProcessor.java class
