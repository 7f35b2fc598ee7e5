/*
 * Runs as a batch entry processor that moves a set of entries out of a workflow step. Inside one
 * database transaction, processEntries writes the exit value for the step's path onto every entry
 * and checks that the collaboration area still holds the last entry at that step. It then posts a
 * LeaveStepEvent and commits. Any exception rolls the transaction back, and the run reports
 * failure.
 */
package cyvalor.common;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenCtgEprEntryProcessorRun;
import austin.gendb.GenWflCaeCollAreaEntryTable;
import austin.logger.Logger;

import java.util.Iterator;

import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntrySet;
import cyvalor.interfaces.IWorkEntryList;

import calrenor.common.events.LeaveStepEvent;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;

public class MoveToNxStepEntryProcessor extends AbstractEntryProcessor
{
	private static Logger logger = Logger.getLogger(MoveToNxStepEntryProcessor.class.getName()); 
	private IEntrySet _entrySet;	
	private IStepAtPath _stepAtPath;
	private ICollaborationArea _colArea;
	private String _exitValue;
	private String _comment;
	
	public MoveToNxStepEntryProcessor(AustinContext ctx,ICollaborationArea ca,
	 IStepAtPath stepAtPath,	IEntrySet entryList, IWorkEntryList wel,
	  int intervalMs,int batchSize, String exitValue, String comment) throws AustinException
	{
		super(ctx,wel,intervalMs,batchSize,null);		
		_colArea = ca;
		_exitValue =  exitValue;
		_stepAtPath = stepAtPath;
		_comment = comment;		
		_entrySet = entryList;		
	}

	/**
	 * The current time is appended, so two calls seldom give the same name.
	 */
	public String getRunnableName() 
	{
		StringBuffer retVal = new StringBuffer();
		retVal.append("MoveToNxStepEntryProcessor for ["+_colArea.getName()+"]");
		retVal.append(" @ ");
		retVal.append(System.currentTimeMillis());
		return retVal.toString();
	}

	public String getType()
	{
		return "WFL_MOVE";
	}
	
	public boolean processEntries(EntryProcessingLogger lh,GenCtgEprEntryProcessorRun run,boolean runRequested)
	{
		try	
		{
			_ctx.getDBContext().useTransaction();
			//Set the exit value on every entry of the set
			IEntry testEntry = null;
			String pathStr = _stepAtPath.getPathAsText();
			for(Iterator i = _entrySet.getIterator();i.hasNext();)
			{
				testEntry = (IEntry) i.next();
				testEntry.setExitValue(pathStr,_exitValue);
			}
			
			//The last entry of the set is used to look up the collaboration area entry
			int icaId = _colArea.getId();
			int thisStepAtPathId = _stepAtPath.getId();
			// An empty set leaves testEntry null, so this call throws, and the catch rolls back
			// with the run marked failed.
			int testEntryId = testEntry.getId();
				
			Object relation = GenWflCaeCollAreaEntryTable.getByCaStepPathIdEntryId(_ctx,_ctx.getCompanyId(),icaId,thisStepAtPathId,testEntryId);
			// A missing row aborts before the event is posted, so the exit values just written are
			// rolled back as well.
			if(relation == null)
			{
				throw new AustinException("No entry found in CAE for "+
					"iCaId="+icaId+
					", iStepAtPathId="+thisStepAtPathId+
					", iEntryId="+testEntryId
				);
			}			
			//Create a LeaveStep event and post it
			LeaveStepEvent leaveEvent = new LeaveStepEvent(_ctx,_colArea,_entrySet,_comment,_stepAtPath);
			_ctx.getWorkflowMgr().postEvent(leaveEvent);
			
			//Postconditions for success
			_processed = _entrySet.getSize();
			
			//Commit
			_ctx.getDBContext().commit();						
		}
		catch (Exception e) 
		{
			_lastRunSuccessful = false;
			logger.error("Error occured in entryprocessor run",e);
			// Rollback undoes the exit values set above; the exception is logged, not rethrown.
			_ctx.getDBContext().rollback();		
		}
		finally
		{			
			// The logger is closed whether the run succeeded or failed.
			if(lh!=null)
			{
				lh.close();
			}			
		}
		return _lastRunSuccessful;
	}
}
