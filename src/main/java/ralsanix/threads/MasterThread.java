package ralsanix.threads;

import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.ScheduleStatusEnum;
import austin.enum_.gen.ScheduleTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenSchSccCompletedschedulesTable;
import austin.gendb.GenSchSchSchedule;
import austin.gendb.GenSchSchScheduleTable;
import austin.logger.Logger;
import austin.util.FuzaoThread;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import sollaro.util.SvcUtils;

import ralsanix.common.Job;
import ralsanix.common.JobStatus;
import ralsanix.common.RunningInfo;
import ralsanix.common.Schedule;
import ralsanix.common.ScheduleStatus;

/**
 * The Master thread.
 * while running
 *  wait for an available thread
 *  find the next runnable schedule
 *  start up its job on the thread
 */
public class MasterThread extends FuzaoThread {
	private static Logger logger = Logger.getLogger((MasterThread.masterThreadClass == null ? (MasterThread.masterThreadClass = loadClass("ralsanix.threads.MasterThread")) : MasterThread.masterThreadClass).getName());

	/**
	 * Time in milliseconds to sleep between polls for schedules
	 */
	private static long sleepingTime = 5000;

	/**
	 * Max number of SQL errors we tolerate before exiting.
	 */
	private static final int MAX_TOLERATED_SQL_ERRORS = 20;

	// Number of consecutive sql errors from DB. Will shutdown after n.
	private int m_sqlErrorCount = 0;

	/**
	 * This guy gives us threads
	 */
	private SchedulerThreadPool MasterPool;
	
	/**
	 * ln(10), used to get log10 from Math.log.
	 */
	private static final double NATURAL_LOG_10 = Math.log(10.0);
	
	// scales the extra nap time that grows with log10 of the busy thread count
	private static long m_logScaleFactor = 10000;

	/**
	 * Set once the run loop has finished
	 */
	private boolean m_done = false;

	/**
	 * A guy who is controlled externally (via pleaseStop) to
	 *  know when we want extinguish our little light
	 */
	private volatile boolean m_keepRunning = true;

	/**
	 * Always contains a printable message with the
	 * current or last action
	 */
	private String m_status = "";

	private static final String QUERYING_FOR_SCHEDULES = "Querying for schedules";

	public void pleaseStop() {
		synchronized (this) {
			m_keepRunning = false;
		}
	}

	/**
	 * Always contains a printable message with the
	 * current or last action performed
	 * @return java.lang.String
	 */
	public String getStatus() {
		return m_status;
	}

	void setStatus(String a_status) {
		this.m_status = a_status;
		logger.info(a_status);
	}

	public boolean isRunning() {
		return !m_done;
	}

	/**
	 * Constructor for MasterThread.
	 */
	public MasterThread(SchedulerThreadPool s, long sleepingTime, long logScaleFactor) {
		super("sch_master", "system", true);
		MasterPool = s;
		// Both fields are static, so each new MasterThread overwrites them for every instance.
		this.sleepingTime = sleepingTime;
		this.m_logScaleFactor = logScaleFactor;
	}

	private void napTime(boolean logScale) {
		try {
			long timeToSleep = sleepingTime;
			if (logScale) {
				int busyThreadCount = MasterPool.getNumberOfBusyThreads();
				// Extra sleep is factor * log10(busy + 1). With 5000 ms and factor 10000: 0 busy
				// gives 5000 ms, 9 busy gives 15000 ms, 99 busy gives 25000 ms.
				timeToSleep += Math.round(m_logScaleFactor * (Math.log((busyThreadCount + 1)) / NATURAL_LOG_10));
			}

			Thread.sleep(timeToSleep);
		}
		catch (InterruptedException e) {
			// An interrupt only ends this nap early. The caller carries on.
			setStatus("Poll time disturbed" + e);
		}
	}

	/**
	 * Finds the next runnable schedule, immediate schedules first,
	 * and updates its next_running_time in the DB.
	 * 
	 * @return a Schedule that is runnable now, or null if no Schedule is runnable
	 */
	public Schedule getNextRunnableScheduleAndUpdateNextRunningTime(AustinContext context)
		throws AustinException {
		// Both queries take a lock inside one transaction. Immediate schedules are tried first,
		// and only the first row of each result is used.
		Schedule runnableSchedule = null;
		// Immediate schedule has the highest priority.
		context.getDBContext().useTransaction();
		try {
			// Find immediate schedule. Then, not immediate schedule.
			QueryExec query = QueryExec.getNextRunnableScheduleImmediateWithLockQ(context,SvcUtils.getCurrentSvcShortName(),SvcUtils.getCurrentSvcShortName());
			GenSchSchSchedule[] res = (GenSchSchSchedule[])query.execute(GenSchSchScheduleTable.inst());
			if (res != null && res.length > 0) {
				runnableSchedule = new Schedule(context,res[0]);
				logger.debug("getNextRunnableScheduleAndUpdateNextRunningTime, found immediate: " + runnableSchedule);
			}
			if(runnableSchedule==null){
				query = QueryExec.getNextRunnableScheduleWithLockQ(context,SvcUtils.getCurrentSvcShortName(),SvcUtils.getCurrentSvcShortName());
				res = (GenSchSchSchedule[])query.execute(GenSchSchScheduleTable.inst());
				if (res != null && res.length > 0) {
					runnableSchedule = new Schedule(context,res[0]);
					logger.debug("getNextRunnableScheduleAndUpdateNextRunningTime, found other: " + runnableSchedule);
				}
			}

			// The commit happens only when a schedule was found. With none, the open transaction
			// is left for the cleanUp in fuzaoRun.
			if (runnableSchedule != null) {
				// Update the next_running_time in the db.
				runnableSchedule.updateNextRunningTime();
				context.getDBContext().commit();
				setStatus("Next Running Time Updated "
												+ "[ScheduleID : "
												+ runnableSchedule.getScheduleId()
												+ " ] "
												+ "next_running_time["
												+ runnableSchedule.getNextRunningTime() + "]");
			}
		}
		catch (Exception sqle) {
			// If any exception or error occured, avoid getting a schedule.
			// Do the same thing as not getting qualified schedules.
			context.getDBContext().rollback();
			logger.error(new java.util.Date() + " - " + "!! could not release the lock or update schedule time!");
			sqle.printStackTrace();
			runnableSchedule = null;
		}
		return runnableSchedule;
	}

	//======================================================================
	/**
	 * Checks whether the job of the given schedule is already running,
	 * either in this pool or on any JVM in this cluster.
	 * If it runs on another JVM, an error status is recorded for the schedule.
	 * This is to prevent that the same Job, even having a different Schedule, 
	 * runs twice at the same time.
	 * @return true if the job is not running anywhere
	 * */
	private boolean checkJobNotCurrentlyRunningOnAnyJVM(AustinContext context,
																											Schedule scheduleToRun)
		throws AustinException {
		logger.debug("checkJobNotCurrentlyRunningOnAnyJVM scheduleToRun = "
																		+ scheduleToRun);
		int runningJobId = scheduleToRun.getJob().getJobId();
		int jobToRunId = scheduleToRun.getJob().getJobId();
		boolean jobCurrentlyRunningOnSameJVM = false;

		// get the Threads from the pool
		SchedulerThread[] busyThreadsMasterPool = null;
		if (null != MasterPool) {
			busyThreadsMasterPool = MasterPool.GetBusyThreads();
		}
		// check if any of the threads on the Master pool have the same jobId
		if (busyThreadsMasterPool != null && busyThreadsMasterPool.length > 0) {
			for (int i = 0; i < busyThreadsMasterPool.length; i++) {
				// Compares job ids, not schedule ids, so a different schedule of the same job also
				// counts as running.
				if ((busyThreadsMasterPool[i] != null
																&& jobToRunId == busyThreadsMasterPool[i].getSchedule()
																	.getJob().getJobId())) {
					jobCurrentlyRunningOnSameJVM = true;
					break;
				}
			}
		}

		// not running in this pool, so check whether it is running on any JVM
		if (jobCurrentlyRunningOnSameJVM == false) {
			// Refreshes first so the running list reflects other JVMs at this moment.
			JobStatus.forceRefresh();
			RunningInfo[] jobRunningInfoArray = JobStatus
				.getRunningByJobId(jobToRunId);

			if (jobRunningInfoArray != null && jobRunningInfoArray.length > 0) {
				try {
					RunningInfo runningInfo = jobRunningInfoArray[0];
					int currentRunningJobId = runningInfo.getJobId();
					String loggerDescription = runningInfo.getJobName();
					int currentRunningJobScheduleId = runningInfo.getScheduleId();

					// Immediate and other schedules differ only in the message text here. Either
					// way the schedule is not run now.
					final boolean cancelBecauseImmediate = ScheduleTypeEnum.IMMEDIATE_ENUM.db
						.equals(scheduleToRun.getSchType());

					String message = "SCHEDULE " + currentRunningJobScheduleId + " with JOB " + currentRunningJobId + " : "
						+ loggerDescription + runningJobId
						+ " IS ALREADY RUNNING. SCHEDULE with ID : "
						+ scheduleToRun.getScheduleId() + " is getting "
						+ (cancelBecauseImmediate ? "canceled" : "postponed") + ")";
					setStatus(message);

					// record an error status for the schedule that is not run
					context.getDBContext().useTransaction();
					// The default index is used when no sequence number can be obtained.
					int keyValue = GenSchSccCompletedschedulesTable.SCHEDULE_INDEX_DEFAULT_VALUE;
					try {
						keyValue = GenSchSccCompletedschedulesTable
							.getSequence(context);
					}
					catch (Exception e) {
						logger.error("JOB RUNNING: Could not get next sequence number for SchScc");
					}
					ScheduleStatus statusThatWeNeverRan = new ScheduleStatus(context,
																																									scheduleToRun.getScheduleId(),
																																									keyValue,
																																									message,
																																									ScheduleStatusEnum.ERROR_ENUM,
																																									new Date(),
																																									new Date(),
																																									scheduleToRun.getCompanyId(),
																																									scheduleToRun.getUserId());

					statusThatWeNeverRan.insertToDb();

					context.getDBContext().commit();

					setStatus(message);
				}
				catch (Exception sqle) {
					context.getDBContext().rollback();
					logger.error("JOB RUNNING: "
																	+ "ERROR [ScheduleID : "
																	+ scheduleToRun.getScheduleId()
																	+ " ]"
																	+ "\n", sqle);
				}
				finally {
					context.getDBContext().cleanUp();
					// Set in finally, so the schedule is treated as running and not started even
					// if recording the error fails.
					jobCurrentlyRunningOnSameJVM = true;
				}
			}
		}
		return (jobCurrentlyRunningOnSameJVM == false?true:false);
	}

	/**
	 * This is the main part of the class
	 * This represents the method that is run
	 * when this object is made into a thread.
	 * The gist is to get a schedule and get a thread
	 * and start up the job.
	 */
	public void fuzaoRun() {
		Schedule schedToRun = null;
		AustinContext context = new AustinContext();
		// keep running until shutdown
		while (m_keepRunning) {
			try {
				// wait for a thread to become available
				// this is a blocking call that stops us until
				// we get a thread from the queue.
				setStatus("waiting for an available thread");
				// Blocks until the pool hands out a thread. Every path below must return it unless
				// a job was started on it.
				SchedulerThread thread = MasterPool.GetAvailableThread(); /*blocking call*/
				setStatus("acquired available thread = " + thread);
				// we now have a Thread that can run a schedule
				// make sure we ALWAYS return this thread,
				// so update only after we get a schedule.

				schedToRun = null;
				// tries to get a Scheduler job from the DB.
				try {
					System.out.println(new java.util.Date() + " - " + "Looking for job..");
					setStatus(QUERYING_FOR_SCHEDULES);
					// Keeps the thread while polling, until a schedule is found or a stop is
					// requested.
					while (m_keepRunning) {
						// get the next runnable schedule
						schedToRun = getNextRunnableScheduleAndUpdateNextRunningTime(context);

						// everything is fine, so reset the SQL error count
						m_sqlErrorCount = 0;
						if (schedToRun != null) {
							break;
						} else// we got no job to run, we need to nap-sleep
						{
							context.getDBContext().cleanUp();
							napTime(false);
						}
					}
				}
				// if exception, complain and loop around.
				catch (Exception connErr) {
					// The 21st consecutive failure (count above 20) stops the whole scheduler.
					m_sqlErrorCount++;

					String sqlErrorCountMsg = "COULD NOT GET THE NEXT RUNNABLE SCHEDULE, SQL ERROR COUNT ="
																	+ m_sqlErrorCount;
					logger.error(sqlErrorCountMsg, connErr);

					setStatus(sqlErrorCountMsg);
					connErr.printStackTrace();
					// return the unused thread
					MasterPool.ReturnThread(thread);

					// check how many times there have been consecutive exceptions
					if (m_sqlErrorCount > MAX_TOLERATED_SQL_ERRORS) {

						System.out
							.println("\n\n>>>> Scheduler is shutting down, "
															+ m_sqlErrorCount
															+ " consecutive database queries to get next runnable schedule have failed");

						MasterPool.getScheduler().stopSystem();
					}
					continue;
				}

				// stopped before a schedule was found
				if (schedToRun == null) {
					MasterPool.ReturnThread(thread);
					continue;
				}

				// is the job for this schedule already running
				// in this pool or on some other JVM?
				boolean runTheJobOnThisJvm;
				try {
					runTheJobOnThisJvm = checkJobNotCurrentlyRunningOnAnyJVM(context,
																																								schedToRun);
				}
				catch (Exception checkErr) {
					MasterPool.ReturnThread(thread);
					throw checkErr;
				}
				// The job is already running, so the unused thread goes back to the pool.
				if (!runTheJobOnThisJvm) {
					MasterPool.ReturnThread(thread);
				} else {
					// send the job off to the thread
					try {
						// convert params into HashMap
						HashMap tempParams = schedToRun.getJob().getParams().getAll();
						HashMap params = new HashMap();
						Set tempParamsKeys = tempParams.keySet();
						for (Iterator tempParamsKeyIterator = tempParamsKeys.iterator();
							tempParamsKeyIterator.hasNext();
							) {
							String key = (String) tempParamsKeyIterator.next();
							ArrayList valueList = (ArrayList) tempParams.get(key);
							if (valueList != null && valueList.size() > 0) {
								// Only the first value of each multi-valued parameter is passed.
								// Keys with null or empty lists are dropped.
								params.put(key, valueList.get(0)); // only put in first value for now. 
							}
						}

						// Get Job
						Job job = schedToRun.getJob();

						//Get Executable
						String executable = job.getExecutable();

						// initialize and start the thread with the pluggable executable
						thread.initThread(job.getExecutableEnum().getNonLocalizedString(),
																				params,
																				schedToRun);
						thread.start();
						setStatus("Scheduler job has been started using class -"
																		+ executable
																		+ " at "
																		+ new Date()
																		+ " for worker "
																		+ thread.getName());

						// nap, longer when more threads are busy
						napTime(true);

						// null out the thread
						thread = null;

					}
					catch (Exception execErr) {
						execErr.printStackTrace();
						// the job was not started, so return the thread
						MasterPool.ReturnThread(thread);
						System.err.println(new java.util.Date() + " - "
														+ "!! Could not initialize job...");
					}
				}
			}
			// ugly catch all for all the master thread to live through
			// our code or the other threads faults 
			catch (Exception topLevelErr) {
				logger.error("Exception caught in at top level MasterThread. "
															+ topLevelErr, topLevelErr);
				topLevelErr.printStackTrace();
			}
			finally {
				// Runs on every iteration, including the continue paths.
				context.getDBContext().cleanUp();
			}
		}

		System.out.println(new java.util.Date() + " - " + "Signal to STOP has been recieved");

		m_done = true;
	}
	
	static Class masterThreadClass;

	static Class loadClass(String p0) {
		try {
			return Class.forName(p0);
		} catch (java.lang.ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}

}
