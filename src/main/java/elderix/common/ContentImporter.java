/*
 * Imports environment content described by an XML control file, in which each Container node names
 * a catalog, category tree or collaboration area along with its data. importEnv reads the control
 * file, or the control files of objects left pending by an earlier pass, and hands each matching
 * container node to importContents. Depending on the boolean result, it removes the container name
 * from the shared EnvObjectContainer or adds it back. importContents either checks out and saves
 * collaboration area entries, or uploads the entry data file to the doc store and runs an import
 * script through DataImporter. Instance fields carry the control file path, import type, pending
 * container and logger between these calls, so importEnv has to run first to set them.
 */
package elderix.common;

import austin.context.AustinContext;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.CtgVersionEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.DirectoriesEnum;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.ExportTypeEnum;
import austin.enum_.gen.FeedTypeEnum;
import austin.enum_.gen.SaveEventTypeEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgVerVersion;
import austin.interpreter.util.ScriptLog;
import austin.interpreter.util.ScriptStats;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.util.AustinNode;
import austin.util.AustinReader;
import austin.util.Const;
import austin.util.Progress;
import austin.util.StringUtils;
import austin.util.XMLUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

import welvelix.common.DataImporter;

import alsanor.common.ItemMergeSet;
import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;

import selnovel.interfaces.IDoc;

import cyvalor.common.ProcessingOptions;
import cyvalor.interfaces.IContainer;
import cyvalor.interfaces.IUnique;

import elderix.interfaces.IEnvImporter;
import elderix.utils.ExportImportLogger;

import calrenor.common.CollaborationArea;
import calrenor.common.steps.StepAtPath;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;

/**
 * Per-run state lives in instance fields, and each call to importEnv or importPendingObjects
 * overwrites it.
 */
public class ContentImporter implements IEnvImporter {
	private static Logger logger = Logger.getLogger(ContentImporter.class.getName());
	/**
	 * Set only by importEnv; importPendingObjects and the helpers log through it without receiving
	 * their own logger.
	 */
	private ExportImportLogger expimpLogger;
	private String m_sControlFilePath = null;
	/**
	 * Shared with the caller, so every addObject and removeObjectFromList made here changes the
	 * caller's pending list directly.
	 */
	private EnvObjectContainer m_envPendingObjects = null;
	private String m_sCurrentImportType = null;
	private static final boolean B_AFTER = true;
	/**
	 * Only its null-ness is read, in importContents. It becomes non-null once a pending pass
	 * starts, and from then on a missing collaboration area is no longer added to the pending list
	 * from inside importContents.
	 */
	private ArrayList m_alPendingObj = null;

	/**
	 * <p>
	 * <b>About:</b><br>
	 * Imports the content of an environment
	 * </p>
	 * 
	 * @param context
	 *            austin context
	 * @param envContent
	 *            list holding the control file path as first element, or null
	 *            to import the pending objects
	 * @param pendingObjects
	 *            container of the objects still pending import
	 * @param expimpLogger
	 *            logger for export import events
	 */
	public void importEnv(AustinContext context, ArrayList envContent,
			EnvObjectContainer pendingObjects,
			ExportImportLogger expimpLogger)
			throws AustinException {
		// These fields are set before any work because importContents and the helpers read them
		// rather than taking parameters.
		this.expimpLogger = expimpLogger;
		this.m_envPendingObjects = pendingObjects;
		this.m_sCurrentImportType = pendingObjects.getCurrentType();
		String sAction = "import of " + pendingObjects.getCurrentType();

		try {
			// A non-null envContent selects a fresh import from the control file named by its
			// first element; otherwise the objects already pending for the current type are
			// retried.
			if (this.m_envPendingObjects == null || envContent != null) {
				expimpLogger.logStartAction(context, sAction);
				m_sControlFilePath = StringUtils.checkString(
						(String) envContent.get(0), "");
				if (StringUtils.isEmpty(m_sControlFilePath))
					expimpLogger.logError(context, "control file path not specified");
				// create stream
				BufferedReader br = new BufferedReader(new AustinReader(
						m_sControlFilePath, Const.CHARSET_VALUE));
				// create xml reader
				AustinNode rootNode = new AustinNode(XMLUtils.read(br, false).getDocumentElement());
				// Starts at 1 and is post-incremented on each call, so with three containers the
				// progress messages read 1 of 3, 2 of 3 and 3 of 3.
				int iCountOfImports = 1;
				AustinNode[] containerDataNode = rootNode.getNodes(
						"Container", false);
				if (null != containerDataNode) {
					for (int importIndex = 0; importIndex < containerDataNode.length; importIndex++) {

						// Success takes the container off the pending list for this type; failure
						// records it there with the control file path, so a later pending pass can
						// find the same node again.
						if (importContents(context, containerDataNode[importIndex],
								iCountOfImports++, containerDataNode.length)) {
							logger.debug("Removing Actual" + containerDataNode[importIndex].getValue("ContainerName"));
							this.m_envPendingObjects.removeObjectFromList(
									this.m_sCurrentImportType,
									new PendingImportObjInfo(
											this.m_sControlFilePath,
											containerDataNode[importIndex]
													.getValue("ContainerName")));
						} else {
							logger.debug("Adding original " + containerDataNode[importIndex].getValue("ContainerName"));
							this.m_envPendingObjects.addObject(this.m_sCurrentImportType, 
									new PendingImportObjInfo(
									this.m_sControlFilePath,
									containerDataNode[importIndex]
											.getValue("ContainerName")));
						}
					}
				}
				expimpLogger.logSuccessEndAction(context, sAction);
			} else {
				// Each entry carries the control file it came from and the container name, and
				// both are needed to locate the node again.
				ArrayList objList = pendingObjects.getObjList(this.m_sCurrentImportType);
				m_alPendingObj = new ArrayList();
				sAction = "Import of pending " + this.m_sCurrentImportType;
				expimpLogger.logStartAction(context, sAction);
				int objListCount = 1;
				// The total is the number of pending objects, while objListCount advances only for
				// matching containers, so the progress denominator counts objects, not nodes.
				int ListCount=objList.size();
				for(int i =0; i<objList.size(); i++){
					
				
					PendingImportObjInfo pendingImportObjInfo = (PendingImportObjInfo)objList.get(i);
					AustinNode rootNode = null;
					// run for each object name
					m_sControlFilePath = StringUtils.checkString(
							pendingImportObjInfo.sFilePath, "");
					logger.debug("FilePath is " + m_sControlFilePath);
					if (StringUtils.isEmpty(m_sControlFilePath))
						expimpLogger.logError(context, "control file path not specified");
					// create stream
					BufferedReader br = new BufferedReader(new AustinReader(
							m_sControlFilePath, Const.CHARSET_VALUE));
					// create xml reader
					rootNode = new AustinNode(XMLUtils.read(br, false).getDocumentElement());
					// The whole control file is parsed again for every pending object, even when
					// several objects share one file.
					AustinNode[] containerDataNodes = rootNode.getNodes(
							"Container", false);
					for (int importIndexChanged = 0; containerDataNodes != null
							&& importIndexChanged < containerDataNodes.length;importIndexChanged++) {
						// Only the container of this pending object is imported again.
						if (!pendingImportObjInfo.sObjName.equals(containerDataNodes[importIndexChanged].getValue("ContainerName")))
							continue;
							// The outcome is recorded the same way as in a fresh import: removal
							// on success, re-adding on failure.
							if(importContents(context, containerDataNodes[importIndexChanged],
									objListCount++, ListCount)){
								logger.debug("Removing Pending" + containerDataNodes[importIndexChanged].getValue("ContainerName"));
								this.m_envPendingObjects.removeObjectFromList(
									this.m_sCurrentImportType,
										new PendingImportObjInfo(
											this.m_sControlFilePath, 
											containerDataNodes[importIndexChanged].getValue("ContainerName")));
							}else{
								logger.debug("Adding Pending " + containerDataNodes[importIndexChanged].getValue("ContainerName"));
								this.m_envPendingObjects.addObject(this.m_sCurrentImportType,
										new PendingImportObjInfo(this.m_sControlFilePath, 
										containerDataNodes[importIndexChanged].getValue("ContainerName")));
							}
					}
				}
				
				expimpLogger.logSuccessEndAction(context, "Import of pending "
						+ this.m_sCurrentImportType);
				return;
				
			}
		} catch (AustinException e) {
			// Neither handler rethrows, so callers see a normal return even when the import
			// failed; the failure is visible only through the two loggers.
			expimpLogger.logFailedEndAction(context, sAction);
			logger.error("FAILED [" + sAction + "]", e);
		} catch (IOException e) {
			expimpLogger.logError(context,
					"reading content control file [" + m_sControlFilePath
							+ "]");
			logger.error("ERROR reading content control file ["
					+ m_sControlFilePath + "]", e);
		}
	}

	/**
	 * Imports the content described by one container node of the control file
	 * @param context austin context
	 * @param containerNode container node
	 * @param iDataFileCount index of this import
	 * @param iCount total number of imports
	 * @return true if the content was imported
	 */
	private boolean importContents(AustinContext context, AustinNode containerNode,
			int iDataFileCount, int iCount) {
		// Only returns true when the content was actually stored; every early return and every
		// caught exception yields false.
		IContainer container = null;
		String sContainerName = containerNode
				.getValue("ContainerName");
		String sContainerType = null;
		boolean blnIsFileImported = false;
		try {

			// Get the name of data file to import
			String sEntryDataFile = null;
			sContainerType = containerNode
					.getValue("ContainerType");
			String sFileCharSet = containerNode
					.getValue("Encoding");

			String sImportContentFileName = null;
			String sDocURL = null;
			String sStepEntries = null;
			// Collaboration area content is handled without any data file: the entries named in
			// the node are checked out at a step and then saved. Every other import type goes
			// through the doc store upload below.
			if (this.m_sCurrentImportType.equals(ExportTypeEnum.COLLABAREACONTENT_ENUM.db)) {
				context.getDBContext().useTransaction();
				ICollaborationArea ca = null;
				// A collaboration area that does not exist yet cannot receive entries, so the
				// container is left pending and may be retried after the areas have been created.
				ca = context.getWorkflowMgr().getCollaborationAreaByName(sContainerName);
				if (ca == null) {
					if(m_alPendingObj == null) {
				this.m_envPendingObjects
						.addObject(this.m_sCurrentImportType,
								new PendingImportObjInfo(
										this.m_sControlFilePath,
										sContainerName));
					}
					return false;
				}
	
				container = ca.getSrcContainer();
				sStepEntries = containerNode.getValue("StepPath");
				String sCheckedOutEntries = containerNode.getValue("CheckedOutEntries");
				// Resolves the StepPath text against the area's workflow. A null step skips the
				// checkout but still lets the entries be saved.
				IStepAtPath step = StepAtPath.getByTextPath(context,
						 ca.getWorkflow().getId(), sStepEntries);
				ArrayList list = new ArrayList();
				System.out.println("stepath " + sStepEntries);
				// CheckedOutEntries is a comma-separated list; null fields are dropped, so an
				// empty list also skips the checkout.
				String[] temp = StringUtils.getFields(sCheckedOutEntries, ",");
				for (int i = 0; i < temp.length; i++) {
					System.out.println("entry " +temp[i]);
					if (temp[i] != null)
						list.add(temp[i]);
				}
				
				if (list.size() > 0 && step != null) {
					// Checkout and commit share the transaction opened above. On any exception the
					// transaction is rolled back and false is returned before the save is
					// attempted.
					try {
					((CollaborationArea) ca).checkOutEntries(list,
							step);
					blnIsFileImported = true;
					context.getDBContext().commit();
					}
					catch (AustinException e) {
	
						blnIsFileImported = false;
						context.getDBContext().rollback();
						return blnIsFileImported;
						
					}catch (Exception e) {
	
						blnIsFileImported = false;
						context.getDBContext().rollback();
						return blnIsFileImported;
						
					}
					
				}
				
				// The checkout result is overwritten here, so the final outcome depends only on
				// whether the save succeeded.
				blnIsFileImported = saveCollabAreaEntries(context, container, sStepEntries);
				
			} else {
				sEntryDataFile = containerNode.getValue("EntryDataFilePath");
				// The data file is expected beside the control file: only the name part of
				// EntryDataFilePath is kept and joined to the control file's parent directory.
				sImportContentFileName = StringUtils.concatPath(
						StringUtils.getParentPath(this.m_sControlFilePath), StringUtils
								.getNameFromPath(sEntryDataFile));
	
				// Upload the entry data file into the doc store
				// under the aggregated files directory
				sDocURL = DirectoriesEnum.AGGREGATED_FILES_SUBDIR_ENUM.str + 
				StringUtils.getNameFromPath(sEntryDataFile);
	
				// The upload target is built from the aggregated files subdirectory plus the same
				// file name. The charset is passed both to the upload and as a doc attribute, so
				// the import script reads the file with the encoding declared in the node.
				IDoc idoc = context.getDocStoreMgr().upload(
						sImportContentFileName, sDocURL, sFileCharSet);
	
				// Setting the attributes on idoc object
				HashMap attrExtrnal = new HashMap();
				attrExtrnal.put(DocAttrsEnum.CHARSET_ENUM.db,
						sFileCharSet);
				idoc.setAttributes(attrExtrnal);
	
				// Looks up the target by both name and type. A name or type that does not resolve
				// leaves container null, which triggers the error return below.
				container = context
						.getCatalogMgr()
						.getContainerByNameType(sContainerName,
								ContainerTypeEnum.getEnumFromDbName(sContainerType));
			}
			
			if (container == null) {
					expimpLogger.logError(context, " Invalid ["
							+ sContainerType + "] [" + sContainerName
							+ "]");
				return false;
				
			}
			
				
			// Only catalogs and category trees are dispatched. Any other container type reaches
			// the success check with blnIsFileImported still false.
			if(!this.m_sCurrentImportType.equals(ExportTypeEnum.COLLABAREACONTENT_ENUM.db)){
				if (ContainerTypeEnum.CATALOG_ENUM == container
					.getContainerType()) {
				
				
				blnIsFileImported = importCatalog(context, (ICatalog) container,
						sDocURL, sFileCharSet, sStepEntries);
			}
			if (ContainerTypeEnum.CATEGORY_TREE_ENUM == container
					.getContainerType()) {
				blnIsFileImported = importCategoryTree(context,
						(ICategoryTree) container, sDocURL, sFileCharSet,sStepEntries);
			}
		}
			if (blnIsFileImported) {
				expimpLogger.logMessage(context, "imported ["
						+ container.getName() + "]",
						iDataFileCount, iCount);
			}

			// The uploaded file is removed from the doc store
			// once the import is done.
			if(!this.m_sCurrentImportType.equals(ExportTypeEnum.COLLABAREACONTENT_ENUM.db))
			context.getDocStoreMgr().delete(sDocURL);

		} catch (AustinException e) {
			// Exceptions are logged and swallowed, so the method still returns the current flag,
			// which stays false unless set before the failure.
			expimpLogger.logError(context, " import of " + this.m_sCurrentImportType + " [" + sContainerName + "]");

			e.printStackTrace();
			logger.error("ERROR import of " + this.m_sCurrentImportType + " ["
					+ sContainerName + "]", e);
		} catch (Exception e) {
			expimpLogger.logError(context, " import of " + this.m_sCurrentImportType + " [" + sContainerName + "]");

			e.printStackTrace();
			logger.error("ERROR import of " + this.m_sCurrentImportType + " ["
					+ sContainerName + "]", e);
		}
		
		return blnIsFileImported;
	}

	/**
	 * Function to import catalog content
	 * @param context austin context
	 * @param catalog catalog to import content
	 * @param contentFilePath content file path
	 * @param charset content file char set
	 * @param sHierarchyPath hierarchy path
	 * @return true if success
	 */
	private boolean importCatalog(AustinContext context, ICatalog catalog,
			String contentFilePath, String charset, String sHierarchyPath) {
		try {
			// The perf log iteration is named after the import type and the catalog, and the same
			// label has to be passed to endIteration to close it.
			context
					.getPerfLog().beginIteration(
							this.m_sCurrentImportType + " Import: [" + catalog.getName() + "]");
			// Runs the catalog content import script against the uploaded doc URL, using the
			// catalog together with its primary category tree and the item feed type. An exception
			// from the script lands in the catch and gives false.
			new DataImporter(context).importCatalog("CONTENT_IMPORT",
					 DirectoriesEnum.CTG_IMPORT_SCRIPTS_DIR_ENUM.str+
					"environment_catalog_content_import.script",
					null, contentFilePath, catalog, catalog.getPrimaryCategoryTree(),
					null, 6, "~~~~~", FeedTypeEnum.ITEM_FEED_ENUM, sHierarchyPath);
			context.getPerfLog().endIteration(this.m_sCurrentImportType + " Import: [" + catalog.getName() + "]");
			return true;
		} catch (Exception e) {
			// The message says lookup table instead of catalog when the catalog is a lookup table.
			expimpLogger.logError(context,
					"FAILED to import into "
							+ (catalog.isLkp() ? "lookup table" : "catalog")
							+ " [" + catalog.getName() + "]");
			logger.error("FAILED to import into "
					+ (catalog.isLkp() ? "lookup table" : "catalog") + " ["
					+ catalog.getName() + "]", e);
			return false;
		}
	}

	/**
	 * Function to import category tree
	 * @param context austin context
	 * @param categoryTree category tree to import data from file
	 * @param contentFilePath file location from where to import data
	 * @param charset content file char set
	 * @param sHierarchyPath hierarchy path
	 * @return true if success
	 */
	private boolean importCategoryTree(AustinContext context, ICategoryTree categoryTree,
			String contentFilePath, String charset, String sHierarchyPath) {
		try {		
			context
					.getPerfLog().beginIteration(
							this.m_sCurrentImportType + " Import: [" + categoryTree.getName() + "]");
			// Same import path as for catalogs, but with the category tree script, no catalog and
			// the category tree feed type.
			new DataImporter(context).importCatalog("CONTENT_IMPORT",
					DirectoriesEnum.CTR_IMPORT_SCRIPTS_DIR_ENUM.str +
					 "environment_category_tree_content_import.script",
					null, contentFilePath, null, categoryTree,
					null, 6, "~~~~~", FeedTypeEnum.CATEGORY_TREE_FEED_ENUM, sHierarchyPath);
			context.getPerfLog().endIteration(this.m_sCurrentImportType + " Import: [" + categoryTree.getName() + "]");
			return true;
		} catch (Exception e) {
			expimpLogger.logError(context,
					"FAILED to import into category tree [" + categoryTree.getName() + "]");
			logger.error("FAILED to import into category tree [" + categoryTree.getName() + "]", e);
			return false;
		}
	}
	
	/**
	 * Saves the current content of a catalog or category tree as a collaboration area entry set.
	 * Unique validation is turned off first, and a version is inserted before the save and again
	 * after it.
	 */
	private boolean saveCollabAreaEntries(AustinContext context, IContainer container, String sStepPathText){
		ItemMergeSet mergeSet = null;
		// br is set once the merge set has been created; it is then not released
		boolean saved = false, br = false;
		ArrayList errors = new ArrayList();
		ICategoryTree categoryTree = null;
		ICatalog catalog = null;
		 
		try{
			// Any container that is not a catalog is cast to a category tree, so other types fail
			// here and end up in the catch with saved still false.
			if(container.getContainerType() == ContainerTypeEnum.CATALOG_ENUM){
				catalog = (ICatalog)container;
				}
				else {
					categoryTree = (ICategoryTree)container;
					
			}
			context.getDBContext().useTransaction(true);
			if (null != catalog) {
		
			catalog.getObjectGroupId();
			// Records a manual-modifications version before the save; the matching catalog upload
			// version is written in finally.
			tag(catalog, false, context);
			// Make sure we don't perform unique validations.
				catalog.setValidateOptions(catalog.getValidateOptions()
						.remove(ProcessingOptions.UNIQUE_VALIDATION));
				
				HashMap scriptContext = new HashMap();
				ScriptLog.addErrAndWrn(context,scriptContext);
				Writer sEntryError = (Writer)scriptContext.get(ScriptContextEnum.ERR_LINES_ENUM.db);
				Writer sErrorLog = (Writer)scriptContext.get(ScriptContextEnum.ERR_ENUM.db);
				 
				ScriptStats scriptStats = new ScriptStats();
				// Creating the merge set for the step path and then closing it is what stores the
				// catalog entries. The script log writers collect entry and general errors during
				// this work.
				mergeSet = new ItemMergeSet(context, catalog, sStepPathText,
								 6, new Progress(), scriptStats,
								sErrorLog, sEntryError);
				br = true;
				mergeSet.closeSet();
				saved = true;
		
		
	} else {
			categoryTree.getObjectGroupId();
			tag(categoryTree, false, context);

			// Unique validation is dropped here as well, before the tree is written as an update.
			categoryTree.setValidateOptions(categoryTree.getValidateOptions().remove(ProcessingOptions.UNIQUE_VALIDATION));
			categoryTree = (ICategoryTree) container;
			// Errors are collected in the list rather than thrown. An empty list commits and
			// returns true, and any error rolls the transaction back.
			categoryTree.toDB(DatabaseActionEnum.UPDATE,errors, null, true, SaveEventTypeEnum.IMPORT_EXPORT_TOOL_ENUM);
			if(errors.size()==0){
				context.getDBContext().commit();
				saved = true;
			}
		else {
				context.getDBContext().rollback();
			}
		}
		}catch(Exception e){
		logger.error("Error Occurred while saving CA entries",e);
	}finally{
			// Release is only needed when the merge set was created but the code never got to mark
			// it done. A failure while releasing is logged, not thrown.
			if (mergeSet != null && !br) {
				try {
					mergeSet.release();
				} catch (Throwable e1) {
					logger.warn("Error releasing mergeSet", e1);
				}
			}
		// The DB context is cleaned up on every path, after both commit and rollback.
		context.getDBContext().cleanUp();
		// The closing version is written only when no category tree errors occurred or the catalog
		// merge set was created. A failed tree save therefore keeps only the manual-modifications
		// version.
		if (errors.size() == 0 || br) {
			if (null != categoryTree) {
				tag(categoryTree, true, context);
			}
			if (null != catalog) {
				tag(catalog, true, context);
			}
		}
	}
		return saved;
}
	/**
	 * False selects the manual-modifications version type and message, and true selects catalog
	 * upload. The two calls bracket a save.
	 */
	private GenCtgVerVersion tag(IUnique unique, boolean tag,
			AustinContext context) throws AustinException {
		return context.getCatalogMgr().insertNewVersion(
				unique,
				!tag ? CtgVersionEnum.MANUAL_MODIFICATIONS_ENUM.db
						: CtgVersionEnum.CATALOG_UPLOAD_ENUM.db,
				!tag ? context.getMessage(
						ResourceList.AGGREGATION_INFO_MANUAL_CHANGES_TO_CATALOG,
						null) : context
						.getMessage(
								ResourceList.AGGREGATION_INFO_CATALOG_UPLOAD_TO_DB_FROM_FILE,
								null));
	}
	
	/**
	 * Retries the pending objects of the current type without changing the pending list, and the
	 * boolean result of each import is discarded. It uses the logger stored by an earlier
	 * importEnv call on this instance.
	 */
	public void importPendingObjects(AustinContext context , EnvObjectContainer pendingObjects) throws AustinException {
		this.m_envPendingObjects = pendingObjects;
		this.m_sCurrentImportType = pendingObjects.getCurrentType();
		try {
			ArrayList objList = pendingObjects.getObjList(this.m_sCurrentImportType);
			m_alPendingObj = new ArrayList();
			String sAction = "Import of pending " + this.m_sCurrentImportType;
			expimpLogger.logStartAction(context, sAction);
			int objListCount = 1;
			AustinNode rootNode = null;
			for (int i = 0; i < objList.size(); i++) {
				PendingImportObjInfo pendingImportObjInfo = (PendingImportObjInfo) objList
						.get(i);
				// the control file is read again when this object comes from another one
				if ( i == 0 || !m_sControlFilePath.equals(StringUtils.checkString(pendingImportObjInfo.sFilePath, ""))){
				m_sControlFilePath = StringUtils.checkString(
						pendingImportObjInfo.sFilePath, "");
				if (StringUtils.isEmpty(m_sControlFilePath))
					expimpLogger.logError(context, "control file path not specified");
				// create stream
				BufferedReader br = new BufferedReader(new AustinReader(
						m_sControlFilePath, Const.CHARSET_VALUE));
				// create xml reader
				rootNode = new AustinNode(XMLUtils.read(br, false).getDocumentElement());
				}
				AustinNode[] containerDataNodes = rootNode.getNodes(
						"Container", false);
				for (int importIndex = 0; containerDataNodes != null
						&& importIndex < containerDataNodes.length;importIndex++) {
					// Every container node with the pending object's name is imported, so
					// duplicate names in one control file are each imported.
					if ((pendingImportObjInfo.sObjName).equals(containerDataNodes[importIndex].getValue("ContainerName")))
					{
					importContents(context, containerDataNodes[importIndex],
							 objListCount++, objList.size());
					}
				}
			}
			expimpLogger.logSuccessEndAction(context, "Import of pending " + this.m_sCurrentImportType);
			
		} catch (AustinException e) {
			// Unlike importEnv, the failure is logged under the bare import type instead of the
			// action text.
			expimpLogger.logFailedEndAction(context, this.m_sCurrentImportType);
			logger.error("FAILED [" + this.m_sCurrentImportType + "]", e);
		} catch (IOException e) {
			expimpLogger.logError(context,
					"reading content control file [" + m_sControlFilePath
							+ "]");
			logger.error("ERROR reading content control file ["
					+ m_sControlFilePath + "]", e);
		}
	}
}
