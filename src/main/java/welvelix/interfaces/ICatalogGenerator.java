package welvelix.interfaces;

import austin.error.AustinException;
import austin.interpreter.util.ScriptStats;
import austin.util.IProgress;

import selnovel.interfaces.IDoc;

/**
 * Writes a catalog's items out through a script (an export or a syndication) and reports its
 * progress while it runs.
 */
public interface ICatalogGenerator extends IProgress {

    public IDoc[] generate() throws AustinException;
    public void setSyndicationName( String name );
    public boolean getBypassApprovalWorkflow();
    public ScriptStats getStats();
    public String getDirPath();
}
