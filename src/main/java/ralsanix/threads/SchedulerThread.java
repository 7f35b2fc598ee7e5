/*
 * Runs one scheduled job on a worker thread and records its outcome for a pool. initThread must be
 * called before the thread runs, since the run reads the class name, parameters and schedule it
 * stores. fuzaoRun builds a context for the schedule's user and company, instantiates the named
 * IExecutable by reflection, executes it, then sets status, return value and completion time. It
 * then writes performance logging in its own transaction, and _cleanUp marks the thread DONE and
 * wakes everyone waiting on the monitor shared with the pool. _finalCleanUp drops all references
 * once the pool takes the thread back.
 */
package ralsanix.threads;

import austin.context.AustinContext;
import austin.context.ThreadResource;
import austin.enum_.gen.ScheduleStatusEnum;
import austin.gendb.GenSchSccCompletedschedulesTable;
import austin.gendb.GenSchSchSchedule;
import austin.logger.Logger;
import austin.util.FuzaoThread;
import austin.util.IExecutable;
import austin.util.IProgress;

import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.NDC;

import ixvitor.interfaces.IPerfLog;

import ralsanix.common.RunningInfo;
import ralsanix.common.RunningInfoPlus;
import ralsanix.common.Schedule;

public class SchedulerThread extends FuzaoThread {
    
    // Logging
    private static Logger logger = Logger.getLogger(SchedulerThread.class.getName());
    /**
     * Set to RUNNING by initThread, then to SYSTEM when setup fails, or to ERROR or COMPLETED
     * after execution.
     */
    private ScheduleStatusEnum m_status;
    private Schedule m_schedule;
    private Date m_completionTime; // end of run
    private Date m_startTime; // start of run
    private String m_sSvcShortName;
    private int m_iScheduleIndex;
    private String m_returnValue;
    private String m_classname;
    private HashMap m_params;
    private IProgress m_progress;
    private String m_sInitialName = "unknown";
    private AustinContext m_ctx;
    private IPerfLog m_perflog = null;
    
    private int threadIndex;
    /**
     * Holds one of DONE, AVAILABLE or BUSY and also indexes STATUSES; initThread and setBusy set
     * BUSY, and _cleanUp sets DONE.
     */
    private int Available = AVAILABLE;
    
    private final static int DONE = 0;
    private final static int AVAILABLE = 1;
    private final static int BUSY = 2;
    /**
     * Indexed by the state constants, so the order must match their values 0, 1 and 2.
     */
    private final static String STATUSES[] = { "Done", "Available", "Busy" };
    
    
    /**
     * Set only after reflection succeeds; readers copy it to a local first, so it cannot become
     * null between their null check and their use.
     */
    private IExecutable iexec = null;
    /**
     * Supplied by the pool, which passes the same object to every worker, and notified in
     * _cleanUp.
     */
    private Object m_monitor;
    
    public SchedulerThread(String name, int i, Object monitor) {
        
        // The thread name is built from the index, e.g. index 3 gives "sch_worker_3".
        super("sch_worker_" + i, "default", true);
        
        m_monitor = monitor;
        
        threadIndex = i;
        m_sSvcShortName = name;
        
        m_sInitialName = getName();
        
    }
    
    public String getStatusMessage() {
        return STATUSES[Available];
    }
    
    public int getIndex() {
        return threadIndex;
    }
    
    public synchronized void initThread(String classname, HashMap params, Schedule currentSchedule) {
        Available = BUSY;
        // classname is the IExecutable class that should be executed
        // params is the HashMap of parameters passed to it
        // m_schedule is the Schedule Object
        m_classname = classname;
        m_params = params;
        m_schedule = currentSchedule;
        m_status = ScheduleStatusEnum.RUNNING_ENUM;
        
    }
    
    
    /**
     * With no executable yet, the thread is interrupted; otherwise the executable is asked to stop
     * under its own lock, and interrupt is the fallback when it returns false. Always returns
     * true.
     */
    public boolean _kill() {
        
        IExecutable exec = iexec;
        if (exec == null) {
            interrupt();
        } else {
            synchronized (exec) {
                if (!exec._kill()) {
                    interrupt();
                }
            }
        }
        return true;
    }
    
    
    /**
     * Returns 0 until the executable has been instantiated.
     */
    public int getProgress() {
        IExecutable exec = iexec;
        if (exec == null) {
            return 0;
        }
        synchronized (exec) {
            return exec.getProgress();
        }
        
    }
    
    
    public java.util.Date getStartTime() {
        return m_startTime;
    }
    
    
    public java.util.Date getCompletionTime() {
        return m_completionTime;
    }
    
    public int getScheduleIndex() {
        return this.m_iScheduleIndex;
    }
    
    
    
    public void setAvailable() {
        
        Available = AVAILABLE;
    }
    
    
    public void setBusy() {
        Available = BUSY;
    }
    
    public boolean isAvailable() {
        return (Available == AVAILABLE);
    }
    
    public boolean isDone() {
        return (Available == DONE);
    }
    
    public boolean isBusy() {
        return (Available == BUSY);
    }
    
    
    
    public String getReturnValue() {
        return m_returnValue;
    }
    
    
    public ScheduleStatusEnum getStatus() {
        return m_status;
    }
    
    public Schedule getSchedule() {
        return m_schedule;
    }
    
    public int getCompanyId() {
        // Returns -1 when there is no context, that is before the run creates it or after _cleanUp
        // clears it.
        return null == m_ctx ? -1 : m_ctx.getCompanyId();
    }
    public int getUserId() {
        return null == m_ctx ? -1 : m_ctx.getSecurityContext().getUserId();
    }
    
    public String getInitialName() {
        return m_sInitialName;
    }
    
    
    /**
     * Both setup failures set SYSTEM status and call _cleanUp directly, so they skip the sequence
     * fetch and the performance dump, and m_iScheduleIndex keeps its previous value.
     */
    public void fuzaoRun() {
        
        m_startTime = new java.util.Date();
        
        System.err.println(new Date() + " - worker thread '" +
                this.getInitialName() + "' started (ScheduleId: " + this.getSchedule().getScheduleId() + ")");
        try {
            m_ctx = new AustinContext();
            // initialize context
            m_ctx.getSecurityContext().getUserData(m_schedule.getUserId(), m_schedule.getCompanyId());
        } catch (Exception contextException) {
            logger.fatal("Could not get context for job");
            this.m_status = ScheduleStatusEnum.SYSTEM_ENUM;
            this.m_returnValue = "Initialization of Context Failed: " + contextException;
            this.m_completionTime = new java.util.Date();
            contextException.printStackTrace();
            _cleanUp();
            return;
        }
        
        // Instantiate the executable
        try {
            
            // The class needs an accessible no-argument constructor; a missing class, a failed
            // construction or a class that is not an IExecutable all end here as SYSTEM status.
            iexec = (IExecutable) Class.forName(m_classname).newInstance();
        } catch (Exception executableException) {
            logger.fatal("Could not initialize IExecutable Class " + m_classname + "\n");
            this.m_status = ScheduleStatusEnum.SYSTEM_ENUM;
            this.m_returnValue = "Initialization of IExecutable Failed: " + executableException;
            this.m_completionTime = new java.util.Date();
            executableException.printStackTrace();
            _cleanUp();
            return;
        }
        
        // Attempt the run of an executable
        NDC.push("JOB_ID:" + this.getSchedule().getJobId());
        try {
            
            this.m_status = ScheduleStatusEnum.RUNNING_ENUM;
            
            // Reset comes before begin so entries from an earlier run are not mixed in; the
            // reference kept in m_perflog feeds getRunningInfoPlus.
            m_ctx.getPerfLog().reset();
            m_ctx.getPerfLog().begin("Executable::" + m_classname);
            m_ctx.getPerfLog().initSchedulePerfLogging();
            m_perflog = m_ctx.getPerfLog();
            
            boolean result = iexec.execute(m_ctx, m_params);
            
            // Interruption is checked first, so a stopped job reports ERROR with the stop message
            // even when execute returned true.
            if (m_ctx.isInterrupted()) {
                this.m_returnValue = "The Job was stopped by user request";
                this.m_status = ScheduleStatusEnum.ERROR_ENUM;
            }
            else if (!result) {
                this.m_returnValue = "The Job did not complete successfully: " + iexec.getReturnValue();
                this.m_status = ScheduleStatusEnum.ERROR_ENUM;
            } else {
                this.m_status = ScheduleStatusEnum.COMPLETED_ENUM;
                this.m_returnValue = iexec.getReturnValue();
            }
            
            this.m_completionTime = new java.util.Date();
            
        } catch (Throwable exception) {
            
            // Catching Throwable turns errors as well as exceptions into ERROR status; a null or
            // empty message gets the generic text, and any other message is appended to it.
            logger.fatal("IExecutable did not complete running", exception);
            this.m_status = ScheduleStatusEnum.ERROR_ENUM;
            
            if (m_ctx.isInterrupted()) {
                this.m_returnValue = "The Job was stopped by user request";
            }
            else  if ( (null == exception.getMessage()) || ("".equals(exception.getMessage())) ) {
                this.m_returnValue = "There was an error in running the job.";
            } else {
                this.m_returnValue = "There was an error in running the job: " + exception.getMessage();
            }
            
            this.m_completionTime = new java.util.Date();
            
        } finally {
            
            m_ctx.getDBContext().cleanUp();
            
            // The default is assigned first, so if getSequence fails, the dump at the end still
            // gets a defined index.
            m_iScheduleIndex = GenSchSccCompletedschedulesTable.SCHEDULE_INDEX_DEFAULT_VALUE;
            try {
                m_iScheduleIndex = GenSchSccCompletedschedulesTable.getSequence(m_ctx);
            } catch (Exception e1) {
                logger.error("Could not get next sequence number for SchScc");
            }
            
            // PERF-LOGGING
            try {
                
                // The dump runs in its own transaction; any failure is rolled back and only
                // logged, so it never changes the job's status or return value.
                m_ctx.getDBContext().cleanUp();
                
                m_ctx.getPerfLog().end("Executable::" + m_classname);
                // REPORT PERFORMANCE OF EXECUTABLE
                
                // Use another manual transaction to dump the performance
                // logging to the DB.
                m_ctx.getDBContext().useTransaction();
                
                String description = m_schedule.getJob().getDescription();
                m_ctx.getPerfLog().dump(m_iScheduleIndex, description, m_schedule.getName());
                
                m_ctx.getDBContext().commit();
                
                
            } catch (Throwable t) {
                
                m_ctx.getDBContext().rollback();
                t.printStackTrace();
                logger.error("Performance: rollback", t);
                
            } finally {
                // Runs whether the dump committed or rolled back.
                m_ctx.getDBContext().cleanUp();
            }
            
            
            NDC.pop();
            // Runs last, so the thread reads as DONE and waiters are woken only after the
            // performance data is written.
            _cleanUp();
            
        }
        
    }
    
    
    
    // Clean up will always be called, but one can query whether or not an
    // error occurred by examining the return value
    public void _cleanUp() {
        
        // m_ctx can still be null when the context constructor threw; clearing it afterwards makes
        // getUserId and getCompanyId return -1.
        if (null != m_ctx) {
            m_ctx.cleanUp();
        }
        m_ctx = null;
        
        // DONE is set before the notify, so a woken waiter can find this thread through
        // GetDoneThread.
        this.Available = DONE;
        
        // notifyAll needs the monitor's lock, otherwise it throws IllegalMonitorStateException.
        synchronized(m_monitor) {
            m_monitor.notifyAll();
        }
        logger.debug("_cleanUp notifying on object " + m_monitor);
        
    }
    
    /**
     * Call this one *only* when the thread is going to be returned to the pool
     */
    public void _finalCleanUp() {
        // Must come after _cleanUp, since the monitor is nulled here and _cleanUp synchronizes on
        // it.
        this.m_perflog = null; // this can now be destroyed
        this.m_schedule = null; // this can now be destroyed
        this.m_monitor = null; // no longer to be used
        this.m_returnValue = null;
        this.m_classname = null;
        this.m_params = null;
        this.m_progress = null;
        this.iexec = null;
        // cleans up any Resources assigned to this thread
        ThreadResource.cleanUpResourcesForThread(this.getName());
    }
    
    
    public RunningInfo getRunningInfo() {
        // The fallback values are reported when no schedule or executable has been set yet.
        int jobId = -1; // indicates unknown
        int scheduleId = -1; // indicates unknown
        String className = "<unknown>";
        GenSchSchSchedule schedule = this.getSchedule();
        if (null != schedule) {
            scheduleId = schedule.getScheduleId();
            jobId = schedule.getJobId();
        }
        IExecutable exec = this.iexec;
        if (null != exec) {
            className = exec.getClass().getName();
        }
        return new RunningInfo(this.m_sSvcShortName, this.getIndex(),
                scheduleId, jobId, className,
                this.getProgress(),
                this.getStartTime(),
                this.getUserId(),
                this.getCompanyId()
                );
    }
    
    public RunningInfoPlus getRunningInfoPlus() {
        // Dereferences the schedule without a check, so this is only valid between initThread and
        // _finalCleanUp.
        return new RunningInfoPlus(this.getSchedule().getJobId(),
                this.getSchedule().getScheduleId(), this.m_perflog);
    }
    
    
}
