package ralsanix.common;

import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;

import java.util.ArrayList;
import java.util.List;

import sollaro.interfaces.IRemoteScheduler;
import sollaro.util.RMIUtils;

/**
 * Which jobs the scheduler services of the cluster are running now. The services found in the
 * RMI registries of the configured hosts are asked for their running information; the answer is
 * kept for a few seconds unless forceRefresh is called.
 */
public class JobStatus
{
  private static Logger logger = Logger.getLogger(JobStatus.class.getName());

  /**
   * How long, in ms, an answer is kept.
   */
  private static final long MAX_AGE = 10000;

  private static RunningInfo[] s_running = null;
  private static long s_readAt = 0;

  public static synchronized void forceRefresh()
  {
    s_running = null;
  }

  private static synchronized RunningInfo[] getAllRunning()
  {
    if (s_running == null || System.currentTimeMillis() - s_readAt > MAX_AGE)
    {
      List all = new ArrayList();
      List names = RMIUtils.findSvcFullNames();
      String type = "/" + IRemoteScheduler.SVC_ENUM.str + "/";
      for (int i = 0; names != null && i < names.size(); i++)
      {
        String name = (String) names.get(i);
        if (name.indexOf(type) < 0)
        {
          continue;
        }
        try
        {
          Object svc = RMIUtils.getSvc(name);
          if (svc instanceof IRemoteScheduler)
          {
            RunningInfo[] infos = ((IRemoteScheduler) svc).getRunningInfo();
            for (int j = 0; infos != null && j < infos.length; j++)
            {
              all.add(infos[j]);
            }
          }
        }
        catch (Exception e)
        {
          logger.warn("Could not ask scheduler " + name + " for its running jobs: " + e);
        }
      }
      s_running = (RunningInfo[]) all.toArray(new RunningInfo[0]);
      s_readAt = System.currentTimeMillis();
    }
    return s_running;
  }

  /**
   * The runs of the job on every scheduler of the cluster.
   */
  public static RunningInfo[] getRunningByJobId(int jobId)
  {
    RunningInfo[] all = getAllRunning();
    List ret = new ArrayList();
    for (int i = 0; i < all.length; i++)
    {
      if (all[i].getJobId() == jobId)
      {
        ret.add(all[i]);
      }
    }
    return (RunningInfo[]) ret.toArray(new RunningInfo[0]);
  }

  public static String getHTMLforJob(AustinContext ctx, int jobId, String title)
  {
    return getHTMLforJob(ctx, jobId, title, getRunningByJobId(jobId));
  }

  /**
   * A link to the job's details page, with the progress of its runs when it is running.
   */
  public static String getHTMLforJob(AustinContext ctx, int jobId, String title, RunningInfo[] running)
  {
    StringBuffer sb = new StringBuffer();
    sb.append("<a href='").append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_JOB_DETAILS)).append("?job_id=")
      .append(jobId).append("' title='").append(title).append("'>").append(title).append("</a>");
    for (int i = 0; running != null && i < running.length; i++)
    {
      sb.append(" <font size='-2'>(running on ").append(running[i].getSvcName()).append(": ")
        .append(running[i].getProgress()).append("%)</font>");
    }
    return sb.toString();
  }
}
