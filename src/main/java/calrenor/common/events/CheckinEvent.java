/*
 * Checks in the event's entries with the collaboration area. It logs the event to the
 * collaboration area history first, then calls checkInEntries with the event's entry set. The
 * event is its own handler. A database transaction is opened and ended here only when none is
 * already active.
 */
package calrenor.common.events;

import austin.context.AustinContext;
import austin.enum_.gen.ColAreaEventTypeEnum;
import austin.error.AustinException;

import cyvalor.interfaces.IEntrySet;

import calrenor.common.ColAreaHistory;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;
import calrenor.interfaces.IWorkflowEvent;
import calrenor.interfaces.IWorkflowEventHandler;

/**
 * This callout transition method checks in Entries
 */
public class CheckinEvent extends AbstractWorkflowEvent implements IWorkflowEventHandler {

    public CheckinEvent(AustinContext ctx,
                        ICollaborationArea cola,
                        IEntrySet  entries,
                        String    comment,
                        IStepAtPath sourceStepAtPath) {
        super(ctx, cola, entries, comment, sourceStepAtPath);
        this.setEventType(ColAreaEventTypeEnum.CHECKIN_ENUM);
    }

    /**
     * Returning itself means the workflow processor sends the event back to this object's
     * handleEvent.
     */
    public IWorkflowEventHandler getHandler() { return this; }
    public void handleEvent(IWorkflowEvent e) throws AustinException {
        CheckinEvent.eventHandler(e);
    }

    public static void eventHandler(IWorkflowEvent e)
    throws AustinException {
        AustinContext ctx = e.getContext();
        // Records whether this call began the transaction, so that it commits or rolls back only
        // its own and leaves a caller's transaction open.
        boolean ownTransaction = false;

        try {
            if(!ctx.getDBContext().inTransaction()) {
                ctx.getDBContext().useTransaction();
                ownTransaction = true;
            }

            // log the checkin event
            ColAreaHistory.logColAreaEntryEvent(e);

            IEntrySet entries = e.getEntrySet();
            e.getCollaborationArea().checkInEntries(entries);

            if(ownTransaction) {
                ctx.getDBContext().commit();
            }
        } catch (AustinException ex) {
            // On an AustinException, only a transaction begun here is rolled back, and the
            // exception is rethrown either way.
            if(ownTransaction) {
                ctx.getDBContext().rollback();
            }
            throw ex;
        }
    }
}
