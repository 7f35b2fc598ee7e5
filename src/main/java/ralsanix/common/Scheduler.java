/*
 * Runs the scheduler as an RMI service. The constructor exports the object on the current RMI port
 * and binds it; main then registers the JVM and starts a timer heartbeat. run creates the worker
 * pool, the completion thread and the master thread, then blocks on this object's monitor until
 * stopSystem clears m_running. After that it stops the master, wakes the completion thread,
 * cancels the heartbeat, deregisters the JVM, unbinds and exits the process. Remote callers read
 * status and running info from the pool's busy threads, or stop one worker's job.
 */
package ralsanix.common;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.logger.Logger;
import austin.util.Configuration;
import austin.util.FuzaoThread;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import norvano.common.ResourceRegistrar;

import ralsanix.threads.CompletionThread;
import ralsanix.threads.MasterThread;
import ralsanix.threads.SchedulerThread;
import ralsanix.threads.SchedulerThreadPool;

import sollaro.interfaces.IRemoteScheduler;
import sollaro.interfaces.IRemoteSvc;
import sollaro.util.RMIUtils;
import sollaro.util.SvcUtils;

/**
 * The scheduler service. main sets the service type (which runs the licence check), binds the
 * service, registers its JVM, then starts the worker pool, the completion thread and the master
 * thread, which runs the due schedules' jobs until the service is stopped.
 * Settings (austin.properties): scheduler_num_threads, scheduler_sleeping_time (ms between polls),
 * scheduler_log_scale_factor (ms of extra nap per tenfold of busy workers).
 */
public class Scheduler extends UnicastRemoteObject implements IRemoteScheduler, IRemoteSvc
{
  private static Logger logger = Logger.getLogger(Scheduler.class.getName());
  /**
   * Static and set in the constructor, so main can print and register the bound name once the
   * instance exists.
   */
  private static String m_sRmiName = null;

  /**
   * Read once at class load; a non-numeric setting makes parsing throw and class initialisation
   * fail.
   */
  public static final int NUM_THREADS = Integer.parseInt(Configuration.getValue("scheduler_num_threads", "5"));
  public static final long SLEEPING_TIME = Long.parseLong(Configuration.getValue("scheduler_sleeping_time", "5000"));
  public static final long LOG_SCALE_FACTOR = Long.parseLong(Configuration.getValue("scheduler_log_scale_factor", "10000"));
  /**
   * Period in ms of the heartbeat timer; with new Date() as the start, the first beat runs at
   * once.
   */
  private static int pulseUpdateInterval = Integer.parseInt(Configuration.getValue("pulse_update_interval", "60000"));

  private AustinContext m_ctx;
  /**
   * Written under this object's monitor in stopSystem and read there in run; getSvcStatus reads it
   * without the lock.
   */
  private boolean m_running = true;
  private SchedulerThreadPool m_pool;
  private MasterThread m_master;
  private CompletionThread m_completion;
  private Timer m_timer;
  private String m_jvmId;

  public Scheduler(AustinContext ctx) throws Exception
  {
    super(SvcUtils.getCurrentRmiPort());
    // Exporting happens in super, so the object can take calls as soon as it is bound under the
    // name returned here.
    m_sRmiName = RMIUtils.bindLocalSvc(null, this);
    m_ctx = ctx;
  }

  public void heartBeat() throws RemoteException, AustinException
  {
    final String threadName = "scheduler_heartbeat";
    // The thread is unregistered in finally, so a failing heartbeat update does not leave it
    // registered.
    FuzaoThread.registerThreadWithPool(threadName, "default", false);
    try
    {
      ResourceRegistrar.updateHeartBeat(m_ctx, m_jvmId);
    }
    finally
    {
      FuzaoThread.unregisterThread(threadName);
    }
  }

  public int getSvcType() throws RemoteException
  {
    return IRemoteScheduler.SVC_ENUM.num;
  }

  public String getSvcFullName() throws RemoteException
  {
    return m_sRmiName;
  }

  public String getSvcStatus() throws RemoteException
  {
    StringBuffer sb = new StringBuffer(m_running ? "scheduler running" : "scheduler stopping");
    if (m_master != null)
    {
      sb.append("\nmaster: ").append(m_master.getStatus());
    }
    RunningInfo[] infos = getRunningInfo();
    for (int i = 0; i < infos.length; i++)
    {
      sb.append("\n").append(infos[i]);
    }
    return sb.append("\n").append(AustinContext.getStatus()).toString();
  }

  /**
   * -1 (STOP_SVC) stops the scheduler; another value is the index of a worker thread whose job
   * is to be stopped.
   */
  public String stopSvc(int handle) throws RemoteException
  {
    if (STOP_SVC == handle)
    {
      stopSystem();
      return "scheduler stopped";
    }
    // A pool not yet built, or a handle outside 0..NUM_THREADS-1, is answered as idle without a
    // lookup; with 5 threads, handle 5 gives "no job runs on thread 5".
    SchedulerThread thread = (m_pool == null || handle < 0 || handle >= NUM_THREADS) ? null : m_pool.getThreadById(handle);
    if (thread == null || !thread.isBusy())
    {
      return "no job runs on thread " + handle;
    }
    // The reply only says the job was asked to stop, not that it has ended.
    thread._kill();
    return "job of schedule " + thread.getSchedule().getScheduleId() + " on thread " + handle + " asked to stop";
  }

  public RunningInfo[] getRunningInfo()
  {
    if (m_pool == null)
    {
      // Before run builds the pool there are no workers, so an empty array is returned rather than
      // null.
      return new RunningInfo[0];
    }
    SchedulerThread[] busy = m_pool.GetBusyThreads();
    RunningInfo[] ret = new RunningInfo[busy.length];
    for (int i = 0; i < busy.length; i++)
    {
      ret[i] = busy[i].getRunningInfo();
    }
    return ret;
  }

  public RunningInfoPlus getRunningInfoPlusByJobId(int iJobId)
  {
    // Returns the first busy worker whose schedule has this job id, so other runs of the same job
    // are not reported; returns null when none matches.
    SchedulerThread[] busy = m_pool == null ? new SchedulerThread[0] : m_pool.GetBusyThreads();
    for (int i = 0; i < busy.length; i++)
    {
      Schedule sch = busy[i].getSchedule();
      if (sch != null && sch.getJobId() == iJobId)
      {
        return busy[i].getRunningInfoPlus();
      }
    }
    return null;
  }

  /**
   * Ends the wait in run, which then stops the threads and the service.
   */
  public synchronized void stopSystem()
  {
    m_running = false;
    // Flag and notifyAll share the monitor that run waits on, so run wakes, rechecks m_running and
    // leaves its loop.
    notifyAll();
  }

  public void registerJVM(final String uniqueId) throws AustinException
  {
    // Appending the current time in ms gives each start a distinct id under the same bound name.
    m_jvmId = uniqueId + "_" + String.valueOf(System.currentTimeMillis());
    ResourceRegistrar.registerJVM(m_ctx, m_jvmId);
  }

  public void scheduleHeartBeat()
  {
    // java.util.Timer runs its task on a non-daemon thread; run cancels it on shutdown.
    m_timer = new Timer();
    m_timer.schedule(new TimerTask()
    {
      public void run()
      {
        try
        {
          heartBeat();
        }
        catch (Exception ex)
        {
          // Catching here keeps one failed beat from ending the timer thread, since an uncaught
          // exception would cancel the Timer for good.
          logger.error("Error encountered while updating pulse", ex);
        }
      }
    }, new Date(), pulseUpdateInterval);
  }

  public static void main(String[] args) throws Exception
  {
    RMIUtils.setSvcTypeAndName(IRemoteScheduler.SVC_ENUM);
    FuzaoThread.registerThreadWithPool("sch_root", "system", true);
    try
    {
      AustinContext ctx = new AustinContext();
      Scheduler sch = new Scheduler(ctx);
      System.out.println("Scheduler " + m_sRmiName + " started");
      // Uses m_sRmiName, which the constructor on the line above has just set.
      sch.registerJVM(m_sRmiName);
      sch.scheduleHeartBeat();
      sch.run();
    }
    catch (Exception e)
    {
      // Any failure while starting, or thrown out of run, ends the process with status 1.
      System.out.println(e);
      e.printStackTrace();
      System.out.println("exiting");
      System.exit(1);
    }
  }

  private void run() throws InterruptedException
  {
    // The pool and both threads are built only here, so until then the remote methods see null
    // fields and report nothing running.
    m_pool = new SchedulerThreadPool(SvcUtils.getCurrentSvcShortName(), NUM_THREADS, this);
    m_completion = new CompletionThread(m_pool);
    m_completion.start();
    m_master = new MasterThread(m_pool, SLEEPING_TIME, LOG_SCALE_FACTOR);
    m_master.start();
    synchronized (this)
    {
      // The loop guards against spurious wake-ups: each return from wait rechecks m_running.
      while (m_running)
      {
        wait();
      }
    }
    // The master is asked to stop, interrupted out of its sleep, then awaited for at most twice
    // the poll interval, 10000 ms by default.
    m_master.pleaseStop();
    m_master.interrupt();
    m_master.join(SLEEPING_TIME * 2);
    m_completion.pleaseStop();
    // The completion thread is woken through the pool's monitor so it sees pleaseStop; it is not
    // joined.
    synchronized (m_pool.m_monitor)
    {
      m_pool.m_monitor.notifyAll();
    }
    // m_timer is set by scheduleHeartBeat, which main calls before run.
    m_timer.cancel();
    try
    {
      ResourceRegistrar.deregisterJVM(m_ctx, m_jvmId);
    }
    catch (Exception e)
    {
      logger.error("Error encountered while attempting to deregister Scheduler JVM", e);
    }
    System.out.println("Unbinding");
    RMIUtils.unbindSvc(this);
    System.out.println("Scheduler is now exiting safely");
    // System.exit also ends the RMI export and other non-daemon threads, which would otherwise
    // keep the JVM alive.
    System.exit(0);
  }
}
