package austin.context.interfaces;

import austin.error.AustinException;

/**
 * Collects events and writes them to the event queue on flush.
 */
public interface IEventContext extends IManager {

    void insertEvent(String type, String subType, String[] args) throws AustinException;

    void flush();
}
