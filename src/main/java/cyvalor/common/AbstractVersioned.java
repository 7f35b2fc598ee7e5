package cyvalor.common;

import austin.error.AustinException;

import alsanor.common.CatalogMgr;

import cyvalor.interfaces.IVersioned;

/** 
 * anything that is versioned
 *
 */
abstract public class AbstractVersioned implements IVersioned {

    private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/cyvalor/common/AbstractVersioned.java#1 $";
    private static final String cvsTagName = "$Name:  $";

    public boolean isLatest() {
        // The latest version. AbstractTrigoObjectSet uses the same value as its
        // default version id.
        return (getVersionId() == CatalogMgr.LATEST_VERSION ? true : false);
    }

    abstract public int getCurrentVersion() throws AustinException;

    abstract public int getVersionId();

}
