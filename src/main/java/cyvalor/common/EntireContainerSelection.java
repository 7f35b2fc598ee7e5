package cyvalor.common;

import austin.error.AustinException;

import cyvalor.interfaces.IEntrySet;

/**
 * The selection of every entry of a container (a catalog or a category tree) at its version. It is
 * computed, never stored; the subclasses give its SQL and id source.
 */
public abstract class EntireContainerSelection extends AbstractEntrySelection {

    public IEntrySet getEntrySet() throws AustinException {
        return getContainer().getEntrySet(getEntryIdSource().getIds());
    }

    public String getTopWithClause() throws AustinException {
        return "";
    }

    /**
     * An entire container selection is not stored: there is nothing to write.
     */
    public void toDB() throws AustinException {
    }
}
