/*
 * Runs a long-lived RMI service that polls the database and turns two workflow conditions into
 * events. Entries whose deadline has passed become TimeoutEvents, and finished scheduled jobs
 * linked to collaboration-area steps become LeaveStepEvents. main binds the service, registers the
 * JVM under the bound name, starts a Timer whose UpdatePulse task refreshes the heartbeat, then
 * blocks in run. Each poll cycle runs in one transaction on the shared m_ctx, which both
 * processing methods use to switch the effective company per record. stopSystem clears the running
 * flag, after which run deregisters, unbinds and exits the JVM.
 */
package calrenor.common;

import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.ScheduleStatusEnum;
import austin.error.AustinException;
import austin.gendb.GenSchSchSchedule;
import austin.gendb.GenWflCaeCollAreaEntry;
import austin.gendb.GenWflCaeCollAreaEntryTable;
import austin.gendb.GenWflCemCollEntryMappingTable;
import austin.gendb.GenWflCsjCollAreaStepJob;
import austin.gendb.GenWflCsjCollAreaStepJobTable;
import austin.gendb.GenWflSptStepPath;
import austin.gendb.GenWflSptStepPathTable;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.util.Checks;
import austin.util.Configuration;
import austin.util.FuzaoThread;
import austin.util.StringUtils;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

import sollaro.interfaces.IRemoteSvc;
import sollaro.interfaces.IRemoteWorkFlowEngine;
import sollaro.util.RMIUtils;
import sollaro.util.SvcUtils;

import norvano.common.ResourceRegistrar;

import alsanor.common.CategorySet;
import alsanor.common.ItemSet;
import alsanor.interfaces.ICatalog;
import alsanor.interfaces.ICategoryTree;
import alsanor.interfaces.IItem;

import cyvalor.common.AbstractEntrySet;
import cyvalor.interfaces.IEntry;

import ixvitor.common.AustinTimer;

import ralsanix.common.Job;
import ralsanix.common.Schedule;

import calrenor.common.events.LeaveStepEvent;
import calrenor.common.events.TimeoutEvent;
import calrenor.common.steps.StepAtPath;
import calrenor.interfaces.ICollaborationArea;
import calrenor.interfaces.IStepAtPath;
import calrenor.interfaces.IWorkflowStep;

public class WorkflowEngine extends UnicastRemoteObject implements IRemoteWorkFlowEngine, IRemoteSvc{

	private static Logger logger = null;
	private static String m_sRmiName = null;

	/**
	 * Poll interval in milliseconds between cycles of run, read from configuration with a default
	 * of 300000 (five minutes); a non-numeric setting makes class initialization fail with
	 * NumberFormatException.
	 */
	public static final int wePollTime = Integer.parseInt(Configuration.getValue("wfl_engine_poll_time", "300000"));

	/**
	 * Heartbeat period in milliseconds for the UpdatePulse timer, default 60000, so the pulse is
	 * refreshed about every minute while the poll loop may sleep for five.
	 */
	private static int pulseUpdateInterval =
			Integer.parseInt(Configuration.getValue("pulse_update_interval", "60000"));

	/**
	 * Created by scheduleHeartBeat and cancelled at the end of run, so run must only be entered
	 * after scheduleHeartBeat has been called.
	 */
	private Timer timer;


	/**
	* Separator between the parts of a composite timeout key
	* (company id, collaboration area id, step path id, deadline step path id).
	*/
	public static final String KEY_SEPARATOR = "::";


	/** status return value if job successfully completed */
	public static final String JOB_SUCCESSFUL_EXIT_VALUE = "JOB_SUCCESSFUL";

	/** status return value if job failed */
	public static final String JOB_FAILED_EXIT_VALUE = "JOB_FAILED";

	/**
	 * volatile so the change made by stopSystem on an RMI thread is seen by the loop in run; the
	 * flag is only checked between cycles, so stopping can take up to one poll interval.
	 */
	private volatile boolean running = true;
	/**
	 * Single context shared by the poll loop and the heartbeat timer thread; it carries the DB
	 * transaction and the effective company id that each record sets before its lookups.
	 */
	private AustinContext m_ctx = new AustinContext();
	private String jvmId ;


	/**
	 * Called by UpdatePulse on the timer thread and remotely; the thread is registered with the
	 * "default" pool only while the update runs, and the finally block unregisters it even if the
	 * update throws.
	 */
	public void heartBeat() throws RemoteException, AustinException {

		String name = Thread.currentThread().getName();

		FuzaoThread.registerThreadWithPool(name, "default", false);
		try {
			ResourceRegistrar.updateHeartBeat(m_ctx, jvmId);
		} finally {
			FuzaoThread.unregisterThread(name);
		}
	}

	public int getSvcType() throws RemoteException {
		return 5;
	}

	public String getSvcFullName() throws RemoteException {
		return this.m_sRmiName;
	}

	public String getSvcStatus() throws RemoteException {
		return this.getStatusMessage();
	}

	/**
	 * An id of -1 stops the whole engine; any other id goes to _kill, which only returns a
	 * message.
	 */
	public String stopSvc(int svcId) throws RemoteException {
		if( -1 == svcId ){
			stopSystem();
			return "workflow engine stopped";
		}
		else {
			return this._kill(svcId);
		}
	}

	/**
	 * Picks the running or stopping message from the running flag and appends the global context
	 * status on a new line.
	 */
	public String getStatusMessage() {
		String message;
		if (running) {
			message = m_ctx.getMessage(ResourceList.WORKFLOW_INFO_RUNNING, null);
		} else {
			message = m_ctx.getMessage(ResourceList.WORKFLOW_INFO_STOPPING, null);
		}

		return message+"\n"+AustinContext.getStatus();
			    }

	public void stopSystem() {
		running = false;
	}

	public String _kill(int svcId) {
		return m_ctx.getMessage(ResourceList.WORKFLOW_INFO_NOTHING_TO_KILL, null);
     }

	public WorkflowEngine() throws Exception {
		super(SvcUtils.getCurrentRmiPort());
	}

	/**
	 * Makes the id unique per start by appending the current time in milliseconds, e.g. name "wfe"
	 * becomes "wfe_" followed by that count; heartBeat and the deregistration in run use this
	 * stored id, so this must run before scheduleHeartBeat.
	 */
	public void registerJVM(String jvmId) throws AustinException {
		this.jvmId = jvmId + "_" + String.valueOf(System.currentTimeMillis());
    	ResourceRegistrar.registerJVM(m_ctx, this.jvmId);
    }

	public void scheduleHeartBeat() {
		timer = new Timer();
		// The first pulse fires at once because the start date is now, then repeats every
		// pulseUpdateInterval milliseconds.
		timer.schedule(new UpdatePulse(this), new java.util.Date(), pulseUpdateInterval);
	}

	/**
	 * Order matters: the static logger must be set before UpdatePulse or run log anything, the
	 * bound RMI name becomes the JVM id, and the timer must exist before run, which cancels it on
	 * exit. Any startup exception ends the process with status 1.
	 */
	public static void main(String args[]) throws Exception {
		RMIUtils.setSvcTypeAndName(IRemoteWorkFlowEngine.SVC_ENUM);
		logger =  Logger.getLogger(WorkflowEngine.class.getName());

		FuzaoThread.registerThreadWithPool("wfl_root", "system", true );

		try {
			WorkflowEngine we = new WorkflowEngine();
			m_sRmiName = RMIUtils.bindLocalSvc(null, we);
			we.registerJVM(m_sRmiName);
			we.scheduleHeartBeat();
			System.out.println("Network Listener started for " + m_sRmiName + " ! \n");
			we.run();
		}
		catch(Exception e) {
			System.out.println(""+e);
			e.printStackTrace();
			System.out.println("exiting"); System.exit(1);
		}
    }

	private void run() {
		new AustinTimer();
		while (running)
		{
			// Each cycle opens one transaction covering both the timeout scan and the
			// completed-job scan, and commits before sleeping.
			m_ctx.getDBContext().useTransaction();
			try {
				GenWflCaeCollAreaEntry[] entrys = GenWflCaeCollAreaEntryTable.getByDeadline(m_ctx, new Date(System.currentTimeMillis()));
						if ((entrys != null) && (entrys.length > 0)) {
							processTimeoutEntries(entrys);
						}

				processCompletedJobs();

				m_ctx.getDBContext().commit();
				Thread.sleep(wePollTime);
			}
			catch (Exception e) {
				e.printStackTrace();
				m_ctx.getDBContext().rollback();
			}
		}
		// Reached only after running turns false: heartbeats are stopped first so no further pulse
		// is scheduled after deregistration, then the service is unbound and the JVM exits with
		// status 0.
		timer.cancel();

		try{
			ResourceRegistrar.deregisterJVM(m_ctx, this.jvmId);
		}catch(Exception e){
			logger.error("Error encountered while attempting to deregister WorkflowEngine JVM", e);
		}

		System.out.println("Unbinding");
		RMIUtils.unbindSvc(WorkflowEngine.this);
		System.out.println("Workflow Engine is now exiting safely");
		System.exit(0);
	}


	/*
	* Scan through the recently completed jobs and generate LeaveStepEvents if
	* required.
	*/
	private void processCompletedJobs()
	throws AustinException
	{
		String[][] completedJobs = new String[0][0];

		// Each returned row is read as company id, schedule id, status character, return value.
		String[][] iQueryReturn = QueryExec.getCaCompletedStepJobs(m_ctx);

		if ((null == iQueryReturn) || (iQueryReturn.length <= 0)) {
			return;
		}

			// Each completed schedule gets its own try block, so an exception on one row is
			// printed and the loop moves on to the next.
			for (int i = 0; i < iQueryReturn.length; ++i) {
		try {
				// Non-numeric ids become -1 through checkInt's default.
				int companyId = StringUtils.checkInt(iQueryReturn[i][0], -1);
				int scheduleId = StringUtils.checkInt(iQueryReturn[i][1], -1);

				GenSchSchSchedule schedule = Schedule.getById(m_ctx, scheduleId);

				char status = iQueryReturn[i][2].charAt(0);

				String returnValue = iQueryReturn[i][3];

				Job job = Job.getById(m_ctx, schedule.getJobId());

				logger.debug("processCompletedJobs, j=" + i
						+ ", companyId=" + companyId
						+ ", schId=" + scheduleId
						+ ", status=" + status
						+ ", returnValue=" + returnValue);

				GenWflCsjCollAreaStepJob rows[] = { };

				// The effective company is set before the CSJ lookup and stays in force for the CA
				// and step path lookups below, since each row may belong to a different company.
				m_ctx.getSecurityContext().setEffCmpId(companyId);
				rows = GenWflCsjCollAreaStepJobTable.getByScheduleId(m_ctx, companyId, scheduleId);
				// A schedule with no CSJ rows is not tied to a collaboration-area step and is left
				// alone.
				if (rows.length > 0) {
					logger.debug("processCompletedJobs, found " + rows.length + " CSJ rows for schedule=" + schedule);
					/*
					* Completed jobs may or may not correspond to entries in the collaboration area.
					* First, determine the collection area to which the job corresponds.  Then determine
					* which of the entries corresponding to the job id are actually in the collaboration
					* area right now (presently this has to be done via another call to the database, even
					* though earlier the QueryExec.getCaCompletedStepJobs call has returned all the information).
					*
					*/
					IEntry noEntry = null;

					String exitValue = null;

					// Any status other than the COMPLETED code counts as failure; the job's own
					// return value plays no part in this choice and only appears in the event
					// comment.
					if (status != ScheduleStatusEnum.COMPLETED_ENUM.db.charAt(0)) {
						exitValue = WorkflowEngine.JOB_FAILED_EXIT_VALUE;
					} else {
						exitValue = WorkflowEngine.JOB_SUCCESSFUL_EXIT_VALUE;
					}

					logger.debug("processCompletedJobs, found status=" + status +
								", returnValue=" + returnValue +
								", exitValue=" + exitValue);

					// The CA and step path come from the first CSJ row only; every row for the
					// schedule is handled as belonging to that CA and step.
					int caId = rows[0].getCaId();
								ICollaborationArea ca = m_ctx.getWorkflowMgr().getCollaborationAreaById(caId);

								int stepPathId = rows[0].getStepPathId();
								GenWflSptStepPath stepPathDb = GenWflSptStepPathTable.getById(m_ctx, companyId, stepPathId);

								IStepAtPath stepPath = null;
								if (stepPathDb != null) {
								    stepPath = new StepAtPath(m_ctx, stepPathDb);
								} else {
									// A step path that no longer exists gets no event; its CSJ
									// rows are deleted and the loop moves to the next schedule.
									logger.debug("processCompletedJobs, got nonexistent stepPath id=" + stepPathId + " for caId=" + caId + ", schId=" + scheduleId +
									", skipping and deleting " + rows.length + " corresponding CSJ rows");
									GenWflCsjCollAreaStepJobTable.delByScheduleId(m_ctx, companyId, scheduleId);
									continue;
								}

								// Holds entry ids as strings; they are parsed back to int when the
								// entry set is built.
								ArrayList stillInCa = new ArrayList();

								for (int l = 0; l < rows.length; l ++) {
									GenWflCsjCollAreaStepJob row = rows[l];

									int iNextEntryId = row.getEntryId();

									/*
									* If this entry still exists in the collaboration area, then
									* add its Entry id to the stillInCa list.
									*/
									Object existsInCol =
										GenWflCemCollEntryMappingTable.getByCaEntryId(m_ctx, companyId, caId, iNextEntryId);
									// Entries moved out of the CA since the job started are
									// dropped here, so the event covers only entries still mapped
									// in the area.
									if (existsInCol != null) {
										stillInCa.add("" + iNextEntryId);
									} else {
										logger.debug("processCompletedJobs, ignoring csj for Entry that is no longer in the collaboration area, csj=" + row);
									}
								}  // l loop

								logger.debug("processCompletedJobs, Entry ids still in collaboration area are =" + stillInCa);

								AbstractEntrySet entrySet = null;

								try {
									int qtyInCa = stillInCa.size();
									// With no entry left, no event is posted, but the CSJ rows are
									// still deleted after the try block.
									if (qtyInCa > 0) {
										// The container kind picks the set type: a catalog yields
										// an ItemSet of items fetched by id, otherwise the ids are
										// treated as category ids in a category tree.
										if (ca.isContainerTypeCatalog()) {
											IItem allItems[] = new IItem[qtyInCa];
											for (int k = 0; k < qtyInCa; k++) {
												allItems[k] = ((ICatalog) ca.getContainer()).getItemById(Integer.parseInt((String) stillInCa.get(k)));
											}
											entrySet = new ItemSet(m_ctx, (ICatalog) ca.getContainer(), allItems, false);
										} else {
											int allCategoryIds[] = new int[qtyInCa];
											for (int k = 0; k < qtyInCa; k++) {
												allCategoryIds[k] = Integer.parseInt((String) stillInCa.get(k));
											}
											entrySet = new CategorySet(m_ctx, (ICategoryTree) ca.getContainer(), allCategoryIds, false);
										}

										if ((entrySet == null) || (entrySet.getSize() == 0)) {
											logger.debug("processCompletedJobs, got null or empty entrySet for stepPath id=" + stepPathId + " for caId=" + caId + ", schId=" + scheduleId +
												", skipping and deleting " + rows.length + " corresponding CSJ rows");
											/*
											* Delete the CSJ rows for this schedule id, which obviously
											* are no longer needed since they don't even point to
											* entries that are still in the collaboration area.
											*/
											GenWflCsjCollAreaStepJobTable.delByScheduleId(m_ctx, companyId, scheduleId);
											continue;
										}

										String stepPathAsText = stepPath.getPathAsText();
										// Stores JOB_SUCCESSFUL or JOB_FAILED under this step
										// path's text on every entry in the set; the debug line
										// below reads it back from the first entry.
										entrySet.setExitValues(stepPathAsText, exitValue);
										logger.debug("processCompletedJobs, entrySet[0].exitValue(" + stepPathAsText + ")=" + ((IEntry) entrySet.getIterator().next()).getExitValue(stepPathAsText));

										/*
										* Create and send a LeaveStepEvent based on the completed job's status.
										*/
										String comment = "Schedule status=" + status +
										", return value=" + returnValue;
										LeaveStepEvent evt = new LeaveStepEvent(m_ctx, ca, entrySet, comment, stepPath);
										m_ctx.getWorkflowMgr().postEvent(evt);

										logger.debug("processCompletedJobs generates LeaveStepEvent=" + evt);
									}
								}
								catch (Throwable t) {
									// A Throwable while building the set or posting continues with
									// the next schedule and skips the deletion below, leaving this
									// schedule's CSJ rows in place.
									logger.error("processCompletedJobs gets Throwable for schId=" + scheduleId, t);
									continue;
		            			} // try-catch for constructing ItemSet or CategorySet

						/*
						* Delete the CSJ rows for this schedule id.
						*/
						GenWflCsjCollAreaStepJobTable.delByScheduleId(m_ctx, companyId, scheduleId);
				} // some rows
		} catch (Exception e) {
			e.printStackTrace();
		}
			} // i loop

	}  // processCompletedJobs


	/**
	 * Groups the due entries so one TimeoutEvent is posted per distinct company, CA, timed-out
	 * step path and deadline step path rather than per entry. For example, entries 100 and 101,
	 * both with company 3, CA 12, step path 40 and deadline step path 41, share the key
	 * "3::12::40::41" and end up in one list ["100","101"].
	 */
	private void processTimeoutEntries(GenWflCaeCollAreaEntry[] entrys) {
		HashMap mapCaId2TimedOutStepAtPath = new HashMap();

		for (int k = 0; k < entrys.length; k++) {
			int iNextEntryId = entrys[k].getEntryId();
			int iTimedOutStepAtPathId = entrys[k].getStepPathId();
			int deadlineStepPathId = entrys[k].getDeadlineStepPathId();
			int cmpId = entrys[k].getCmpId();
			int caId = entrys[k].getCaId();


			// The deadline step path is part of the key, so entries timed out on the same step but
			// with different deadline targets get separate events.
			String cmpCaIdTimedOutStepAtPathId = "" + cmpId + KEY_SEPARATOR + caId + KEY_SEPARATOR + iTimedOutStepAtPathId + KEY_SEPARATOR + deadlineStepPathId;

			ArrayList al = null;

			if (mapCaId2TimedOutStepAtPath.containsKey(cmpCaIdTimedOutStepAtPathId)) {
				al = (ArrayList) mapCaId2TimedOutStepAtPath.get(cmpCaIdTimedOutStepAtPathId);
			} else {
				al = new ArrayList();
			}

			al.add("" + iNextEntryId);

			// Putting back an existing list is harmless; for a new list this put is what stores
			// it.
			mapCaId2TimedOutStepAtPath.put(cmpCaIdTimedOutStepAtPathId, al);
		}

		Iterator it = mapCaId2TimedOutStepAtPath.entrySet().iterator();
		while (it.hasNext()) {
			// Each group has its own try, so an AustinException on one group is printed and the
			// remaining groups still run.
			try {
			Map.Entry e = (Map.Entry) it.next();
			String cmpCaIdTimedOutStepAtPathId = (String) e.getKey();
			ArrayList entryIds = (ArrayList) e.getValue();

			// StringTokenizer treats each character of "::" as a delimiter and skips empty tokens,
			// so the key splits into exactly its four integer parts.
			StringTokenizer st = new StringTokenizer(cmpCaIdTimedOutStepAtPathId, "::");
			int iCmpId = Checks.checkCompanyId(st.nextToken());
			int iCaId = Checks.checkCatalogId(st.nextToken());
			int iTimedOutStepAtPathId = Checks.checkStepId(st.nextToken());
			int iDeadlineStepAtPathId = Checks.checkStepId(st.nextToken());

			// Switches the shared context to the group's company before the CA and step path are
			// loaded.
			m_ctx.getSecurityContext().reallySetEffCmpId(iCmpId);

			/*
			* Get the collaboration area.
			*/
			ICollaborationArea ca = m_ctx.getWorkflowMgr().getCollaborationAreaById(iCaId);

			StepAtPath timedOutStepAtPath;

			/*
			* Build the set of timed out entries from the container.
			*/
			AbstractEntrySet entrySet = null;

			// The entry ids are passed as the list of strings built above.
			if (ca.isContainerTypeCatalog()) {
				entrySet = new ItemSet(m_ctx, (ICatalog) ca.getContainer(), entryIds, false);
			} else {
				entrySet = new CategorySet(m_ctx, (ICategoryTree) ca.getContainer(), entryIds, false);
			}

			if ((entrySet == null) || (entrySet.getSize() == 0)) {
				logger.debug("processTimeoutEntries, got null or empty entrySet for stepPath id=" + iTimedOutStepAtPathId + " for caId=" + iCaId +
				   ", no TimeoutEvent will be generated");
				continue;
			}

			GenWflSptStepPath timedOutStepAtPathDb = GenWflSptStepPathTable.getById(m_ctx, iCmpId, iTimedOutStepAtPathId);
			if (timedOutStepAtPathDb == null) {
				logger.debug("WorkflowEngine.processTimeoutEntries sees bad iTimedOutStepAtPathId=" + iTimedOutStepAtPathId);
				continue;
			}
			timedOutStepAtPath = new StepAtPath(m_ctx, timedOutStepAtPathDb);

			if (timedOutStepAtPath == null) {
				logger.debug("WorkflowEngine.processTimeoutEntries sees bad timedOutStepAtPathDb=" + timedOutStepAtPathDb);
				continue;
			}

			IWorkflowStep timedOutStep = timedOutStepAtPath.getStep();
			IWorkflowStep fixit = ca.getWorkflow().getFixitStep();

			/*
			* If the step on which this entry has timed out is the "Fixit" step, then
			* no need to post the TimeoutEvent.
			*/
			if (fixit.getId() == timedOutStep.getId()) {
				continue;
			}

			String statusMessage = "";

			TimeoutEvent evt = new TimeoutEvent(m_ctx, ca, entrySet, statusMessage, timedOutStepAtPath);
			logger.debug("WorkflowEngine.processTimeoutEntries, evt=" + evt);
			// The deadline step path id parsed from the key is attached to the event after
			// construction and before it is posted.
			evt.setDeadlineStepAtPathId(iDeadlineStepAtPathId);
			m_ctx.getWorkflowMgr().postEvent(evt);
			} catch (AustinException e) { e.printStackTrace(); }
		} // while it.hasNext

		return;
	} // processTimeoutEntries

	/**
	 * Timer task bound to one engine; exceptions are logged rather than thrown because an
	 * exception escaping a TimerTask ends the Timer thread and all later pulses. It relies on the
	 * static logger that main sets.
	 */
	static class UpdatePulse extends TimerTask {

	private final WorkflowEngine workflowEngine;

	UpdatePulse(WorkflowEngine we) {
		this.workflowEngine = we;
	}

	public void run() {
		try {
			workflowEngine.heartBeat();
		} catch (Exception e) {
			logger.error("Error encountered while updating pulse", e);
		}
    }
}
}
