package ralsanix.common;

import ixvitor.interfaces.IPerfLog;
import ixvitor.interfaces.ISchedulePerfLog;

import java.io.Serializable;

/**
 * A running job's schedule with what its schedule perf log holds so far: the percent-complete
 * track and the debug log. Handed out over RMI, so it keeps copies, not the log.
 */
public class RunningInfoPlus implements Serializable
{
  private int m_jobId;
  private int m_scheduleId;
  private int[] m_percentComplete;
  private String m_debugLog;

  public RunningInfoPlus(int jobId, int scheduleId, IPerfLog perfLog)
  {
    m_jobId = jobId;
    m_scheduleId = scheduleId;
    ISchedulePerfLog log = perfLog == null ? null : perfLog.getSchedulePerfLog();
    if (log != null)
    {
      int[] track = log.getPercentCompleteTracker();
      m_percentComplete = track == null ? null : track.clone();
      m_debugLog = log.getDebugLog();
    }
  }

  public int getJobId()
  {
    return m_jobId;
  }

  public int getScheduleId()
  {
    return m_scheduleId;
  }

  public int[] getPercentCompleteTracker()
  {
    return m_percentComplete;
  }

  public String getDebugLog()
  {
    return m_debugLog;
  }
}
