package elderix.interfaces;

import austin.context.AustinContext;
import austin.error.AustinException;

import java.util.List;

import elderix.common.EnvObjectContainer;
import elderix.utils.ExportImportLogger;

/**
 * Writes the objects of one environment object type (the container's current type) to files.
 */
public interface IEnvExporter
{
    /**
     * @param dir the folder the files are written in (ends with "/")
     * @return the paths of the files written, or null when nothing was exported
     */
    public List exportEnv(AustinContext ctx, EnvObjectContainer container, String dir, ExportImportLogger logger)
        throws AustinException;
}
