/*
 * Reads the scheduled-job profiling level once from configuration into constants, and defines the
 * calls a job profiler offers: percent-complete tracking, a debug log, and a dump that renders
 * results for a profile id.
 */
package ixvitor.interfaces;

import austin.context.AustinContext;
import austin.util.Configuration;
import austin.util.StringUtils;

public interface ISchedulePerfLog {
  public static final String PROFILING_SCHEDULED_JOBS_NONE = "none";
  public static final String PROFILING_SCHEDULED_JOBS_NODEBUGLOG = "nodebuglog";
  public static final String PROFILING_SCHEDULED_JOBS_FULL = "full";

  /**
   * Falls back to "none" through StringUtils.checkString; the level strings below are matched
   * case-sensitively with equals.
   */
  public static final String PROFILING_SCHEDULED_JOBS = StringUtils.checkString(Configuration.getValue("profiling_scheduled_jobs"),
      PROFILING_SCHEDULED_JOBS_NONE);

  public static final boolean PROFILE_SCHEDULED_JOBS_AT_NONE_LEVEL = PROFILING_SCHEDULED_JOBS_NONE.equals(PROFILING_SCHEDULED_JOBS);
  public static final boolean PROFILE_SCHEDULED_JOBS_AT_NODEBUGLOG_LEVEL = PROFILING_SCHEDULED_JOBS_NODEBUGLOG.equals(PROFILING_SCHEDULED_JOBS);
  public static final boolean PROFILE_SCHEDULED_JOBS_AT_FULL_LEVEL = PROFILING_SCHEDULED_JOBS_FULL.equals(PROFILING_SCHEDULED_JOBS);
  /**
   * True for nodebuglog or full; an unrecognised configured value leaves this and all three level
   * flags false.
   */
  public static final boolean PROFILE_SCHEDULED_JOBS = PROFILE_SCHEDULED_JOBS_AT_NODEBUGLOG_LEVEL || PROFILE_SCHEDULED_JOBS_AT_FULL_LEVEL;

  public int[] getPercentCompleteTracker();

  public void logPercentComplete(int a_percent);

  public String getDebugLog();

  public void logDebug(String a_sDebugMessage);

  public void dump(AustinContext a_ctx, int profileID, int subMenu, String a_sTitle, String a_sAltTag);

}
