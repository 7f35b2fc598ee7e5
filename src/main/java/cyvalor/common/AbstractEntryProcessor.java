package cyvalor.common;

import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.DatabaseActionEnum;
import austin.enum_.gen.EntryProcessorStatusEnum;
import austin.enum_.gen.UserSettingEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgEprEntryProcessorRun;
import austin.gendb.GenCtgEprEntryProcessorRunTable;
import austin.logger.Logger;
import austin.util.StringUtils;

import java.io.PrintWriter;
import java.util.Date;

import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;

import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntryProcessor;
import cyvalor.interfaces.IEntryProcessorListener;
import cyvalor.interfaces.IUnique;
import cyvalor.interfaces.IWorkEntryList;

/**
 * Runs processEntries over the entries in [_start, _end) and records each run in the database and
 * as a log document in the docstore.
 */
public abstract class AbstractEntryProcessor implements IEntryProcessor
{
	private static Logger logger = Logger.getLogger( AbstractEntryProcessor.class.getName() );
	
	private int _percentCompleted;
	
	/**
	 * Notified when the processing of an entry fails
	 */
	protected IEntryProcessorListener _listener;
	
	/**
	 * Size of the list of runs that is kept for every user
	 */
	protected static int RUN_HISTORY_SIZE = 25;
	
	/**
	 * The context
	 */
	protected AustinContext _ctx;
	
	/**
	 * Database action to apply to the processed entries
	 */
	protected DatabaseActionEnum _dbAction;
	
	/**
	 * Number of entries that were marked, and processed
	 */
	protected int _processed = 0;
	
	/**
	 * The number of processed entries that failed validation
	 */
	protected int _failedValidation = 0;
	
	protected int _start;
	protected int _end;
	
	/**
	 * Container of the entries
	 */
	protected IWorkEntryList _workEntryList;
	
	/**
	 * Cleared if an error is trapped while processing the entries
	 */
	protected boolean _lastRunSuccessful = true;
	
	/**
	 * If an error occurs AFTER the processing (i.e. in the finally block) is done, then it cannot halt the whole run
	 */
	protected boolean _nonFatalErrorOccurred = false;
	
	/**
	 * Failures are caught here, never thrown; they show up as an Error status on the run and in
	 * _lastRunSuccessful.
	 */
	public void fuzaoRun()
	{	
		int userId = _ctx.getSecurityContext().getUserId();
		Date startTime = new Date();
		GenCtgEprEntryProcessorRun run = null;
		try
		{
			// create the run
			IUnique iu = _workEntryList.getContainer();
			// Stays empty, with the user's default object group, unless the container is a catalog
			// or a category tree.
			String type = "";
			int objGroupId = _ctx.getSecurityContext().getDefaultObjectGroupId();
			if( iu instanceof ICatalog )
			{
				type = ContainerTypeEnum.CATALOG_ENUM.db;
				objGroupId = ((ICatalog)iu).getObjectGroupId();
			}
			else if( iu instanceof ICategoryTree )
			{
				type = ContainerTypeEnum.CATEGORY_TREE_ENUM.db;
				objGroupId = ((ICategoryTree)iu).getObjectGroupId();
			}
			int containerId = iu.getId();
			int runId = GenCtgEprEntryProcessorRunTable.getSequence( _ctx );
			run = new GenCtgEprEntryProcessorRun(
						runId,
						_ctx.getCompanyId(),
						userId,
						getType(),
						countMarked(),
						startTime,
						null,
						null,
						EntryProcessorStatusEnum.RUNNING_ENUM.db.toCharArray()[0],
						type,
						containerId				
			);
			
			// record the run in the database
			GenCtgEprEntryProcessorRunTable.insertAll( _ctx, run );
			
			// record run info on the docstore
			String docPath = buildDocPath( _ctx, _ctx.getSecurityContext().getUsername(), getType(), run.getStartTime(), runId );
			// This local logger exists only inside the try block; the catch and finally blocks log
			// through the static class logger.
			PrintWriter out = _ctx.getDocStoreMgr().create( docPath, true, objGroupId ).getWriter();
			EntryProcessingLogger logger = new EntryProcessingLogger( _ctx, out, _workEntryList.newProcessingFormatter() );
			
			// run the processing
			logger.open();
			// The run row is inserted before processing starts, so a failed run still leaves a row
			// that the finally block marks as Error.
			processEntries( logger, run, true );
		}
		catch( Exception e )
		{
			_lastRunSuccessful = false;
			logger.error( "Error occured in entryprocessor run", e );
		}
		finally
		{
			// A null run means the failure came before the run object existed, so there is nothing
			// to update.
			if( run != null )
			{
				run.setCompletionTime( new Date() );
				
				// set the info and the status, which is either Complete or Error, depending on the _lastRunSuccessful flag
				if( _lastRunSuccessful )
				{
					run.setDigest( "Success: [processed count: " + _processed + "][failed validation count: " + _failedValidation + "]" );
					run.setStatus( EntryProcessorStatusEnum.COMPLETED_ENUM.db.toCharArray()[0] );
				}
				else
				{
					run.setDigest( "Error occurred" );
					run.setStatus( EntryProcessorStatusEnum.ERROR_ENUM.db.toCharArray()[0] );
				}
				
				// Errors from here on only set _nonFatalErrorOccurred; the processing result is
				// already final.
				try
				{
					// update the run in the database
					GenCtgEprEntryProcessorRunTable.updOnCompletionInfo( _ctx, run );
					
					// we now have this new entry... let's check that we haven't gone over the limit
					int originalSize = QueryExec.getEprCount( _ctx, _ctx.getSecurityContext().getUserId(), getType() );
					int currentSize = originalSize;
					// Trims this user's history for this type down to RUN_HISTORY_SIZE; with 27
					// runs stored, two purges bring it to 25.
					while( currentSize > RUN_HISTORY_SIZE )
					{
						// delete the oldest
						purgeOldestEntry();
						currentSize = QueryExec.getEprCount( _ctx, _ctx.getSecurityContext().getUserId(), getType() );
						// Stops when a purge did not lower the count, so the loop cannot spin
						// forever.
						if( currentSize >= originalSize )
						{
							logger.error( "" );
							break;
						}
						originalSize = currentSize;
					}
				}
				catch( AustinException e )
				{
					// this is ok, as everything has already been done
					_nonFatalErrorOccurred = true;
					logger.error( "Unexpected error in finally block", e );
				}
			}
		}
	}
	
	public int getPercentCompleted()
	{
		return _percentCompleted;
	}
	
	public void setPercentCompleted( int percentCompleted )
	{
		_percentCompleted = percentCompleted;
	}
	
	/**
	 * Covers the half-open range [start, end) and only marked entries; a null list does nothing.
	 */
	public static void notifySaved( IWorkEntryList workEntryList, int start, int end, boolean notify )
	{
		if( workEntryList == null )
		{
			return;
		}
		int i = start;
		for( ; i < end; i++ )
		{
			if( workEntryList.shallowGet( i ).isMarked() )
			{
				IEntry entry = workEntryList.get( i ).getEntry();
				entry.notifySaved( notify );
			}
		}
	}
	
	public static void notifyCheckedOut( IWorkEntryList workEntryList, int start, int end, boolean notify )
	{
		if( workEntryList == null )
		{
			return;
		}
		for( int i = start; i < end; i++ )
		{
			if( workEntryList.shallowGet( i ).isMarked() )
			{
				IEntry entry = workEntryList.get( i ).getEntry();
				entry.notifyCheckedOut( notify );
			}
		}
	}
	
	public static void notifyEnteredStep( IWorkEntryList workEntryList, int start, int end, boolean notify )
	{
		if( workEntryList == null )
		{
			return;
		}
		for( int i = start; i < end; i++ )
		{
			if( workEntryList.shallowGet( i ).isMarked() )
			{
				IEntry entry = workEntryList.get( i ).getEntry();
				entry.notifyEnteredStep();
			}
		}
	}
	
	public static void notifyDoneProcessing( IWorkEntryList workEntryList, int start, int end, boolean notify )
	{
		if( workEntryList == null )
		{
			return;
		}
		for( int i = start; i < end; i++ )
		{
			if( workEntryList.shallowGet( i ).isMarked() )
			{
				IEntry entry = workEntryList.get( i ).getEntry();
				entry.notifyDoneProcessing();
			}
		}
	}	
	
	/**
	 * Deletes the oldest run of this type for the current user from the database, and its log from the doc store
	 * @throws AustinException if the database encounters an error
	 */
	public void purgeOldestEntry() throws AustinException
	{
		int userId = _ctx.getSecurityContext().getUserId();
		// Deletes the database row and then the log document; the path is rebuilt from the stored
		// start time and run id, so it matches the one used at creation.
		GenCtgEprEntryProcessorRun[] queryResult = (GenCtgEprEntryProcessorRun[])QueryExec.getOldestEntryProcessorRunQ( _ctx, userId, getType(), userId, getType() ).execute( GenCtgEprEntryProcessorRunTable.inst() );
		
		GenCtgEprEntryProcessorRun oldest = queryResult[0];
		
		// delete from database
		GenCtgEprEntryProcessorRunTable.delById( _ctx,_ctx.getCompanyId(),  oldest.getRunId() );
		
		String docPath = buildDocPath( _ctx, _ctx.getSecurityContext().getUsername(), getType(), oldest.getStartTime(), oldest.getRunId() );
		_ctx.getDocStoreMgr().delete( docPath );
	}
	
	/**
	 * For run 42 this gives "/entryprocessor/<username>/<type>-<normalized start
	 * millis>_runid_42".
	 */
	public static String buildDocPath( AustinContext ctx, String username, String runnableType, Date startTime, int runId )
	{
		return "/entryprocessor/" + username + "/" + runnableType + "-" + ctx.getDateContext().dbNormalizeDate( startTime ).getTime() + "_runid_" + runId;
	}
	
	public void setListener( IEntryProcessorListener listener )
	{
		_listener = listener;
	}
	
	public IEntryProcessorListener getListener()
	{
		return _listener;
	}
	
	public int countMarked()
	{
		return _workEntryList.countMarked( _start, _end );
	}
	
	protected void entryProcessingFailed( IEntry entry )
	{
		if( _listener != null )
		{
			_listener.onEntryProcessingFailed( entry );
		}	
	}
	
	/**
	 * Returns true only when processed is strictly greater than the user's save threshold; with a
	 * threshold of 1, two entries save and one does not.
	 */
	protected boolean saveEntries( int processed ) throws AustinException
	{
		int dataentryThreshold = StringUtils.checkInt(_ctx.getSecurityContext().getUserSettingValue( UserSettingEnum.DATAENTRY_SAVE_THRESHOLD_ENUM.db, "DEFAULT_INSTANCE" ), 1 );
		boolean save = false;
		if( processed > dataentryThreshold )
		{
			save = true;
		}	
		return save;
	}
	
	public abstract String getType();
	
	/**
	 * ctx and workEntryList must not be null; dbAction may be null.
	 */
	public AbstractEntryProcessor( AustinContext ctx, IWorkEntryList workEntryList, int start, int end, DatabaseActionEnum dbAction ) throws AustinException
	{
		if( ctx == null || workEntryList == null )
		{
			throw new IllegalArgumentException( "[ctx: " + ctx + "] [workEntryList:" + workEntryList + "] [dbAction:" + dbAction + "]" );
		}
		_ctx = ctx;
		_workEntryList = workEntryList;
		_start = start;
		_end = end;
		_dbAction = dbAction;
	}
	
	/**
	 * Processes the given entries
	 */
	public abstract boolean processEntries( EntryProcessingLogger logger, GenCtgEprEntryProcessorRun run, boolean isThread );
	
	public abstract String getRunnableName();
}
