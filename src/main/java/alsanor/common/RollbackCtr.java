/*
 * Rolls a category tree back to a given version as a job that reports its outcome as a message
 * string. execute reads the tree and version ids, opens a transaction, and locks the tree. It then
 * locks each catalog whose category-tree attribute names this tree, calls rollbackToVersion and
 * commits. Whatever happens, the finally block cleans up the database context and releases the
 * thread's locks. execute always returns true, so callers learn the result only from
 * getReturnValue.
 */
package alsanor.common;

import austin.context.AustinContext;
import austin.enum_.gen.CatalogAttributeEnum;
import austin.enum_.gen.LockObjectEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgCaaCatalogAttributes;
import austin.gendb.GenCtgCaaCatalogAttributesTable;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.util.Checks;
import austin.util.IExecutable;

import java.util.HashMap;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;

public class RollbackCtr implements IExecutable
{
	/**
	 * Stays as this placeholder until execute reaches an outcome.
	 */
	private String returnValue = "Processing...";
	private static Logger logger = Logger.getLogger(RollbackCtr.class.getName());

	private AustinContext ctx = null;
	/**
	 * Null until execute loads the tree, so getPercentCompleted reports 0 before then.
	 */
	private ICategoryTree ctr = null;

	public boolean execute(AustinContext ctx, HashMap parameters) throws AustinException {
		this.ctx = ctx;

		// The parameter map is keyed by these names, not by the labels that getRequiredParams
		// returns.
		int ctrId       = Checks.checkCatalogId((String) parameters.get("ctr_id"));
		int versionId   = Checks.checkVersionId((String) parameters.get("version_id"));

		try {
			ctx.getDBContext().useTransaction();
			ctr = ctx.getCatalogMgr().getCategoryTreeById(ctrId);

			if (ctx.getLockMgr().acquireMasterLock(LockObjectEnum.CATEGORY_TREE_ENUM, ctr.getId())) {
				// Finds catalog attribute rows whose name is the category-tree-id attribute and
				// whose value is this tree's id as text, limited to the latest version.
				GenCtgCaaCatalogAttributes[] attributes =  GenCtgCaaCatalogAttributesTable.getByNameValueVersion(
						ctx, ctx.getCompanyId(),
						CatalogAttributeEnum.CATEGORY_TREE_ID_ENUM.db,
						ctr.getId() + "", CatalogMgr.LATEST_VERSION, CatalogMgr.LATEST_VERSION);

				// acquire locks on all the catalogs associated with this category tree
				for (int i=0; i< attributes.length; i++) {
					ICatalog ctg = ctx.getCatalogMgr().getCatalogById(attributes[i].getCatalogId());
					// try to acquire a lock on the catalog

					if (!ctx.getLockMgr().acquireMasterLock(LockObjectEnum.CATALOG_ENUM, ctg.getId()))  {
						// Returns before rollbackToVersion and without committing; the finally
						// block still releases the tree lock and any catalog locks taken so far.
						returnValue = ctx.getMessage(ResourceList.CATALOG_ERROR_CATALOG_IN_USE, new Object[] {ctg.getName()});
						return true;
					}
				}

				ctr.rollbackToVersion(versionId);

				returnValue = ctx.getMessage(ResourceList.CATALOG_INFO_CATEGORY_TREE_ROLLBACK_SUCCESSFUL, new Object[] {ctr.getName()});
				// Commit comes last, so a failure in the rollback goes to the catch block and is
				// rolled back instead.
				ctx.getDBContext().commit();
			} else {
				// the category tree is locked by someone else
				returnValue = ctx.getMessage(ResourceList.CATALOG_ERROR_CATEGORY_TREE_IN_USE, new Object[] {ctr.getName()});
			}

			return true;
		} catch (Throwable e) {
			logger.error("caught exception", e);
			ctx.getDBContext().rollback();
			returnValue = ctx.getMessage(ResourceList.CATALOG_ERROR_CATEGORY_TREE_ROLLBACK_ERROR, new Object[0]);
		} finally {
			ctx.getDBContext().cleanUp();
			// Releases every lock this thread holds, including each catalog lock from the loop.
			ctx.getLockMgr().releaseLocksForThread();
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
		return new String[] {"Category Tree Id", "Version Id"} ;
	}

	public int getPercentCompleted() {
		return ctr == null ? 0 : ctr.getPercentCompleted();
	}

	public int getProgress() { return getPercentCompleted();}

	public String getDescription() { return "Rolls back a hierarchy to a specified version" ;}

	public String[] getAddedParams() { return new String[0]; }

}
