/*
 * Runs one import feed as a job. execute reads the feed record, settles which stored document to
 * load, locks the catalog and/or hierarchy according to feed type and semantics, checks the import
 * privilege for item feeds, finds or generates the import script, then hands everything to a
 * DataImporter and queues a success or failure event. The importer is kept in fields so that
 * getProgress and _kill can reach it while execute runs, and returnValue holds the outcome text
 * that getReturnValue reports. main turns command-line arguments into the three required
 * parameters and runs execute once.
 */
package welvelix.common;

import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.ExtraAttribsEnum;
import austin.enum_.gen.FeedTypeEnum;
import austin.enum_.gen.ItmFeedSemanticsEnum;
import austin.enum_.gen.LockObjectEnum;
import austin.enum_.gen.SchemaFacetEnum;
import austin.error.AustinException;
import austin.event.Enqueue;
import austin.gendb.GenCtgFeeFeed;
import austin.gendb.GenCtgFeeFeedTable;
import austin.gendb.GenSchSccCompletedschedules;
import austin.interpreter.generation.GenerateImportScript;
import austin.logger.Logger;
import austin.security.ObjectActionInfo;
import austin.util.Checks;
import austin.util.IExecutable;
import austin.util.IProgress;
import austin.util.StringUtils;
import austin.util.TestUtils;
import austin.util.common.Attributes;
import austin.util.interfaces.IAttributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import alsanor.common.ItemToDbQueue;
import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.ISpecMap;

import cyvalor.interfaces.ISpec;

import ralsanix.common.Job;
import ralsanix.common.ScheduleStatus;

/**
 * Unloads the file and uploads it into the database
 */
public class CtgToDb implements IExecutable {
	
	/** class logger */
	private static Logger logger = Logger.getLogger(CtgToDb.class.getName());
	/** the progress of execution*/
	protected IProgress m_progress = null;
	/** return value of current operation */
	protected String returnValue = "processing...";
	/** DataImporter that internally imports catalog */
	protected DataImporter m_dimp = null;

	/**
	 * obtain the percentage completion of the running import
	 * @return the percentage completed, or 0 if no import has started
	 */
	public int getProgress() {
		// Before execute creates the importer this reports 0. After that, m_progress is the same
		// DataImporter as m_dimp, and its percentage is read while synchronized on it.
		if (m_progress == null) 
			return 0;
		else 
			synchronized (m_progress) {
				return m_progress.getPercentCompleted();
			}
	}

	/**
	 * cleans up the initial versions of the current m_dimp object.
	 */
	public boolean _kill() {
		// Does nothing until execute has created the importer.
		if (m_dimp != null)
			m_dimp.cleanUpInitialVersions();
		return false;
	}

	/**
	 * Get required parameters of this executable
	 */
	public String[] getRequiredParams() {
		// execute only compares the number of inputs with this array's length, not the keys
		// themselves. main fills these keys in this same order.
		return new String[] { "feed_id", "feed_type", "doc_store_path" };
	}

	public String[] getAddedParams() {
		// Optional keys read by execute. params_doc_path goes straight to the importer, and
		// doc_store_path_one_time_temp overrides doc_store_path for a single run.
		return new String[] { "params_doc_path", "doc_store_path_one_time_temp" };
	}

	/**
	 * returns a description of this executable
	 */
	public String getDescription() {
		return "Upload items, item to category mappings, or categories";
	}

	/**
	 * primary execution method for this executable: acquires the required
	 * locks, obtains an instance of DataImporter and runs the import
	 * 
	 * @param context
	 *            AustinContext contains all required elements to perform query
	 *            execution
	 * @param inputs
	 *            HashMap of parameters which need to be provided in order to process.
	 */
	public boolean execute(AustinContext context, HashMap inputs)
		throws AustinException {
		int feedId, companyId;
		String docStorePath = null;
		String paramsDocPath = "";
		String scriptPath = null;
		String feedName = "";
		int ctgId = -1;
		int ctrId = -1;
		int fileSpecId = -1;
		int specMapId = -1;
		austin.enum_.Enum feedType = null;
		ItmFeedSemanticsEnum semantics = null;
		String pRef = "CtgToDb::execute-before-calling-DataImporter::importCatalog";
		GenCtgFeeFeed feed=null;

		// Counts entries only. For example, three inputs with the wrong keys pass this check and
		// fail later, when a required value comes back null.
		if (inputs.size() < getRequiredParams().length)
			throw new AustinException("Not enough parameters");

		// This perf section is ended on each early-return path and just before importCatalog, so
		// its timing covers only the preparation.
		context.getPerfLog().begin(pRef);

		companyId = context.getCompanyId();
		context.getSecurityContext().getUserId();
        feedId = Checks.checkFeedId((String) inputs.get("feed_id"));

		docStorePath = (String) inputs.get("doc_store_path");
		paramsDocPath = (String) inputs.get("params_doc_path");
		// A null feed is rejected inside the main try block below, where it surfaces as "Could not
		// get feed".
		feed = GenCtgFeeFeedTable.getById(context, feedId);

		// a one time temporary path is used for this run only and removed
		// from the job parameters
		if (inputs.containsKey("doc_store_path_one_time_temp")) {
			boolean isSuccess = true;

			// The job's stored parameters lose the one-time key inside a transaction, so the next
			// scheduled run falls back to doc_store_path. If anything fails, the change is rolled
			// back and the run ends with false.
			try {
				context.getDBContext().useTransaction();

				docStorePath = (String) inputs.get("doc_store_path_one_time_temp");
				Job j = Job.getById(context, feed.getLoadJobId());
				IAttributes params = j.getParams();
				params.deleteAttribute("doc_store_path_one_time_temp");
				j.setParams(params);
				j.insertToDb();

				context.getDBContext().commit();

			} catch (Exception e) {
				isSuccess = false;
				context.getDBContext().rollback();
				logger.error("Error in retrieving the job parameters", e);
			} finally {
				// cleanUp runs after either a commit or a rollback.
				context.getDBContext().cleanUp();
			}

			if (!isSuccess) {
				this.returnValue = "Error in retrieving the job parameters";
				context.getPerfLog().end(pRef);
				return false;
			}
		}

		// check to see if we need to get the latest FTF
		if ("_GET_LATEST_FTF".equals(docStorePath)) {
			// The marker value "_GET_LATEST_FTF" is resolved to the newest file recorded for this
			// feed. A null result means there is nothing to load.
			docStorePath = Aggregation.getLatestFileForFeed(context, feedId);

			if (docStorePath == null) {								
				this.returnValue = "No files were found for this particular feed";
				context.getPerfLog().end(pRef);
				
				return false;
			} else {
				
				// docStorePath returned some path, check whether the last fetch
				// actually copied an updated file
				GenSchSccCompletedschedules lastFetchSchedule = ScheduleStatus.getLastRunByJobId(context, feed.getFetchJobId());
				
				// If the last run of the feed's fetch job reported that no copying was required,
				// the load is skipped. It is still returned as success, with a NO_DISPLAY_REQUIRED
				// message.
				if (lastFetchSchedule != null) {
					String returnValue = StringUtils.checkString(lastFetchSchedule.getReturnValue(), "");
					
					if (returnValue.indexOf("NO_DISPLAY_REQUIRED No copying required.") >= 0) {
						this.returnValue = "NO_DISPLAY_REQUIRED No updated file was fetched for this particular feed";
						context.getPerfLog().end(pRef);
						return true;
					}
				}
			}			
		}

		// This placeholder name is sent in the queued events unless an item or mapping feed
		// replaces it with the real catalog name.
		String catNameForASEList = "Catalog Unavailable";

		ICatalog catalog = null;
		ICategoryTree catTree = null;			
        ISpecMap specMap = null;

		try {

			if (feed == null) {
				throw new AustinException("Could not get feed");
			}
			feedName = feed.getName();
			ctgId = feed.getCtgId();
			ctrId = feed.getCtrId();
			fileSpecId = feed.getFileSpecId();
			specMapId = feed.getSpecMapId();

			// The delimiter comes from the feed's file spec, and is an empty string when there is
			// no spec.
			String catDelimiter = getCatDelimiterFromFileSpec(context.getCatalogMgr().getSpecById(fileSpecId));

			feedType = FeedTypeEnum.getEnumFromDbName(feed.getFeedType());
			semantics = ItmFeedSemanticsEnum.getEnumFromDbName(feed.getFeedSemantics());

			// Item and item-to-category-map feeds lock the catalog. Replace semantics take the
			// master lock and any other semantics take a slave lock. If the lock is refused, a
			// locked-catalog event is queued and execute returns false; the finally below still
			// releases whatever locks were taken.
			if(FeedTypeEnum.ITEM_FEED_ENUM.num == feedType.num || 
					FeedTypeEnum.ITEM_TO_CATEGORY_MAP_FEED_ENUM.num == feedType.num) {
				if(ItmFeedSemanticsEnum.FEED_REPLACE_ENUM.num == semantics.num) {
					if(!context.getLockMgr().acquireMasterLock(
							LockObjectEnum.CATALOG_ENUM, ctgId))
					{
						this.returnValue = "Could not obtain an exclusive write lock on the catalog";
						context.getPerfLog().end(pRef);
						CtgToDb.reportCatalogLocked(context, feedId, feedName, 
									context.getCatalogMgr().getCatalogNameById(ctgId));
						return false;
					}
				} else {
					if(!context.getLockMgr().acquireSlaveLock(
							LockObjectEnum.CATALOG_ENUM, ctgId))
					{
						this.returnValue = "Catalog is currently in use";
						context.getPerfLog().end(pRef);
						CtgToDb.reportCatalogLocked(context, feedId, feedName, 
								context.getCatalogMgr().getCatalogNameById(ctgId));						
						return false;
					}
				}
			}

			// Mapping and category-tree feeds also take a slave lock on the hierarchy, so a
			// mapping feed ends up holding both a catalog lock and a hierarchy lock.
			if( (FeedTypeEnum.ITEM_TO_CATEGORY_MAP_FEED_ENUM.num == feedType.num ||
				FeedTypeEnum.CATEGORY_TREE_FEED_ENUM.num == feedType.num) &&
				!context.getLockMgr().acquireSlaveLock(LockObjectEnum.CATEGORY_TREE_ENUM, ctrId)) {
				this.returnValue = "Could not obtain an exclusive write lock on the hierarchy";
				context.getPerfLog().end(pRef);
				CtgToDb.reportCatTreeLocked(context, feedId, feedName, 
									context.getCatalogMgr().getCategoryTreeNameById(ctrId));	
				return false;
			}
			

			// Only item and mapping feeds load a catalog and spec map. They also require the
			// perform-import action on the feed's object group. A missing catalog falls through to
			// the outer catch.
			if (feedType.db.equals(FeedTypeEnum.ITEM_FEED_ENUM.db)
					|| feedType.db
							.equals(FeedTypeEnum.ITEM_TO_CATEGORY_MAP_FEED_ENUM.db)) {
				/* BEGIN_PRIV_CHECK */
				catalog = context.getCatalogMgr().getCatalogById(ctgId);				
				if ( null == catalog) {
        			throw new AustinException(
						"Could not get catalog");
				}
				int objectGroupId = feed.getObjectGroupId();
				int requiredAction = ObjectActionInfo.Import__perform_import;
				if (!context.getSecurityContext().hasAccess(requiredAction, objectGroupId)) {
					this.returnValue = "The user does not have enough privileges to run catalog import.";					
					logger.info(returnValue);					
					return false;
				}
				/* END_PRIV_CHECK */
				catNameForASEList = catalog.getName();								
				specMap = context.getCatalogMgr().getSpecMapById(specMapId);

			}

			if (feedType.db
					.equals(FeedTypeEnum.CATEGORY_TREE_FEED_ENUM.db)
					|| feedType.db
							.equals(FeedTypeEnum.ITEM_TO_CATEGORY_MAP_FEED_ENUM.db)) {
				// Category-tree and mapping feeds need the hierarchy. If it is missing, the run
				// aborts through the outer catch.
				catTree = context.getCatalogMgr().getCategoryTreeById(ctrId);
				if (catTree == null) {
					throw new AustinException(
							"Could not get hierarchy");
				}
			}

			// A null script path is replaced by "-1". Either "-1" or an empty file name means the
			// feed has no script, so a default one is generated in its own transaction.
			scriptPath = StringUtils.checkString(feed.getScriptPath(), "-1");
			String tmpScriptPath = StringUtils.getNameFromPath(scriptPath);

			if ("".equals(tmpScriptPath) || "-1".equals(tmpScriptPath)) {
				// the feed has no script, generate a default one

				boolean isSuccess = true;

				try {
					context.getDBContext().useTransaction();

					scriptPath = getDefaultScriptPath(context, feed.getFileSpecId(), feed.getSpecMapId());

					context.getDBContext().commit();

				} catch (Exception e) {
					isSuccess = false;
					context.getDBContext().rollback();
					logger.error("could not generate default scripts for catalog import", e);
				} finally {
					context.getDBContext().cleanUp();
				}

				if (!isSuccess) {
					this.returnValue = "Error in generating the default script";
					context.getPerfLog().end(pRef);
					return false;
				}
			}

			// Computed before the importer is created, so an unknown feed type only logs a warning
			// and still runs with FEED_UPDATE.
			int actionAsDbInt = getDatabaseAction(feedType.db, semantics);

			// From here on getProgress and _kill act on this importer.
			m_dimp = new DataImporter(context);
			m_progress = m_dimp;
						
			try {
				// The workflow step path is read from the feed's flattened extra attributes, with
				// null as the default when none is set.
				IAttributes extraAttributes = Attributes.unflatten(feed.getExtraAttribs());
				String workflowStepPath = StringUtils.checkString(
						extraAttributes.getValue(ExtraAttribsEnum.WORKFLOW_STEP_PATH_ENUM.db), null);
				
				context.getPerfLog().end(pRef);
				
				this.returnValue = m_dimp
						.importCatalog(feed.getName(), scriptPath, paramsDocPath, docStorePath, catalog,
								catTree, specMap, actionAsDbInt, catDelimiter,
								FeedTypeEnum.getEnumFromDbName(feed.getFeedType()), workflowStepPath);

				
				// The importer's returned text becomes this job's return value. It is also sent
				// with the feed id and company id as strings.
				Enqueue.enQueueCtgFileToDbUploaded(context, this.returnValue, Integer
						.toString(feedId), companyId + "", catNameForASEList);

				return true;

			} catch (AustinException e) {
				logger.error(e);
				
				Enqueue.enQueueFailCtgFileToDbUploaded(context,
						"There was an error in uploading into the catalog: " + catNameForASEList + " using Import: "+feedName,
						Integer.toString(feedId), companyId + "", catNameForASEList);

				// if we were already writing then we should notify the
				// user more about what actions need to be taken to clean up
				if (m_dimp.isWriting()) {

					StringBuffer cleanUpMessage = new StringBuffer(
							"An error occured during the import at a late stage.\n");

					if (catalog != null) {
						cleanUpMessage
								.append("Please rollback catalog [" + catalog.getName() + "] to a version tag before the import began.");
					}
					if (catTree != null) {
						cleanUpMessage
								.append("Please rollback category tree [" + catTree.getName() + "] to a version tag before the import began.");
					}

					Throwable exc = e.getSourceThrowable();
					String excMsg = "";
					if (exc != null)
						excMsg = ", " + exc.getMessage();

					cleanUpMessage.append("The error was " + e.getMessage()
							+ excMsg);

					this.returnValue = cleanUpMessage.toString();
				} else {
					this.returnValue = "There was an error running this feed. The error was "
							+ e.getMessage();
				}

				return false;
			}
			
		}catch (AustinException e){
            // Failures before the import runs land here with a generic message: missing feed,
            // catalog or hierarchy, a bad spec, or a failed delimiter lookup.
            logger.error(e);
            this.returnValue = "There was an error running this feed";
            return false;
        } 
		 finally {
		 	   // Releases the locks held by this thread on every path out of the main try,
		 	   // including the lock-refused returns and the privilege denial.
		 	   context.getLockMgr().releaseLocksForThread();
		 	}
	}

	/**
	 * Get the return value of the action.
	 */
	public String getReturnValue() {
		// returnValue starts as "processing...", and null is reported the same way.
		if (this.returnValue == null)
			return "processing...";
		else
			return this.returnValue;
	}

	/**
	 * Scans the spec's ordered attributes and keeps the category-delimiter facet of the last
	 * category-typed one. For example, category attributes with delimiters "/" and then ">" give
	 * ">". The result is empty when the spec is null, has no category attribute, or the facet is
	 * null.
	 */
	protected String getCatDelimiterFromFileSpec(ISpec fileSpec)
			throws AustinException {

		// no spec no delim
		if (fileSpec == null) {
			return "";
		}

		ArrayList nodeIdList = fileSpec.getOrderedAttributeList();
		int curNum;
		String tempDelimStr = "";

		// iterate through the fileSpec and get the Cat delimiter
		for (int i = 0; i < nodeIdList.size(); ++i) {
			curNum = Checks.checkNodeId((String) nodeIdList.get(i));
			if (BasicTypeEnum.CATEGORY_ENUM == fileSpec.getINode(curNum)
					.getAttrType()) {
				tempDelimStr = fileSpec.getINode(curNum).getAttributeValue(
						SchemaFacetEnum.CATEGORY_DELIMITER_ENUM.db);
			}
		}

		if (tempDelimStr == null)
			tempDelimStr = "";

		return tempDelimStr;
	}

	/**
	 * Builds the default import script from the feed's file spec and spec map and returns its
	 * path. execute wraps this call in a transaction and commits only if it succeeds.
	 */
	protected String getDefaultScriptPath(AustinContext context, int fileSpecId, int specMapId)
			throws AustinException {

		ISpec spec = context.getCatalogMgr().getSpecById(fileSpecId);
		return new GenerateImportScript(context, spec, specMapId).generateDefault();
	}

	/**
	 * The returned DatabaseActionEnum code is passed to importCatalog. For example, an item feed
	 * with FEED_DELETE semantics gives FEED_DELETE, and a binary feed gives FEED_UPDATE.
	 */
	protected int getDatabaseAction(String feedType,
			ItmFeedSemanticsEnum semantics) {

		int retval;
		// For item feeds, each semantics maps to the feed action of the same name, and any other
		// maps to FEED_APPEND. Every other feed type gets FEED_UPDATE.
		if (feedType.equals(FeedTypeEnum.ITEM_FEED_ENUM.db)) {
			switch (semantics.num) {
				case ItmFeedSemanticsEnum.FEED_UPDATE:
					retval = DatabaseActionEnum.FEED_UPDATE;
					break;
				case ItmFeedSemanticsEnum.FEED_REPLACE:
					retval = DatabaseActionEnum.FEED_REPLACE;
					break;
				case ItmFeedSemanticsEnum.FEED_DELETE:
					retval = DatabaseActionEnum.FEED_DELETE;
					break;
				default:
					retval = DatabaseActionEnum.FEED_APPEND;
					break;
			}

		} else if (feedType.equals(FeedTypeEnum.ITEM_TO_CATEGORY_MAP_FEED_ENUM.db)) {
			retval = DatabaseActionEnum.FEED_UPDATE;
		} else if (feedType.equals(FeedTypeEnum.CATEGORY_TREE_FEED_ENUM.db)) {
			retval = DatabaseActionEnum.FEED_UPDATE;
		} else if (feedType.equals(FeedTypeEnum.BINARY_FEED_ENUM.db)) {
			retval = DatabaseActionEnum.FEED_UPDATE;
		} else {
			logger.warn("Invalid feed type specified, using FEED_UPDATE");
			retval = DatabaseActionEnum.FEED_UPDATE;
		}

		return retval;

	}

	/**
	 * Queues a failed-import event naming the locked catalog, in its own transaction. Any failure
	 * is rolled back and logged rather than thrown, so execute's false return is unaffected.
	 */
	private static void reportCatalogLocked(AustinContext context, int feedId, 
			String feedName, String catalogName) {
		try {
            
			context.getDBContext().useTransaction();
			
			Enqueue.enQueueFailImportCtgLocked(context,
					"Catalog is currently locked: " + catalogName + ". Please check and restart feed " + feedName, Integer
							.toString(feedId), context.getCompanyId() + "", catalogName);

			context.getDBContext().commit();
		} catch (Exception e) {
			context.getDBContext().rollback();
            logger.fatal("COULD NOT REPORT LOCKED CATALOG",e);
		} finally {
			context.getDBContext().cleanUp();
		}
	}
	
	/**
	 * Same as the catalog report, but for a locked hierarchy, with its own event type and message.
	 */
	private static void reportCatTreeLocked(AustinContext context, int feedId, 
			String feedName, String treeName) {
		try {
			context.getDBContext().useTransaction();
			
			Enqueue.enQueueFailImportCtrLocked(context,
					"Hierarchy is currently locked: " + treeName + ". Please check and restart feed " + feedName, Integer
							.toString(feedId), context.getCompanyId() + "", treeName);

			context.getDBContext().commit();
		} catch (Exception e) {
			context.getDBContext().rollback();
            logger.fatal("COULD NOT REPORT LOCKED HIERARCHY",e);
		} finally {
			context.getDBContext().cleanUp();
		}
	}
	
	/** main starting point of this executable */
	public static void main(String[] args) throws AustinException {

		// company_code, feed_name and doc_store_path must be given. user defaults to "Admin", so
		// it is never null by the time of the usage check.
		Map inputs = TestUtils.parseInputParameters(args);

		String compCode = (String) inputs.get("company_code");
		String user = StringUtils.checkString(
			(String) inputs.get("user"), 
			"Admin" );
		String feedName = (String) inputs.get("feed_name");
		String docStorePath = (String) inputs.get("doc_store_path");

		if (compCode == null || user == null || feedName == null
				|| docStorePath == null) {
			System.err
					.println("Usage: CtgToDb "
							+ "-company_code=XXX -user=YYY -feed_name=ZZZ -doc_store_path=///");
			System.exit(1);
		}

		// Asynchronous dropping of temp tables is switched off before the single run.
		ItemToDbQueue.setAsyncDropTempTablesFlag(false);

		try {

			CtgToDb ctgtodb = new CtgToDb();

			String[] reqs = ctgtodb.getRequiredParams();
			HashMap iParams = new HashMap(reqs.length);

			AustinContext context = AustinContext.getInitializedContext(
				compCode, user);
			GenCtgFeeFeed feed = GenCtgFeeFeedTable.getByName(context, context
					.getCompanyId(), feedName);

			// The values follow getRequiredParams order: the feed id as a string, the feed type's
			// database name, and the path.
			String[] values = { (feed.getFeedId()) + "", feed.getFeedType(),
					docStorePath };

			for (int i = 0; i < reqs.length; i++) {
				iParams.put(reqs[i], values[i]);
			}

			// The process exits with 0 whenever execute returns, whether the result is true or
			// false. Only an exception gives exit code 1.
			ctgtodb.execute(context, iParams);

		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("Caught exception: " + e);
			System.exit(1);
		}
		System.exit(0);

	}

}
