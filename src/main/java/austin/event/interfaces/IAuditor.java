package austin.event.interfaces;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.event.Event;

/**
 * Records an event taken off the queue.
 */
public interface IAuditor {

    void audit(AustinContext ctx, Event event) throws AustinException;

}
