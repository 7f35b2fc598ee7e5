package elderix.interfaces;

import austin.context.AustinContext;
import austin.error.AustinException;

import java.util.ArrayList;

import elderix.common.EnvObjectContainer;
import elderix.utils.ExportImportLogger;

/**
 * Reads the objects of one environment object type (the container's current type) from the
 * exported files. Objects that cannot be imported yet (they refer to objects still to come) are
 * added to the container as pending; a call with no files imports the pending ones again.
 */
public interface IEnvImporter
{
    public void importEnv(AustinContext ctx, ArrayList files, EnvObjectContainer pending, ExportImportLogger logger)
        throws AustinException;
}
