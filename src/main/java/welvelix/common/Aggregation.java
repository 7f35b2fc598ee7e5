/*
 * Static helpers for loading aggregation feed files: mapping feed types to their data-source
 * types, recording and looking up fetched files, and either scheduling a load job at once or
 * parking it behind an approval request. delayLoadForApproval stores the job id, doc-store path
 * and params path as flattened attributes on an existing request row; completeLoad later
 * unflattens the same keys and passes them to loadProcess, so the key names must stay in step.
 * delayLoadForApproval and loadProcess each open a transaction on the context, commit or roll
 * back, and call cleanUp in a finally block.
 */
package welvelix.common;

import austin.context.AustinContext;
import austin.enum_.gen.DataSourceTypeEnum;
import austin.enum_.gen.FeedTypeEnum;
import austin.enum_.gen.RequestStatusEnum;
import austin.enum_.gen.ScheduleTypeEnum;
import austin.error.AustinException;
import austin.event.Enqueue;
import austin.gendb.GenAppReqRequest;
import austin.gendb.GenAppReqRequestTable;
import austin.gendb.GenCtgFtfFetchedFiles;
import austin.gendb.GenCtgFtfFetchedFilesTable;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.util.Checks;
import austin.util.StringUtils;
import austin.util.common.Attributes;
import austin.util.interfaces.IAttributes;

import java.util.Date;

import ralsanix.common.Job;
import ralsanix.common.Schedule;

/**
 * Aggregation bits & pieces
 */
public class Aggregation 
{
	/* CVS info*/
	private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/welvelix/common/Aggregation.java#1 $";
	private static final String cvsTagName = "$Name$";
	


	/**
	 * returns the relevant data source types for this feed 
	 *
	 * @param feedType
	 * @return data source types associated with this feed
	 */	
	public static String[] getDSTypesForFeedType(String feedType)
	{
		// Item, item-to-category and category-tree feeds allow FTP pull, DB pull, web push and
		// doc-store sources; binary feeds allow only FTP pull and doc store; any other type
		// returns null, and a null feedType throws.
		if (feedType.equals(FeedTypeEnum.ITEM_FEED_ENUM.db) || 
			feedType.equals(FeedTypeEnum.ITEM_TO_CATEGORY_MAP_FEED_ENUM.db) || 
			feedType.equals(FeedTypeEnum.CATEGORY_TREE_FEED_ENUM.db))
		{
			return new String[] 
				{DataSourceTypeEnum.PULL_FTP_ENUM.db, DataSourceTypeEnum.PULL_DB_ENUM.db, DataSourceTypeEnum.PUSH_WWW_ENUM.db, DataSourceTypeEnum.DOC_STORE_ENUM.db};
		}
		else if (feedType.equals(FeedTypeEnum.BINARY_FEED_ENUM.db))
		{
			return new String[]
				{DataSourceTypeEnum.PULL_FTP_ENUM.db, DataSourceTypeEnum.DOC_STORE_ENUM.db};
		}
		else
		{
			return null;
		}
	}

	/**
	 * Gets the latest file for the given feed from the local db. <br>
	 *
	 * @param aCtx - austin context
	 * @param feedId - The id of the given feed
	 */
	public static String getLatestFileForFeed(AustinContext aCtx, int feedId) throws AustinException
	{
		GenCtgFtfFetchedFiles[] ftfs = GenCtgFtfFetchedFilesTable.getByFeedId
			(aCtx, aCtx.getCompanyId(), feedId);
		// Returns the first row's path, so "latest" relies on the order getByFeedId returns; no
		// sorting is done here. No rows gives null.
		if (ftfs != null && ftfs.length > 0) {
			return ftfs[0].getDocStorePath();
		}
		else {
			return null;
		}
	}
	/**
	 * Stores the name of the file fetched to Austin's database
	 */
	public static void storeFtfForFeed(AustinContext aCtx, int feedId, String filename, String path) throws AustinException
	{
				GenCtgFtfFetchedFiles ftf = new GenCtgFtfFetchedFiles();
				// The company id comes from the security context's effective company, while
				// getLatestFileForFeed queries by aCtx.getCompanyId(); a stored row is found there
				// only when the two match.
				ftf.setCompanyId(aCtx.getSecurityContext().getEffCmpId());
				ftf.setFeedId(feedId); 
				ftf.setFilename(filename);
				ftf.setDocStorePath(path);
				ftf.setDateFetched(new java.util.Date());
				GenCtgFtfFetchedFilesTable.insert(aCtx, ftf);
	}


	/**
	 * This method starts the load process of a newly uploaded file
	 */
	public static String completeLoad(AustinContext aCtx, GenAppReqRequest request) throws AustinException
	{
		IAttributes attrs = Attributes.unflatten(request.getParams());
		// Reads the keys delayLoadForApproval wrote; job_id passes through Checks.checkJobId
		// before use.
		return loadProcess(aCtx, (Checks.checkJobId(attrs.getValue("job_id"))), attrs.getValue("docStorePath"), attrs.getValue("paramsPath"));
	}

	
	/**
	 * This method delays the load if the user setting requires that the user approve 
	 * the file importation
	 */ 	
	public static String delayLoadForApproval(AustinContext aCtx, int jobId, String docStorePath, String paramsFile, int parentId) throws AustinException
	{
		String msg = "";
		aCtx.getDBContext().useTransaction();
		try {
			String additionalParams = "";
			GenAppReqRequest request = GenAppReqRequestTable.getById(aCtx,
																	 aCtx.getCompanyId(), parentId);
			// Existing parameters of the parent request are kept, null counting as empty, and only
			// the three load keys are overwritten.
			IAttributes oldAttrs = Attributes.unflatten(StringUtils.checkString(request.getParams(), ""));
			oldAttrs.setValue("docStorePath", docStorePath);
			oldAttrs.setValue("paramsPath", paramsFile);
			oldAttrs.setValue("job_id", jobId+"");
			request.setParams(oldAttrs.flatten());
			request.setRequestDate(new java.util.Date());
			request.setRequesterId(aCtx.getSecurityContext().getUserId());
			request.setCmpId(aCtx.getCompanyId());
			// Reset to pending with a fresh date and the current user, so the row reads as a new
			// approval request naming the file and requester.
			request.setStatus(RequestStatusEnum.PENDING_ENUM.db);
			Object[] args = new Object[] {StringUtils.getNameFromPath(docStorePath), UtilBean.displayUser(aCtx, aCtx.getSecurityContext().getUserId()) };
			String reqMessage = aCtx.getMessage(ResourceList.AGGREGATION_INFO_REQUEST_UPLOAD_APPROVAL, args);
			request.setRequestTxt(reqMessage);
			GenAppReqRequestTable.updateInfo(aCtx, request);
			// Committed before the approval message is queued; an AustinException from queueing
			// still reaches the catch and replaces the message with the error text.
			aCtx.getDBContext().commit();
			
			Enqueue.enQueueApprovalRequest(aCtx, reqMessage, aCtx.getCompanyId()+"", request.getApproverId()+"");
			Object[] args1 = new Object[] {docStorePath, Tools.getURL(aCtx, ResourceList.PAGE_OBJ_REQUEST_DETAIL) +
										   "?doit=get_by_id&request_id=" + parentId};
			msg = aCtx.getMessage(ResourceList.AGGREGATION_INFO_PENDING_APPROVAL, args1);
		} catch (AustinException e) {
			// Only AustinException is caught here; it becomes a returned error message instead of
			// propagating.
			aCtx.getDBContext().rollback();
			Object[] args1 = new Object[] {docStorePath};
			msg = aCtx.getMessage(ResourceList.AGGREGATION_ERROR_APPROVAL_REQUEST, args1);
		} finally {
			aCtx.getDBContext().cleanUp();
		}
		return msg;
	}

 	
	/**
	 * Loads the new file into the system by creating a new trigo scheduler job
	 */ 
	public static String loadProcess(AustinContext aCtx, int jobId, String docStorePath, String paramsFile) throws AustinException
	{
		String msg = "";
		try
		{
			aCtx.getDBContext().useTransaction();
			Job job = Job.getById(aCtx, jobId);
			Schedule sch = new Schedule(aCtx, -1, "Loading Process", ScheduleTypeEnum.IMMEDIATE_ENUM);
			// The file path travels to the job as a parameter, and the immediate schedule makes
			// the job run against this file.
			job.setParam("doc_store_path_one_time_temp", docStorePath);
			job.addSchedule(sch);
			job.insertToDb();
			Object[] args = new Object[] {StringUtils.getNameFromPath(docStorePath), Tools.getURL(aCtx, ResourceList.PAGE_OBJ_SCHEDULE_POPUP) + "?sch_id=" + sch.getScheduleId()};
			msg = aCtx.getMessage(ResourceList.AGGREGATION_INFO_FILE_UPLOAD_SCHEDULED, args);
			aCtx.getDBContext().commit();
		}
		catch (Exception e)
		{
			// Any exception rolls back and is discarded; the caller gets a fixed message instead
			// of a resource-bundle text.
			aCtx.getDBContext().rollback();
			return "Unable to create a new schedule for this job to run";
		}
		finally
		{	
			aCtx.getDBContext().cleanUp();
		}
		return msg;
	}
}
