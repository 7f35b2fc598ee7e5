/*
 * Job that rolls a catalog back to an earlier version. execute parses the catalog and version ids,
 * starts a transaction, checks the rollback privilege on the catalog's object group, takes the
 * catalog's master lock, lets DeleteRollbackCatalog do the rollback, commits and enqueues a
 * notice. The outcome is reported as a message through getReturnValue: execute returns false only
 * when access is denied and true in all other cases, including a busy lock or a failure. Progress
 * is read from the DeleteRollbackCatalog once it exists.
 */
package alsanor.common;

import austin.context.AustinContext;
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

/**
 * executable for catalog rollback
 * 
 */
public class Rollback implements IExecutable
{
   /**
    * Stays "Processing..." until execute sets a result message.
    */
   private String returnValue = "Processing...";

   private AustinContext ctx = null;

   private ICatalog ctg = null;

   private DeleteRollbackCatalog delCtg = null;

   private static Logger logger = Logger.getLogger(Rollback.class.getName());

   public boolean execute(AustinContext ctx, HashMap params)
         throws AustinException
   {
      this.ctx = ctx;
      String catalogId = (String) params.get("catalog_id");
      String versionId = (String) params.get("version_id");
      // Both ids arrive as strings and are turned into ints by Checks before any database work.
      int ctgId = Checks.checkCatalogId(catalogId);
      int verId = Checks.checkVersionId(versionId);

      try
      {
         //start a transaction so that deletion of all versions be rolled back
         ctx.getDBContext().useTransaction();

         ctg = ctx.getCatalogMgr().getCatalogById(ctgId);

         //check object group security
         if (null != ctg)
         {
            int objectGroupId = ctg.getObjectGroupId();
            int security = ObjectActionInfo.Catalog__rollback;
            boolean hasAccess = ctx.getSecurityContext().hasAccess(security,
                  objectGroupId);

            if (!hasAccess)
            {
               returnValue = "The user does not have enough privileges to run a catalog rollback operation.";
               logger.info(returnValue);
               return false;
            }
         }

         // acquire master object lock
         if (!ctx.getLockMgr().acquireMasterLock(LockObjectEnum.CATALOG_ENUM,
               ctg.getId()))
         {
            // A catalog already locked is reported with a message and still returns true.
            returnValue = ctx.getMessage(ResourceList.CATALOG_ERROR_CATALOG_IN_USE, new Object[0]);
            return true;
         }

         String verName = "";
         String catName = "";

         if (ctg != null)
         {
            verName = ctx.getCatalogMgr().getVersionDisplayName(ctg,
                  verId);
            catName = ctg.getName();
         }

         // do the deletion on the catalog
         delCtg = new DeleteRollbackCatalog(this.ctx, ctg);
         delCtg.rollbackToVersion(verId);
         returnValue = ctx.getMessage(
               ResourceList.CATALOG_INFO_CATALOG_ROLLBACK_SUCCESSFUL,
               new Object[]
               {
                     ctg.getName(), verName
               });

         // Committed before the notice is enqueued, so the notice follows only a committed
         // rollback.
         ctx.getDBContext().commit();

         Enqueue.enQueueCatalogRollback(ctx, returnValue, catName);
      }

      catch (Throwable e)
      {
         // Any Throwable rolls back the whole transaction, covering every version deletion, and
         // sets a generic error message; execute still returns true.
         logger.error("caught exception", e);
         ctx.getDBContext().rollback();
         returnValue = ctx.getMessage(ResourceList.CATALOG_ERROR_CATALOG_ROLLBACK_ERROR, new Object[0]);
      }
      finally
      {
         // Releases every lock held by this thread, including on the early returns above.
         ctx.getLockMgr().releaseLocksForThread();
      }

      return true;
   }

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
      // Display labels only; execute reads the keys "catalog_id" and "version_id".
      String[] params =
      {
            "Catalog Id", "Version Id"
      };
      return params;
   }

   public int getPercentCompleted()
   {
      // 0 until execute has created the DeleteRollbackCatalog.
      return delCtg == null ? 0 : delCtg.getPercentCompleted();
   }

   public int getProgress()
   {
      return getPercentCompleted();
   }

   public String getDescription()
   {
      return "Rolls back a catalog to a specified version";
   }

   public String[] getAddedParams()
   {
      return new String[0];
   }

}
