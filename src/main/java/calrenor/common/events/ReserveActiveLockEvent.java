package calrenor.common.events;

import austin.context.AustinContext;
import austin.enum_.gen.ColAreaEventTypeEnum;
import austin.error.AustinException;

import java.util.HashMap;
import java.util.Iterator;

import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntrySet;

import calrenor.common.ColAreaHistory;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;
import calrenor.interfaces.IWorkflowEvent;
import calrenor.interfaces.IWorkflowEventHandler;

/**
 * Reserves the active lock for a set of entries.
 */
public class ReserveActiveLockEvent extends AbstractWorkflowEvent implements IWorkflowEventHandler {

    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/calrenor/common/events/ReserveActiveLockEvent.java#1 $";
    private static final String cvsTagName = "$Name:  $";

    public ReserveActiveLockEvent(AustinContext context, ICollaborationArea collaborationArea, IEntrySet entries, String comment, IStepAtPath sourceStepAtPath){
      super(context,collaborationArea,entries,comment,sourceStepAtPath);
      setEventType(ColAreaEventTypeEnum.RESERVE_ACTIVE_LOCK_ENUM);
    }
    public IWorkflowEventHandler getHandler() {
        return this;
    }

    public void handleEvent(IWorkflowEvent iWorkflowEvent) throws AustinException {
        ReserveActiveLockEvent.eventHandler(iWorkflowEvent);
    }

    /**
     * Reserves the active lock for the event's entries.
     *
     * @param iWorkflowEvent IWorkflowEvent
     * @throws AustinException
     */
    public static void eventHandler(IWorkflowEvent iWorkflowEvent) throws AustinException {
        boolean innerTx = false;

        IEntrySet entrySet;
        HashMap locks;

        AustinContext context = iWorkflowEvent.getContext();
        try {

            if (!context.getDBContext().inTransaction()){
                context.getDBContext().useTransaction();
                innerTx = true;
            }

            // Log the reserve active lock event
            ColAreaHistory.logColAreaEntryEvent(iWorkflowEvent);

            // The reserve lock requires the following:
            //  1) The entries (for the target step, from which to update the active lock)
            //  2) The source step (whose ancestors active lock is also updated)
            entrySet = iWorkflowEvent.getEntrySet();
            // The returned map holds one Boolean per entry, keyed by the entry's primary key,
            // telling whether its reservation took effect.
            locks = iWorkflowEvent.getCollaborationArea().reserveLockForEntries(entrySet, iWorkflowEvent.getSourceStepAtPath());

            if (innerTx) {      // Commit
                context.getDBContext().commit();
            }

            // Entries are notified only after the commit succeeds. If the reservation or the
            // commit throws, no entry is notified.
            Iterator iter = entrySet.getIterator();
            while(iter.hasNext()){
                IEntry entry = (IEntry)iter.next();
                // An entry whose primary key is absent from the map is notified with null.
                entry.notifyReserved((Boolean)locks.get(entry.getPrimaryKey()));
            }
            
        } catch (AustinException ae) {
            // Only AustinException triggers this rollback. Other exceptions propagate without it.
            if (innerTx) {      // Rollback
                context.getDBContext().rollback();
            }
            throw ae;
        }
    }
}
