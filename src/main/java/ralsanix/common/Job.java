package ralsanix.common;

import austin.context.AustinContext;
import austin.db.IQuery;
import austin.db.QueryXML;
import austin.enum_.gen.ExecutableEnum;
import austin.error.AustinException;
import austin.gendb.GenSchSchSchedule;
import austin.gendb.GenSchSchScheduleTable;
import austin.gendb.GenSchScjJob;
import austin.gendb.GenSchScjJobTable;
import austin.gendb.GenSchSjpJobParams;
import austin.gendb.GenSchSjpJobParamsTable;
import austin.logger.Logger;
import austin.util.Checks;
import austin.util.common.Attributes;
import austin.util.interfaces.IAttributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import cyvalor.interfaces.INamed;

/**
 * A job of the scheduler: which executable runs, for which user and company, with which
 * parameters (tsch_sjp_job_params). Its schedules say when it runs.
 */
public class Job
   extends GenSchScjJob
   implements INamed
{
  private static Logger logger = Logger.getLogger(Job.class.getName());

  /**
   * Value of the recurring column for jobs that are run again and again.
   */
  public static final char RECURRING = 'R';

  protected AustinContext m_ctx;
  protected IAttributes m_params;
  /**
   * Schedules added since the last insertToDb; they are written with the job.
   */
  protected ArrayList m_newSchedules = new ArrayList();

  public Job(AustinContext ctx, ExecutableEnum executable, String desc, int userId, int companyId,
             IAttributes params, char recurring)
  {
    super(GenSchScjJobTable.JOB_ID_DEFAULT_VALUE, desc, userId, executable.db, companyId, recurring);
    m_ctx = ctx;
    m_params = params;
  }

  public Job(AustinContext ctx, GenSchScjJob job)
  {
    super(job.getJobId(), job.getDescription(), job.getUserId(), job.getExecutable(),
          job.getCompanyId(), job.getRecurring());
    m_ctx = ctx;
  }

  public int getId()
  {
    return getJobId();
  }

  public String getName()
  {
    return getDescription();
  }

  public String getType()
  {
    return "job";
  }

  public ExecutableEnum getExecutableEnum()
  {
    return ExecutableEnum.getEnumFromDbName(getExecutable());
  }

  /**
   * The job's parameters, read from the database the first time for a stored job.
   */
  public IAttributes getParams() throws AustinException
  {
    if (m_params == null)
    {
      m_params = new Attributes();
      if (Checks.isJobIdValid(getJobId()))
      {
        GenSchSjpJobParams[] prms = GenSchSjpJobParamsTable.getByJobId(m_ctx, getJobId());
        for (int i = 0; i < prms.length; i++)
        {
          m_params.addToValues(prms[i].getParamName(), prms[i].getParamValue());
        }
      }
    }
    return m_params;
  }

  public void setParams(IAttributes params)
  {
    m_params = params;
  }

  public void setParam(String name, String value) throws AustinException
  {
    getParams().setValue(name, value);
  }

  public void addSchedule(Schedule schedule)
  {
    m_newSchedules.add(schedule);
  }

  /**
   * The stored schedules of this job, in the order they were created.
   */
  public Schedule[] getSchedules() throws AustinException
  {
    GenSchSchSchedule[] schs = GenSchSchScheduleTable.getByJobId(m_ctx, getJobId());
    Schedule[] ret = new Schedule[schs.length];
    for (int i = 0; i < schs.length; i++)
    {
      ret[i] = new Schedule(m_ctx, schs[i]);
    }
    return ret;
  }

  /**
   * Inserts a new job (or updates a stored one), replaces its parameters and inserts the
   * schedules added to it.
   */
  public void insertToDb() throws AustinException
  {
    if (getCompanyId() == -1)
    {
      setCompanyId(m_ctx.getCompanyId());
    }
    if (getUserId() == -1)
    {
      setUserId(m_ctx.getSecurityContext().getUserId());
    }
    if (!Checks.isJobIdValid(getJobId()))
    {
      setJobId(GenSchScjJobTable.getSequence(m_ctx));
      GenSchScjJobTable.insertAll(m_ctx, this);
    }
    else
    {
      String errMsg = "Failed to update job [" + getJobId() + "].";
      int rows = m_ctx.getDBContext().executeUpdate(QueryXML.SCH_JOB_UPDATE,
          new int[] { getUserId(), getCompanyId(), getJobId() },
          new String[] { getDescription(), getExecutable(), String.valueOf(getRecurring()) }, errMsg);
      if (rows == 0)
      {
        throw new AustinException(errMsg);
      }
    }
    HashMap all = getParams().getAll();
    GenSchSjpJobParamsTable.delByJobId(m_ctx, getCompanyId(), getJobId());
    for (Iterator it = all.keySet().iterator(); it.hasNext();)
    {
      String name = (String) it.next();
      ArrayList values = (ArrayList) all.get(name);
      for (int i = 0; values != null && i < values.size(); i++)
      {
        Object value = values.get(i);
        GenSchSjpJobParamsTable.insert(m_ctx, new GenSchSjpJobParams(getJobId(), getCompanyId(), name,
            value == null ? null : value.toString()));
      }
    }
    for (int i = 0; i < m_newSchedules.size(); i++)
    {
      Schedule sch = (Schedule) m_newSchedules.get(i);
      sch.setJobId(getJobId());
      sch.insertToDb();
    }
    m_newSchedules.clear();
    logger.debug("Job stored: " + getJobId() + " " + getDescription());
  }

  /**
   * The stored job, or null when there is none with this id.
   */
  public static Job getById(AustinContext ctx, int jobId) throws AustinException
  {
    IQuery iq = ctx.getDBContext().newQuery(QueryXML.SCH_JOB_GETBYID, new int[] { jobId }, null);
    iq.setErrMsg("Failed to read job [" + jobId + "].");
    GenSchScjJob[] jobs = (GenSchScjJob[]) iq.execute(GenSchScjJobTable.inst());
    return jobs.length == 0 ? null : new Job(ctx, jobs[0]);
  }

  /**
   * Disables every schedule of the job and returns how many there are.
   */
  public static int stopAllSchedules(AustinContext ctx, int jobId) throws AustinException
  {
    GenSchSchSchedule sch = new GenSchSchSchedule();
    sch.setJobId(jobId);
    sch.setEnabled(Schedule.DISABLED);
    return GenSchSchScheduleTable.updEnabledDisabledByJobId(ctx, sch);
  }

  /**
   * Deletes the job with its schedules (their status and parameters) and its parameters.
   */
  public static void delById(AustinContext ctx, int jobId) throws AustinException
  {
    Job job = getById(ctx, jobId);
    if (job == null)
    {
      throw new AustinException("Failed to delete job [" + jobId + "]: there is no such job.");
    }
    Schedule[] schs = job.getSchedules();
    for (int i = 0; i < schs.length; i++)
    {
      schs[i].delete();
    }
    GenSchSjpJobParamsTable.delByJobId(ctx, job.getCompanyId(), jobId);
    ctx.getDBContext().executeUpdate(QueryXML.SCH_JOB_DELBYID, new int[] { jobId }, null,
        "Failed to delete job [" + jobId + "].");
  }

  public String toString()
  {
    return "Job[" + getJobId() + " " + getDescription() + " " + getExecutable() + "]";
  }
}
