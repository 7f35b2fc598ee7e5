package austin.event.interfaces;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.event.Event;
import austin.gendb.GenEvtAldAlertDescription;

/**
 * Acts on an event for one enabled alert description (for example by sending its mail).
 */
public interface IAlertHandler {

    String handleAlert(AustinContext ctx, GenEvtAldAlertDescription alert, Event event) throws AustinException;

}
