/*
 * Deletes a category tree as an executable job. execute reads "ctr_id" from serverVars, loads the
 * tree and takes its master lock. It then deletes the tree inside a database transaction and
 * leaves the outcome as a message in returnValue. The delete collects its errors in a list, and
 * any thrown failure is caught, rolled back and turned into a generic error message. The finally
 * block runs cleanUp on every path through the try. Progress reporting is delegated to the loaded
 * tree.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.LockObjectEnum;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.error.AustinException;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.util.Checks;
import austin.util.IExecutable;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import alsanor.interfaces.ICategoryTree;

/**
 * This class deletes a category tree.
 */
public class DeleteCtr implements IExecutable {
   /**
    * This value is reported until execute replaces it with a result message.
    */
   private String returnValue = "Processing...";

   private AustinContext ctx = null;
   private ICategoryTree ctr = null;
   
   private static Logger logger = Logger.getLogger(DeleteCtr.class.getName());

   public boolean execute(AustinContext ctx, HashMap serverVars) throws AustinException {

      this.ctx = ctx;
      // The id is parsed before the try block, so anything thrown here reaches the caller without
      // the rollback and cleanUp below.
      int ctrId = Checks.checkCatalogId((String)serverVars.get("ctr_id"));
      
      try {
         ctr = ctx.getCatalogMgr().getCategoryTreeById(ctrId);

         // If the lock is held elsewhere, this returns with an in-use message before any
         // transaction is started.
         if (ctx.getLockMgr().acquireMasterLock(LockObjectEnum.CATEGORY_TREE_ENUM, ctr.getId())== false) {
            returnValue = ctx.getMessage(ResourceList.CATALOG_ERROR_CATEGORY_TREE_IN_USE, new Object[] { ctr.getName() } );
            
            return true;   
         }

         ctx.getDBContext().useTransaction();
         ArrayList errors = new ArrayList();
         // toDB reports problems by adding them to errors, so an empty list after the call means
         // the delete succeeded.
         ctr.toDB(DatabaseActionEnum.DELETE, errors, SaveEventTypeEnum.OTHER_ENUM);
         if(errors.size() == 0) {
            returnValue = ctx.getMessage(ResourceList.CATALOG_INFO_CATEGORY_TREE_DELETE_SUCCESSFUL, new Object[] { ctr.getName() } );
         }
         else {
            ctx.getDBContext().rollback();
            returnValue = "Could not delete catalog. Errors =  " + StringUtils.formatErrors(errors);
            logger.error(returnValue);
         }
         
         ctx.getDBContext().commit();

      } catch (Throwable e) {
         // Throwable is caught, so a failed lookup or lock call also ends with the generic
         // delete-error message.
         ctx.getDBContext().rollback();
         logger.error("caught exception", e); 
         returnValue = ctx.getMessage(ResourceList.CATALOG_ERROR_CATALOG_DELETE_ERROR, new Object[0]);
      }
      finally {
         ctx.getDBContext().cleanUp();        
      }

      return true;
   }

   public boolean _kill() {
      return false;
   }

   public String getReturnValue() {
      return returnValue;
   }

   public String[] getRequiredParams() {
      return new String[] { "Category Tree Id" };
   }

   public int getPercentCompleted() {
      // This reports 0 until the tree has been loaded in execute, and after that reports the
      // tree's own progress.
      return ctr == null ? 0 : ctr.getPercentCompleted();
   }
   
   public int getProgress() {
      return getPercentCompleted();
   }

   public String getDescription() {
      return "Deletes the hierarchy";
   }

   public String[] getAddedParams() {
      return new String[] {};
   }
}
