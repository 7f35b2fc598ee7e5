/*
 * Drains finished SchedulerThreads from a SchedulerThreadPool, records each run's result as a
 * ScheduleStatus row, and hands the thread back to the pool. It shares the pool's m_monitor and
 * waits on it when nothing is finished, relying on a notify on that monitor to wake. After
 * pleaseStop, the loop still finishes any finished thread it already holds before exiting.
 */
package ralsanix.threads;

import austin.context.AustinContext;
import austin.logger.Logger;
import austin.util.FuzaoThread;

import ralsanix.common.ScheduleStatus;

public class CompletionThread extends FuzaoThread {
	/**
	 * The class object is loaded once through loadClass and cached in completionThreadClass.
	 */
	private static Logger logger = Logger.getLogger((CompletionThread.completionThreadClass == null ? (CompletionThread.completionThreadClass = loadClass("ralsanix.threads.CompletionThread")) : CompletionThread.completionThreadClass)
		.getName());

	/**
	 * Set only after fuzaoRun's loop has exited.
	 */
	private boolean m_done = false;
	private boolean m_keepRunning = true;

	private SchedulerThreadPool m_pool;

	private Object m_monitor;

	public void pleaseStop() {
		synchronized (this) {
			m_keepRunning = false;
		}
	}

	public boolean isRunning() {
		return !m_done;
	}

	public CompletionThread(SchedulerThreadPool p) {
		super("sch_completion", "system", true);

		m_pool = p;

		m_monitor = m_pool.m_monitor;
	}

	/**
	 * Static and synchronized, so inserts from every instance are serialized on the class lock.
	 * Any exception is rolled back and logged, not rethrown, so the caller still returns the
	 * thread, and cleanUp always runs.
	 */
	private static synchronized void moveToCompleted(AustinContext context, SchedulerThread thread) {

		logger.info("   Result = " + thread.getReturnValue());
		logger.info("   Success = " + (thread.getStatus().toString(context)));

		try {
			// record the status of the completed schedule
			context.getDBContext().useTransaction();
			new ScheduleStatus(context, thread.getSchedule().getScheduleId(),
																					thread.getScheduleIndex(),
																					thread.getReturnValue(),
																					thread.getStatus(), thread.getStartTime(),
																					thread.getCompletionTime(),
																					thread.getSchedule().getCompanyId(),
																					thread.getSchedule().getUserId())
																					.insertToDb();
			context.getDBContext().commit();
		}
		catch (Exception e) {
			context.getDBContext().rollback();
			logger.error("Update status failed." + e);
			e.printStackTrace();
		}
		finally {
			context.getDBContext().cleanUp();
		}
	}

	public void fuzaoRun() {
		SchedulerThread thread = null;
		AustinContext context = new AustinContext();

		// A thread picked up just before the final wait is still processed after a stop request.
		while (m_keepRunning || thread != null) {

			// The held thread is handled first, then the pool is drained until GetDoneThread
			// returns null.
			while (thread != null || (thread = m_pool.GetDoneThread()) != null) {
				// move the job to completed
				try {
					moveToCompleted(context, thread);
				}
				finally {
					// return the Thread to the pool
					m_pool.ReturnThread(thread);
					thread = null;
				}
			}

			// no finished threads left, wait until notified unless one finished meanwhile
			try {
				synchronized (m_monitor) {
					// This check runs under the monitor's lock, so a thread that finishes after
					// the drain loop is caught here instead of the code waiting past it.
					if ((thread = m_pool.GetDoneThread()) == null) {
						m_monitor.wait();
					}
				}
			}
			catch (InterruptedException e) {
				// An interrupt is only logged; the loop then re-checks m_keepRunning.
				logger.error("Wait disturbed for Completion Thread " + e);
			}
		}

		m_done = true;

		logger.info("OK OK, Completion Thread reporting SHUTDOWN complete");
	}
	
	static Class completionThreadClass;

	static Class loadClass(String p0) {
		try {
			return Class.forName(p0);
		} catch (java.lang.ClassNotFoundException e) {
			// A missing class surfaces as NoClassDefFoundError during static initialization.
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}
}
