/*
 * Checks out the event's entries at its source step. It logs the event to the collaboration area
 * history, then passes the entry set and source step to checkOutEntries. handleEvent ignores the
 * status map that staticEventHandler returns, so only direct callers of staticEventHandler see it;
 * no transaction is managed here.
 */
package calrenor.common.events;

import austin.context.AustinContext;
import austin.enum_.gen.ColAreaEventTypeEnum;
import austin.error.AustinException;

import java.util.HashMap;

import cyvalor.interfaces.IEntrySet;

import calrenor.common.ColAreaHistory;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;
import calrenor.interfaces.IWorkflowEvent;
import calrenor.interfaces.IWorkflowEventHandler;

/**
 * This callout transition method checks out Entries
 */
public class CheckoutEvent extends AbstractWorkflowEvent implements IWorkflowEventHandler {

    public CheckoutEvent(AustinContext ctx,
                         ICollaborationArea cola,
                         IEntrySet  entries,
                         IStepAtPath sourceStepAtPath) {
        // Uses the four-argument base constructor, so the comment is null.
        super(ctx, cola, entries, sourceStepAtPath);
        this.setEventType(ColAreaEventTypeEnum.CHECKOUT_ENUM);
    }

    public IWorkflowEventHandler getHandler() { return this; }
    public void handleEvent(IWorkflowEvent e) throws AustinException {
        CheckoutEvent.staticEventHandler(e);
    }

    public static HashMap staticEventHandler(IWorkflowEvent e)
    throws AustinException {
        // Stays null unless checkOutEntries returns a map; it is returned to the caller unchanged.
        HashMap statusHash = null;

        // log the checkout event
        ColAreaHistory.logColAreaEntryEvent(e);

        IEntrySet entries = e.getEntrySet();
        statusHash = e.getCollaborationArea().checkOutEntries(entries, e.getSourceStepAtPath());

        return statusHash;
    }
}
