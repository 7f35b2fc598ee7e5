package ralsanix.common;

import austin.context.AustinContext;
import austin.db.IQuery;
import austin.db.QueryXML;
import austin.enum_.gen.ScheduleStatusEnum;
import austin.error.AustinException;
import austin.gendb.GenSchSccCompletedschedules;
import austin.gendb.GenSchSccCompletedschedulesTable;

import java.util.Date;

/**
 * One run of a schedule as the scheduler recorded it (tsch_scc_completedschedules): its return
 * value, status, start and completion time. The status column holds the first letter of the
 * ScheduleStatusEnum's db name.
 */
public class ScheduleStatus extends GenSchSccCompletedschedules
{
  protected AustinContext m_ctx;

  public ScheduleStatus(AustinContext ctx, int scheduleId, int scheduleIndex, String returnValue,
                        ScheduleStatusEnum status, Date startTime, Date completionTime,
                        int companyId, int userId)
  {
    super(scheduleId, scheduleIndex, returnValue, toChar(status), startTime, completionTime, companyId, userId);
    m_ctx = ctx;
  }

  public ScheduleStatus(AustinContext ctx, GenSchSccCompletedschedules scc)
  {
    this(ctx, scc.getScheduleId(), scc.getScheduleIndex(), scc.getReturnValue(), null,
         scc.getStartTime(), scc.getCompletionTime(), scc.getCompanyId(), scc.getUserId());
    super.setStatus(scc.getStatus());
  }

  private static char toChar(ScheduleStatusEnum status)
  {
    return status == null ? GenSchSccCompletedschedulesTable.STATUS_DEFAULT_VALUE : status.db.charAt(0);
  }

  public void setStatus(ScheduleStatusEnum status)
  {
    super.setStatus(toChar(status));
  }

  /**
   * The status as an enum, or null when the stored letter names none.
   */
  public ScheduleStatusEnum getStatusEnum()
  {
    ScheduleStatusEnum[] all = ScheduleStatusEnum.getEnums();
    for (int i = 0; i < all.length; i++)
    {
      if (all[i].db.charAt(0) == getStatus())
      {
        return all[i];
      }
    }
    return null;
  }

  /**
   * Writes the row; an index that is not set takes the next value of the index sequence.
   */
  public void insertToDb() throws AustinException
  {
    if (getScheduleIndex() == GenSchSccCompletedschedulesTable.SCHEDULE_INDEX_DEFAULT_VALUE)
    {
      setScheduleIndex(GenSchSccCompletedschedulesTable.getSequence(m_ctx));
    }
    GenSchSccCompletedschedulesTable.insertAll(m_ctx, this);
  }

  public static void delByScheduleId(AustinContext ctx, int scheduleId) throws AustinException
  {
    GenSchSccCompletedschedulesTable.delByScheduleId(ctx, scheduleId);
  }

  /**
   * The runs of a schedule, the most recent first.
   */
  public static ScheduleStatus[] getById(AustinContext ctx, int scheduleId) throws AustinException
  {
    GenSchSccCompletedschedules[] rows = GenSchSccCompletedschedulesTable.getByScheduleIdOrdered(ctx, scheduleId);
    ScheduleStatus[] ret = new ScheduleStatus[rows.length];
    for (int i = 0; i < rows.length; i++)
    {
      ret[rows.length - 1 - i] = new ScheduleStatus(ctx, rows[i]);
    }
    return ret;
  }

  /**
   * The most recent run of any schedule of the job, or null when it never ran.
   */
  public static ScheduleStatus getLastRunByJobId(AustinContext ctx, int jobId) throws AustinException
  {
    IQuery iq = ctx.getDBContext().newQuery(QueryXML.SCH_SCC_GET_LAST_RUN_BY_JOB_ID, new int[] { jobId }, null);
    iq.setErrMsg("Failed to read the last run of job [" + jobId + "].");
    GenSchSccCompletedschedules[] rows = (GenSchSccCompletedschedules[]) iq.execute(GenSchSccCompletedschedulesTable.inst());
    return rows.length == 0 ? null : new ScheduleStatus(ctx, rows[0]);
  }
}
