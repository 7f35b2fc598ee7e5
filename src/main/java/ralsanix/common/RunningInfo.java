package ralsanix.common;

import java.io.Serializable;
import java.util.Date;

/**
 * What one worker thread of a scheduler is running: the schedule, its job and executable, how
 * far it has come, since when, for which user and company. Handed out over RMI.
 */
public class RunningInfo implements Serializable
{
  private String m_svcName;
  private int m_threadIndex;
  private int m_scheduleId;
  private int m_jobId;
  private String m_className;
  private int m_progress;
  private Date m_startTime;
  private int m_userId;
  private int m_companyId;

  public RunningInfo(String svcName, int threadIndex, int scheduleId, int jobId, String className,
                     int progress, Date startTime, int userId, int companyId)
  {
    m_svcName = svcName;
    m_threadIndex = threadIndex;
    m_scheduleId = scheduleId;
    m_jobId = jobId;
    m_className = className;
    m_progress = progress;
    m_startTime = startTime;
    m_userId = userId;
    m_companyId = companyId;
  }

  public String getSvcName()
  {
    return m_svcName;
  }

  public int getScheduleId()
  {
    return m_scheduleId;
  }

  public int getJobId()
  {
    return m_jobId;
  }

  /**
   * The executable the job runs.
   */
  public String getJobName()
  {
    return m_className;
  }

  public int getProgress()
  {
    return m_progress;
  }

  public Date getStartTime()
  {
    return m_startTime;
  }

  public int getUserId()
  {
    return m_userId;
  }

  public int getCompanyId()
  {
    return m_companyId;
  }

  public String toString()
  {
    return m_svcName + "#" + m_threadIndex + ": schedule " + m_scheduleId + ", job " + m_jobId + " ("
      + m_className + ") " + m_progress + "% since " + m_startTime;
  }
}
