package austin.interpreter.operation;

import austin.context.AustinContext;
import austin.enum_.gen.ScheduleTypeEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgFeeFeedTable;
import austin.gendb.GenCtgSynSyndicationTable;
import austin.gendb.GenSchSchSchedule;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.gendb.GenWflCsjCollAreaStepJob;
import austin.gendb.GenWflCsjCollAreaStepJobTable;
import austin.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import cyvalor.interfaces.IEntry;
import cyvalor.interfaces.IEntrySet;

import ralsanix.common.Job;
import ralsanix.common.Schedule;

import calrenor.common.steps.StepAtPath;
import calrenor.interfaces.ICollaborationArea;

/**
 * Schedules a one-time import or export job and records it against every entry in a set at one
 * workflow step.
 */
public class RunStepJobOperation extends COperation {
	 private final static String cvsHeader =
		  "$Header: /cvs/repo/austin/src/java/austin/interpreter/operation/Attic/RunStepJobOperation.java,v 1.1.2.1 2003/07/11 23:45:28 devuser Exp $";
	private final static String cvsTagName = "$Name:  $";
	private final static String IMPORT_JOB_TYPE = "IMPORT";
	private final static String EXPORT_JOB_TYPE = "EXPORT";

	protected IOperation m_iopColAreaObj;
	protected IOperation m_iopEntrySetObj;
	protected IOperation m_iopStepPathObj;
	protected IOperation m_iopJobNameObj;
	protected IOperation m_iopJobTypeObj;
	protected IOperation m_iopDateObj;
	protected IOperation m_iopUsernameObj = null;
	protected ArrayList alParams = new ArrayList();


	public void _init(ArrayList al) throws AustinException{
		m_iopColAreaObj = (IOperation) al.get(0);
		m_iopEntrySetObj = (IOperation) al.get(1);
		m_iopStepPathObj = (IOperation) al.get(2);
		m_iopJobNameObj = (IOperation) al.get(3);
		m_iopJobTypeObj = (IOperation) al.get(4);
		m_iopDateObj = (IOperation) al.get(5);
		// A seventh parameter, the user name, is optional.
		if (al.size() > 6)
			m_iopUsernameObj = (IOperation) al.get(6); 
		alParams = al;
	}

	/**********************************************************************************
	 * Runs a job on the selected collaboration area and entry set, at the workflow step
	 * specified by the step path.  The job to attach to the step must be given by name
	 * and type.  Returns true on success, false otherwise.
	 * @param hmContext - context for this script operation
	 * @return - Boolean - TRUE on success, FALSE on failure
	 **********************************************************************************/
	protected Object _invoke(HashMap hmContext) throws AustinException {
		Object obReturn = null;
		ICollaborationArea colArea = (ICollaborationArea)m_iopColAreaObj.invoke(hmContext);
		int iColAreaId = colArea.getId();
		AustinContext ctx = (AustinContext) COperation.getVariable(hmContext, 
				ScriptContextEnum.CTX_ENUM.db);
		IEntrySet entrySet = (IEntrySet)m_iopEntrySetObj.invoke(hmContext);
		String strStepPath = (String) m_iopStepPathObj.invoke(hmContext);
		// The step is resolved by path within the workflow of the given collaboration area.
		StepAtPath step = new StepAtPath(ctx, strStepPath, colArea.getWorkflow().getId());
		int iStepId = step.getId();

		String strJobName = (String) m_iopJobNameObj.invoke(hmContext);
		String strJobType = (String) m_iopJobTypeObj.invoke(hmContext);
		Date deSchedDate = (Date) m_iopDateObj.invoke(hmContext);
		String strUsername = (null == m_iopUsernameObj)
			                 ? null
			                 : (String) m_iopUsernameObj.invoke(hmContext);
		int iJobId = -1;

		try{
			// The type must exactly match "IMPORT" or "EXPORT", and the comparison is
			// case-sensitive; a null type fails inside the try block and yields FALSE.
			if (strJobType.equals(IMPORT_JOB_TYPE)) {
				// find the load job id in ctg fee feeds table
				iJobId = GenCtgFeeFeedTable.getByName(ctx, 
						ctx.getCompanyId(), strJobName).getLoadJobId();
			}
			else if (strJobType.equals(EXPORT_JOB_TYPE)) {
				// find the job id using the syndication name in ctg syn syndications table
				iJobId = GenCtgSynSyndicationTable.getByName(ctx, 
						ctx.getCompanyId(), strJobName).getJobId();
			}
			Job job = Job.getById(ctx, iJobId);
			int iUserId;
			// With no user name, the schedule runs as the job's own user.
			if (strUsername == null)
				iUserId = job.getUserId();
			else {
				GenSecScuUser gsu = GenSecScuUserTable.getByUserCompany(ctx, strUsername, 
						ctx.getCompanyId());
				// An unknown user is caught below like any other failure, so the operation returns
				// FALSE.
				if (gsu == null)
					throw new AustinException("Unknown userName=" + strUsername);
				iUserId = gsu.getUserId();
			}
			// schedule the job in the scheduler
			String strSchName = "ColAreaStepJob_"+strStepPath;
			// Every schedule for the same step path gets the same name, and the start and run
			// dates are both the requested date.
			GenSchSchSchedule  schsched = new GenSchSchSchedule(-1, deSchedDate, strSchName, 
					ScheduleTypeEnum.ONE_TIME_ENUM.db, iJobId, deSchedDate, 
					ctx.getCompanyId(), iUserId, 'E');
			Schedule sched = new Schedule(ctx, schsched);
			// The schedule is attached before the job is written, so both are saved by insertToDb.
			job.addSchedule(sched);
			job.insertToDb();
			// add a row in the collaboration area step jobs table for each entry id
			int iScheduleId = sched.getScheduleId();
			Iterator iter = entrySet.getIterator();
			// Writes one step-job row per entry; an empty set schedules the job but writes no
			// rows.
			while (iter.hasNext()) {
				IEntry entry = (IEntry)iter.next();
				int iEntryId = entry.getId();
				GenWflCsjCollAreaStepJob genCsi = new GenWflCsjCollAreaStepJob(
						ctx.getCompanyId(), iColAreaId, iEntryId, iStepId, iJobId, 
						strJobName, strJobType, deSchedDate, iScheduleId);
				GenWflCsjCollAreaStepJobTable.insert(ctx, genCsi);
			}
		} catch (Exception e) {
			// Every exception becomes FALSE with a stack trace, and work already written to the
			// database is not undone here.
			obReturn = Boolean.FALSE;
			e.printStackTrace(System.err);
			return obReturn;
		}
		obReturn = Boolean.TRUE;
		return obReturn;
	} 
}
