package cyvalor.interfaces;

import austin.error.AustinException;

/**
 * Anything that is kept in versions. The version id 999999999 marks the latest (open) version.
 */
public interface IVersioned {

    /**
     * The version this object was read in, 999999999 for the latest.
     */
    public int getVersionId();

    public boolean isLatest();

    /**
     * The current version of the object's owner in the database.
     */
    public int getCurrentVersion() throws AustinException;
}
