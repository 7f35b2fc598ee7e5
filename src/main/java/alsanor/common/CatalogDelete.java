/*
 * Deletes one catalog as an executable job. It reads the catalog id from the parameters, checks
 * delete rights, takes the catalog's master lock, deletes through DeleteRollbackCatalog inside a
 * database transaction, commits and enqueues a catalog-deleted event. The outcome is reported as a
 * message in returnValue rather than by exception. Progress is read from the DeleteRollbackCatalog
 * instance once it exists.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.enum_.gen.CatalogTypeEnum;
import austin.enum_.gen.LockObjectEnum;
import austin.error.AustinException;
import austin.event.Enqueue;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.security.ObjectActionInfo;
import austin.util.Checks;
import austin.util.IExecutable;

import java.util.HashMap;

import alsanor.interfaces.ICatalog;

public class CatalogDelete implements IExecutable
{
    public static final String ARG_CATALOG_ID = "catalog_id";
    /**
     * Holds the progress text until execute replaces it with a result or error message.
     */
    private String returnValue = "Processing...";
    private AustinContext ctx = null;
    private ICatalog ctg = null;
    private DeleteRollbackCatalog delCtg = null;
    private static Logger logger = Logger.getLogger(CatalogDelete.class.getName());

    /**
     * @param context
     * @param parameters
     * @return boolean
     * @throws AustinException
     */
    public boolean execute(
        AustinContext context, HashMap parameters)
        throws AustinException
    {
        ctx = context;
        int iCatalogId =
            Checks.checkCatalogId((String) parameters.get(ARG_CATALOG_ID));
        try
        {
            ctg = ctx.getCatalogMgr().getCatalogById(iCatalogId);
            // Access is refused only when the catalog was found, the user lacks delete rights on
            // its object group, and it is not a collaboration area, so collaboration areas skip
            // the rights check. This is the only path that returns false.
            if (ctg != null
                && ! ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__delete, ctg.getObjectGroupId())
                && ! ctg.isCollaborationArea())
            {
                returnValue = "The user does not have enough privileges to run a catalog delete operation.";
                logger.info(returnValue);
                return false;
            }

            if (!ctx.getLockMgr().acquireMasterLock(
                LockObjectEnum.CATALOG_ENUM, ctg.getId()))
            {
                // A lock that cannot be acquired ends the job with an in-use message and true,
                // with nothing deleted.
                returnValue =
                    ctx.getMessage(ResourceList.CATALOG_ERROR_CATALOG_IN_USE, new Object[]{});
                return true;
            }

            delCtg = new DeleteRollbackCatalog(ctx, ctg);

            // The transaction starts before the delete so that the commit below, or a rollback in
            // the catch blocks, covers all of its changes.
            ctx.getDBContext().useTransaction();
            delCtg.deleteCatalog();
            returnValue =
                ctx.getMessage(ResourceList.CATALOG_INFO_CATALOG_DELETE_SUCCESSFUL, new Object[]{ctg.getName()});

            ctx.getDBContext().commit();

            // The event is sent only after a successful commit.
            Enqueue.enQueueCatalogDeleted(context, returnValue, ctg.getName());
        }
        catch (AustinException e)
        {
            ctx.getDBContext().rollback();
            logger.error("caught exception", e);
            // Lookup tables get their own error message, and other catalogs get the general delete
            // error.
            if (ctg != null && ctg.getCatalogTypeEnum() == CatalogTypeEnum.LOOKUP_TABLE_ENUM)
            {
                returnValue =
                    ctx.getMessage(ResourceList.CATALOG_ERROR_LOOKUP_TABLE_DELETE_ERROR, new Object[]{e.getMessage()});
            }
            else
            {
                returnValue =
                    ctx.getMessage(ResourceList.CATALOG_ERROR_CATALOG_DELETE_ERROR, new Object[]{e.getMessage()});
            }
        }
        catch (Throwable e)
        {
            // Any other throwable is also rolled back and reported with the general delete error.
            ctx.getDBContext().rollback();
            logger.error("caught unexpected exception", e);
            returnValue =
                ctx.getMessage(ResourceList.CATALOG_ERROR_CATALOG_DELETE_ERROR, new Object[]{e.getMessage()});
        }
        finally
        {
            // cleanUp runs on every exit, including the early returns above.
            ctx.getDBContext().cleanUp();
        }
        // True is returned for success and for handled failures alike, so callers must read
        // getReturnValue to tell them apart.
        return true;
    }
    /**
     * @see austin.util.IExecutable#_kill()
     */
    public boolean _kill()
    {
        return false;
    }

    public String getReturnValue()
    {
        return returnValue;
    }

    public String[] getRequiredParams()
    {
        return new String[] { "Catalog Id"};
    } //getRequiredParams

    public int getPercentCompleted()
    {
        // Progress is 0 until the delete helper is created.
        return delCtg == null ? 0 : delCtg.getPercentCompleted();
    }

    public int getProgress()
    {
        return getPercentCompleted();
    }

    public String getDescription()
    {
        return "Deletes a catalog";

    }

    public String[] getAddedParams()
    {
        return new String[0];
    }
}
