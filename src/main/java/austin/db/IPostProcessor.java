package austin.db;

import austin.error.AustinException;

/**
 * A result-set processor that has work to do once the fetched rows have been stored.
 */
public interface IPostProcessor {

    void postProcess() throws AustinException;

}
